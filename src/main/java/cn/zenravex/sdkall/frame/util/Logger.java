/*
 * Uses the tag "sdkall" except where debug is given its own tag.
 */
package cn.zenravex.sdkall.frame.util;

import android.util.Log;

import cn.zenravex.sdkall.frame.config.AppConfig;

/**
 * 日志输出，只在AppConfig打开日志时输出
 */
public class Logger {

    private static final String TAG = "sdkall";

    /**
     * AppConfig is asked on every call, so switching logging on or off takes effect at once.
     */
    private static boolean enabled() {
        return AppConfig.getInstance().isLogEnabled();
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
