package com.jaldara.lib.config;

import android.content.Context;

/**
 * The library's settings: the application context and the name of the product that uses it.
 */
public class MzwConfig {
	private static final MzwConfig INSTANCE = new MzwConfig();
	private Context context;
	private String name;

	public static MzwConfig getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String name) {
		// Keeps the application context, so the singleton holds no activity alive.
		this.context = context.getApplicationContext();
		this.name = name;
	}

	public Context getContext() {
		// Null until init; AbstractItemDao checks this before using it.
		return context;
	}

	public String getName() {
		return name;
	}
}
