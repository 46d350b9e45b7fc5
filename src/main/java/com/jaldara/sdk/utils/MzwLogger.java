/*
 * Logs debug text under a fixed tag, but only while the static DEBUG flag is true.
 */
package com.jaldara.sdk.utils;

import android.util.Log;

public class MzwLogger {

	private static final String debug_key = "mzw_sdk_debug";

	public static boolean DEBUG = false;
	
	public static void DEBUG(String contents){
		if(DEBUG){
			Log.d(debug_key, contents);
		}
	}
}
