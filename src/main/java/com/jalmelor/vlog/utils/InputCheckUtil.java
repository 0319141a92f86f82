package com.jalmelor.vlog.utils;

import android.text.TextUtils;

public class InputCheckUtil {

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isVaildPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }
}
