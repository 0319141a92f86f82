/*
 * Thin static wrappers that read and write booleans and strings in a named SharedPreferences file,
 * plus a call that clears the whole file.
 */
package com.jalmelor.vlog.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {

    /**
     * Each call looks up the file by name in private mode, so every method can be used with any
     * file name without any setup.
     */
    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return sp(context, fileName).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String fileName, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get sees the new value right away.
        sp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return sp(context, fileName).getString(key, defValue);
    }

    public static void saveString(Context context, String fileName, String key, String value) {
        sp(context, fileName).edit().putString(key, value).apply();
    }

    public static void clearAll(Context context, String fileName) {
        // Removes every key in the named file; files with other names are untouched.
        sp(context, fileName).edit().clear().apply();
    }
}
