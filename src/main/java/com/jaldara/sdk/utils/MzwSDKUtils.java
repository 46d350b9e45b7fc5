/*
 * Reads SDK settings: the SDK version constant, the signed-in user's id, and the DEBUG and
 * MZWAPPKEY values from the app's manifest meta-data.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jaldara.lib.datainterface.domain.User;
import com.jaldara.libs.accounts.impl.MzwAccountManager;

public class MzwSDKUtils {
	

	private static Boolean DEBUG = null;
	
	public static int getSDKVersion(){
		return SDKConstants.VERSION;
	}

	/**
	 * Returns "-1" when no user is loaded or when loading throws.
	 */
	public static String getMzwUserId(Context context) {
		try {
			User user = MzwAccountManager.getInstance().loadUser(context);
			if (user != null) {
				return String.valueOf(user.getUserid());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "-1";
	}

	/**
	 * The flag is cached in DEBUG after the first successful read. If reading throws, for example
	 * when there is no meta-data, false is returned and the next call tries again.
	 */
	public static boolean isDebug(Context context) {
		boolean isDebug = false;
		try {
			if (DEBUG == null) {
				ApplicationInfo appInfo;
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				DEBUG = appInfo.metaData.getBoolean("DEBUG");
			}
			isDebug = DEBUG;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return isDebug;
	}

	/**
	 * Returns null when the key is missing or empty, or when the lookup throws.
	 */
	public static String getAppkey(Context context) {
		try {
			ApplicationInfo appInfo;
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			String key = appInfo.metaData.getString("MZWAPPKEY");
			if (!TextUtils.isEmpty(key)) {
				return key;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
