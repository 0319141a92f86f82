/*
 * Helpers for toasts, for the package's version name or code, and for measuring and clearing the
 * internal and external cache folders.
 */
package com.elladex.baseframe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class APPUtils {

    public static void showToast(Context context, String text) {
        ToastUtil.shortToast(context, text);
    }

    /**
     * type 1 gives the version name, any other type the version code.
     */
    public static String getAppVersionInfo(Context context, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return type == 1 ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this gives an empty string rather than null.
            return "";
        }
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        // The external cache may be null when storage is missing, and getFolderSize counts that as
        // 0 bytes.
        return AppTools.getFileSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * A plain file counts its length and a folder the sum of its children; for example, a folder
     * with a 100-byte file and a subfolder holding 50 bytes gives 150.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Empties dir but keeps it. Subfolders are emptied first because File.delete fails on a
     * non-empty folder, and failed deletes are ignored.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }
}
