/*
 * Thin wrappers over android.util.Log that write only when BuildConfig.DEBUG is true, so release
 * builds log nothing through them.
 */
package com.elladex.baseframe.utils;

import android.util.Log;

import com.elladex.baseframe.BuildConfig;

/**
 * description： log 工具
 **/
public class FkLog {
    private final static String TAG = FkLog.class.getSimpleName();

    /**
     * Read once at class load; every method checks it before delegating to the matching Log level.
     */
    private static final boolean key = BuildConfig.DEBUG;

    public static void d(String tag, String str) {
        if (key) {
            Log.d(tag, str);
        }
    }

    public static void w(String tag, String str) {
        if (key) {
            Log.w(tag, str);
        }
    }

    public static void e(String tag, String str) {
        if (key) {
            Log.e(tag, str);
        }
    }

    public static void i(String tag, String str) {
        if (key) {
            Log.i(tag, str);
        }
    }

    public static void v(String tag, String str) {
        if (key) {
            Log.v(tag, str);
        }
    }
}
