package com.jaldara.sdk.analytics.v2.parser.impl;

import com.jaldara.sdk.analytics.v2.domain.LogEvent;
import com.jaldara.sdk.analytics.v2.parser.LogParser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * A parser that writes a record's @LogEvent fields in the order of their indexes, joined by a
 * separator that the subclass chooses.
 */
public abstract class SplitLogParser implements LogParser {

	public static class Entry {
		private final String name;
		private final Object value;

		public Entry(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		/** The field's value, "" for null. */
		public Object getValue() {
			// Null becomes "" so that a missing field still takes its slot between separators.
			return value == null ? "" : value;
		}
	}

	/** The record's @LogEvent fields (of its class and superclasses) by index. */
	protected HashMap<Integer, Entry> collectEntry(Object obj) {
		HashMap<Integer, Entry> entries = new HashMap<Integer, Entry>();
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				LogEvent event = field.getAnnotation(LogEvent.class);
				if (event != null) {
					try {
						// Needed because the event classes' fields are package-private.
						field.setAccessible(true);
						entries.put(event.value(), new Entry(field.getName(), field.get(obj)));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return entries;
	}
}
