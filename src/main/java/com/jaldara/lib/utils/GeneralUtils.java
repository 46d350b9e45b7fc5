/*
 * Reads device and package facts from Android system services and turns most failures into
 * fallback values instead of exceptions. The device id falls back to "", the version code to 0,
 * and the network check to false. isInstalled catches only NameNotFoundException, so any other
 * failure reaches the caller. isEmpty treats text that is only whitespace as empty.
 */
package com.jaldara.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class GeneralUtils {

	/**
	 * The device id, or "" when it can't be read (no permission, no telephony).
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	public static int getPackageVersion(Context context) {
		try {
			// Version code of this app's own package, read from its package info; 0 when the
			// lookup throws.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkEnable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A null active network (none at all) and a network that exists but isn't connected
			// both give false.
			return info != null && info.isConnected();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		// Trimmed first, so "  " counts as empty just like null.
		return str == null || str.trim().length() == 0;
	}
}
