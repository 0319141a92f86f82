/*
 * Static UI helpers: a short click lock for views, overloads that start an activity with zero to
 * two extras, masking of names and card numbers, hiding the soft keyboard, and text setters that
 * show an empty string for missing values.
 */
package com.elladex.baseframe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

public class CommonUtils {

    /**
     * 防止快速点击
     *
     * @param v
     */
    public static void disabledDuringTime(final View v) {
        // The view stays disabled for 500 ms, so taps in that window are ignored; new Handler()
        // binds to the calling thread's Looper, so call this from the main thread.
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 500);
    }

    public static void ToActivity(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }

    public static void ToActivity(Context context, Class<?> clz, String key, String value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void ToActivity(Context context, Class<?> clz, String key, int value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void ToActivity(Context context, Class<?> clz, String key, Serializable value) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void ToActivity(Context context, Class<?> clz, String key, Serializable value, String key2, int value2) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        context.startActivity(intent);
    }

    /**
     * 姓名打码：前两个字符替换为一个*
     */
    public static String starName(String s) {
        // Replaces the first two characters with one star: "abcd" becomes "*cd" and "ab" becomes
        // "*"; shorter strings are returned as is, and s must not be null.
        if (s.length() >= 2) {
            StringBuilder sb = new StringBuilder("*");
            sb.append(s.substring(2));
            s = sb.toString();
        }
        return s;
    }

    /**
     * 卡号打码：保留前4位和后4位，中间替换为*
     */
    public static String starCardNum(String s) {
        // Keeps the first and last four characters and stars the rest: a 16-character number gives
        // 4 + 8 stars + 4; exactly 8 characters come back unchanged.
        if (s.length() >= 8) {
            String head = s.substring(0, 4);
            String tail = s.substring(s.length() - 4, s.length());
            StringBuilder star = new StringBuilder();
            star.append(head);
            for (int i = 0; i < s.length() - 8; i++) {
                star.append("*");
            }
            star.append(tail);
            s = star.toString();
        }
        return s;
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideIme(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void setText(TextView textView, String str) {
        // Any string containing "null", such as "nullable", is shown as empty, as are null and "".
        if (str != null && !TextUtils.isEmpty(str) && !str.contains("null")) {
            textView.setText(str);
        } else {
            textView.setText("");
        }
    }


    public static void setText2(EditText editText, String str) {
        // Unlike setText, only the exact text "null" is blanked, so "nullable" is shown.
        if (str != null && !TextUtils.isEmpty(str) && !str.equals("null")) {
            editText.setText(str);
        } else {
            editText.setText("");
        }
    }

}
