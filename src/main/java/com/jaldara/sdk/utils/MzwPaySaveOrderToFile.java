/*
 * Keeps a list of order ids in the private preferences file orderfile, each stored under a random
 * UUID key. The static methods use the shared field that getInstance sets, so getInstance must run
 * first; until then sharedPreferences is null.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MzwPaySaveOrderToFile {

	private static SharedPreferences sharedPreferences;
	static private MzwPaySaveOrderToFile save = new MzwPaySaveOrderToFile();

	private static void create(Context context) {
		sharedPreferences = context.getApplicationContext()
				.getApplicationContext()
				.getSharedPreferences("orderfile", Context.MODE_PRIVATE);

	}

	public static MzwPaySaveOrderToFile getInstance(Context context) {
		create(context);
		return save;
	}
	/**
	 * Because every call uses a new random key, saving the same id twice stores two entries.
	 */
	public static void saveOrder(String orderId) {
		UUID uuid = UUID.randomUUID();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(uuid.toString(), orderId); // 尝试加入一个值
		editor.commit(); // 提交新加入的值
	}

	/**
	 * Removes only the first entry whose value equals orderId and then stops, so other entries
	 * with the same id remain.
	 */
	public static void deleteOrder(String orderId) {
		Map<String, ?> map = sharedPreferences.getAll(); // 拿到所有的值
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Set<String> keys = map.keySet();
		Iterator<String> iterator = keys.iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();

			if (map.get(key) == null) {
				editor.remove(key);
				continue;
			}

			if (map.get(key).equals(orderId)) {
				editor.remove(key);
				editor.commit();
				break;
			}
		}

	}

	public static java.util.Map<String, ?> show() {
		return sharedPreferences.getAll();

	}

}
