package com.evrivan.kami.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import standin.Route;

/**
 * The version check that versionUp polls: the first call sends the request in the background,
 * later calls report its result (0 pending, 1 newer version, 2 up to date, 3 failed). Once a result
 * is reported, the next call sends a new request.
 */
public class net {
	/**
	 * Shared by all callers; read and written under the class lock in checkVersion and finish.
	 */
	private static Thread request = null;
	private static int result = 0;
	private static String newVersion = "";
	private static String updateInfo = "";

	public static synchronized int checkVersion(final String versionName, final String channel, final String url) {
		// With no request pending, one is started and this call reports 0.
		if (request == null) {
			result = 0;
			request = new Thread() {
				public void run() {
					// The first call's arguments are sent; arguments of later calls are ignored
					// until a result is reported.
					finish(ask(versionName, channel, url));
				}
			};
			request.start();
		} else if (result != 0) {
			// The result is in: clearing the thread makes the next call start over, while this
			// call still returns it.
			request = null;
		}
		return result;
	}

	private static synchronized void finish(int answer) {
		result = answer;
	}

	/** Sends the app's version and channel; the server answers {"update":..,"version":..,"info":..}. */
	private static int ask(String versionName, String channel, String url) {
		try {
			HttpGet get = new HttpGet(new URIBuilder(Route.url(url)).addParameter("versionName", versionName)
					.addParameter("channel", channel).build());
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return 3;
			}
			JsonNode answer = new ObjectMapper().readTree(EntityUtils.toString(response.getEntity(), "UTF-8"));
			// path never returns null, but a missing field gives a null text here.
			newVersion = answer.path("version").getTextValue();
			updateInfo = answer.path("info").getTextValue();
			// A missing update field reads as false, so it reports 2.
			return answer.path("update").getBooleanValue() ? 1 : 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}

	public static String getNewVersion() {
		return newVersion;
	}

	public static String getUpdateInfo() {
		return updateInfo;
	}
}
