/*
 * Shows a toast for the given text, short or long duration, on the given context.
 */
package com.elladex.baseframe.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * description：Toast 工具类
 **/
public class ToastUtil {

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
