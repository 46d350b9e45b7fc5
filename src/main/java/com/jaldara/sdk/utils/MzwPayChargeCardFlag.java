/*
 * Keeps one timestamp, in milliseconds, in the private preferences file petCardFlag. saveFlag
 * records the current time, loadFlag reads it and returns 0 when none is stored, and removeFlag
 * empties the whole file. Each write uses commit, which writes synchronously.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MzwPayChargeCardFlag {

	/**
	 * 保存充值卡开始充值的时间
	 */
	public static void saveFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("petCardFlag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("chargeCardFlag", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 拿到该次充值的时间
	 * 
	 * @return
	 */
	public static long loadFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("petCardFlag",
				Context.MODE_PRIVATE);
		return sp.getLong("chargeCardFlag", 0);
	}

	/**
	 * 移除时间记录
	 */
	public static void removeFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("petCardFlag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

}
