/*
 * Contract for turning an arbitrary object into one log-line string.
 */
package com.jaldara.sdk.analytics.v2.parser;

public interface LogParser {
	public String parse(Object obj);
}
