/*
 * Each execute call runs one request on a shared thread pool. It builds the URL, sends the form
 * body for POST, reads the whole answer as UTF-8, then calls the callback once on that pool
 * thread, whether the request succeeded or not.
 */
package com.jaldara.lib.network;

import com.jaldara.lib.utils.ThreadPoolFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends ExecuteRequests on a pool of background threads.
 */
public class HttpManager {
	private static final ThreadPoolFactory POOL = ThreadPoolFactory.createInstance();

	public interface Callback {
		void onResult(ExecuteRequest request, int status, String body, Throwable error);
	}

	public static void execute(final ExecuteRequest request, final Callback callback) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the call fails before a response code is read.
				int status = -1;
				String body = null;
				Throwable error = null;
				try {
					String params = request.getParamString();
					String url = request.getUrl();
					if (!request.isPost() && params.length() > 0) {
						// GET parameters join an existing query with "&", e.g. "/a?x=1" plus "p=2"
						// gives "/a?x=1&p=2".
						url += (url.indexOf('?') < 0 ? "?" : "&") + params;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(standin.Route.url(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (request.isPost()) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(params.getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					// Codes of 400 and above read the error stream; when that stream is null, the
					// loop is skipped and body is empty.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; in != null && (n = in.read(b)) > 0;) {
						buf.write(b, 0, n);
					}
					body = buf.toString("UTF-8");
					conn.disconnect();
				} catch (Throwable e) {
					error = e;
				}
				callback.onResult(request, status, body, error);
			}
		});
	}
}
