/*
 * Returns the version name by asking APPUtils for type 1.
 */
package com.elladex.baseframe.utils;

import android.content.Context;

public class AppUtil {

    public static String getVersionName(Context context) {
        return APPUtils.getAppVersionInfo(context, 1);
    }
}
