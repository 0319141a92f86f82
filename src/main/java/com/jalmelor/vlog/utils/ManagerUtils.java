package com.jalmelor.vlog.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManagerUtils {

    /**
     * True when the app with the given package is installed.
     */
    public static boolean uninstallSoftware(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
