package com.jaldara.lib.network;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of a data access object: its URL and parameters, what the caller hands in
 * (in-extends) and what the answer hands out (out-extends: "code", "datas", "xml").
 */
public class ExecuteRequest {
	private final String url;
	/**
	 * Linked, so parameters go out in the order they were put.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private final HashMap<String, Object> inExtends = new HashMap<String, Object>();
	private final HashMap<String, Object> outExtends = new HashMap<String, Object>();
	/**
	 * Volatile, because cancel and isCancelled run on different threads: caller, pool and main.
	 */
	private volatile boolean cancelled;

	public ExecuteRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** Sent as a form body (POST) rather than in the query (GET). */
	public boolean isPost() {
		// The base always answers false, so its parameters go in the query.
		return false;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** The parameters as "k=v&k=v", values written as given. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// For example, {a=1, b=x y} gives "a=1&b=x y".
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	public void putInExtends(String key, Object value) {
		inExtends.put(key, value);
	}

	public Object getInExtends(String key) {
		return inExtends.get(key);
	}

	public void putOutExtends(String key, Object value) {
		outExtends.put(key, value);
	}

	public Object getOutExtends(String key) {
		return outExtends.get(key);
	}

	public void cancel() {
		// Only sets a flag: a send already under way isn't stopped, and the receiver drops its
		// result.
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
