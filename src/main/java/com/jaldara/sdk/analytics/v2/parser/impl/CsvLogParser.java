package com.jaldara.sdk.analytics.v2.parser.impl;

import java.util.HashMap;

public class CsvLogParser extends SplitLogParser {

	@Override
	public String parse(Object obj) {
		HashMap<Integer, Entry> entries = collectEntry(obj);

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			sb.append(entry.getValue()).append("\u0001");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("\n");
		return sb.toString();
	}

}
