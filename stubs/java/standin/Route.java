/*
 * Stand-in for the network: the one setting that points the code's requests at the stand-in
 * server. When the system property "standin.server" (for example http://127.0.0.1:8080) is set,
 * every URL that the code sends keeps its path and query but goes to that server, whatever
 * scheme, host and port it names; without it, URLs are used as written.
 */
package standin;

public final class Route {
	public static final String PROPERTY = "standin.server";

	private Route() {
	}

	public static String url(String url) {
		String server = System.getProperty(PROPERTY);
		if (url == null || server == null || server.isEmpty()) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		int query = url.indexOf('?', scheme + 3);
		int cut = path < 0 ? query : (query < 0 ? path : Math.min(path, query));
		String rest = cut < 0 ? "/" : url.substring(cut);
		if (rest.startsWith("?")) {
			rest = "/" + rest;
		}
		return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
	}
}
