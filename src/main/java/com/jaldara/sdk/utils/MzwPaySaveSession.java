/*
 * Stores a session string and a long time value in the private preferences file sessionfile.
 * getInstance sets the static preferences field that the other methods use, so it must be called
 * first. getSession returns an empty string and getTimer returns 0 when nothing was saved, and
 * writes use synchronous commit.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MzwPaySaveSession {

	private static SharedPreferences sharedPreferences;
	static private MzwPaySaveSession save = new MzwPaySaveSession();

	private static void create(Context context) {
		sharedPreferences = context.getApplicationContext()
				.getApplicationContext()
				.getSharedPreferences("sessionfile", Context.MODE_PRIVATE);

	}

	public synchronized static MzwPaySaveSession getInstance(Context context) {
		create(context);
		return save;
	}

	public static void saveSession(String session) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("session", session); // 尝试加入一个值
		editor.commit(); // 提交新加入的值
	}
	public static void saveTimer(long time) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("time", time); // 尝试加入一个值
		editor.commit(); // 提交新加入的值
	}
	
	public static String getSession() {
		return sharedPreferences.getString("session", "");

	}
	
	public static Long getTimer() {
		return sharedPreferences.getLong("time", 0);

	}

}
