/*
 * Stand-in server endpoint of the game's version check (net.checkVersion). GET
 * kami/version.php?versionName=..&channel=.. answers {"update":true|false,"version":..,"info":..}:
 * update is true when the server's latest version is newer than the one the client sends. The
 * latest version and its update text are the server's settings.
 */
package standin;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class VersionEndpoints {
	private static String latestVersion = "1.0";
	private static String updateInfo = "";

	/** Sets the latest version the server offers and its update text. */
	public static synchronized void set(String version, String info) {
		latestVersion = version;
		updateInfo = info;
	}

	static void register(StandInServer server) {
		server.handle("kami/version.php", VersionEndpoints::answer);
	}

	static synchronized byte[] answer(StandInServer.Request request) throws Exception {
		String version = request.param("versionName");
		if (version == null || request.param("channel") == null) {
			return null;
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("update", compare(latestVersion, version) > 0);
		answer.put("version", latestVersion);
		answer.put("info", updateInfo);
		request.contentType = "application/json; charset=utf-8";
		return new ObjectMapper().writeValueAsBytes(answer);
	}

	/** Compares dotted version numbers part by part (1.10 is newer than 1.9). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
