package com.am.shitan.utils;

import android.util.Log;

/**
 * Log output under a tag. A null message is written as "null" instead of making android.util.Log
 * throw, since callers pass e.g. exception messages straight in.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
