package com.jaldara.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.UUID;

public class UniqueUtils {
	private static String uniqueID;

	/**
	 * An id for this installation run, never null; the same for the whole process.
	 */
	public static synchronized String getUniqueID() {
		if (uniqueID == null) {
			// 32 hex digits: the random UUID with its four hyphens removed.
			uniqueID = UUID.randomUUID().toString().replace("-", "");
		}
		return uniqueID;
	}

	/**
	 * The wifi MAC address, or null when it can't be read.
	 */
	public static String getMacAddress(Context context) {
		// Uses the application context's WifiManager, so no activity is held by it. Any failure,
		// such as a missing permission, yields null.
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
