/*
 * Reads and writes single values in named, app-private SharedPreferences files, opening the file
 * on every call and committing each write synchronously before returning.
 */
package cn.zenravex.sdkall.frame.util;

import android.content.Context;
import android.text.TextUtils;

public class PrefsHelper {
    public static void putString(Context c, String name, String tag, String value) {

        // Null or empty strings are skipped, so any previously stored value stays in place.
        if (!TextUtils.isEmpty(value)) {
            c.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(tag, value).commit();
        }
    }

    public static String getString(Context c, String name, String tag) {
        // Missing keys read as an empty string, matching putString which never stores empty
        // values.
        return c.getSharedPreferences(name, Context.MODE_PRIVATE).getString(tag, "");
    }

    public static void putLong(Context c, String name, String tag, long value) {
        c.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(tag, value).commit();
    }

    public static long getLong(Context c, String name, String tag) {
        // A missing key reads as 0.
        return c.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(tag, 0L);
    }

    public static void putInt(Context c, String name, String tag, int value) {
        c.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(tag, value).commit();
    }
}
