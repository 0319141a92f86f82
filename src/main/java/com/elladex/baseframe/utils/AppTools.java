/*
 * Static helpers for unit conversion, byte-size text, Android version and network checks, and date
 * conversion between epoch milliseconds and fixed patterns. Most date methods build a new
 * SimpleDateFormat on each call and swallow errors, so formatting failures give an empty string
 * and parsing failures give 0. Byte-size text uses the binary multiples kb to tb.
 */
package com.elladex.baseframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppTools {

    private final static String TAG = "AppTools";
    /**
     * Binary size units in bytes; getFileSize picks the largest unit the value reaches.
     */
    public static double kb = 1024;
    public static double mb = kb * 1024;
    public static double gb = mb * 1024;
    public static double tb = gb * 1024;

    //工具-------------------------------------------------------------------------------工具

    public static int turnDipToPx(float dip, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dip at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dip * scale + 0.5f);
    }

    public static String authEnCode(String userName, String password) {
        Log.d(TAG, "username " + userName);
        // Joins name and password with a colon and Base64-encodes the bytes without line breaks,
        // the form used in an HTTP Basic auth header.
        return Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    public static String getFileSize(long fileS) {// 转换文件大小
        double fileSize;
        String fileSizeString;
        String fileEnd = "B";
        // 1536 is at least kb but under mb, so 1536 / 1024 = 1.5 and the result is "1.50KB"; 500
        // stays in bytes as "500.00B".
        if (fileS < kb) {
            fileSize = fileS;
            fileEnd = "B";
        } else if (fileS < mb) {
            fileSize = fileS / kb;
            fileEnd = "KB";
        } else if (fileS < gb) {
            fileSize = fileS / mb;
            fileEnd = "MB";
        } else if (fileS < tb) {
            fileSize = fileS / gb;
            fileEnd = "GB";
        } else {
            fileSize = fileS / tb;
            fileEnd = "TB";
        }
        // Rounds half up to exactly two decimals; toPlainString avoids exponent notation.
        BigDecimal bigDecimal = new BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP);
        fileSizeString = bigDecimal.toPlainString() + fileEnd;
        return fileSizeString;
    }

    public static boolean isLargeAndroidM() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {//android 6.0
            return true;
        }
        return false;
    }

    public static String parseDateYMD(long time) {
        String date = "";
        try {
            SimpleDateFormat formatteryyyy = new SimpleDateFormat("yyyy-MM-dd");
            date = formatteryyyy.format(new Date(time));
        } catch (Throwable t) {

        }
        return date;
    }

    public static long formatDateYMD(String time) {
        // Returns 0 when time is null or does not match yyyy-MM-dd, which cannot be told apart
        // from the epoch itself.
        long date = 0;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime();
        } catch (Throwable t) {

        }
        return date;
    }

    public static String parseDateYMDHms(long time) {
        String date = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = formatter.format(new Date(time));
        } catch (Throwable t) {

        }
        return date;
    }

    public static long formatDateYMDHms(String time) {
        long date = 0;
        try {
            date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return date;
    }

    public static String parseDateTimes(long time) {
        String date = "";
        try {
            SimpleDateFormat formatteryyyy = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            date = formatteryyyy.format(new Date(time));
        } catch (Throwable t) {

        }
        return date;
    }

    public static String parseDate(long time) {
        String date = "";
        try {
            SimpleDateFormat formatteryyyy = new SimpleDateFormat("yyyy/MM/dd");
            date = formatteryyyy.format(new Date(time));
        } catch (Throwable t) {

        }
        return date;
    }

    public static long formatDateTime(String date) {
        long time = 0;
        try {
            // Drops everything from the last dot, such as a fractional-seconds suffix, before
            // parsing with the ISO-style pattern.
            if (date.contains(".")) {
                date = date.substring(0, date.lastIndexOf("."));
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            time = simpleDateFormat.parse(date).getTime();
        } catch (Throwable t) {

        }
        return time;
    }

    public static long parseStringTime(String strTime) {
        long time = 0;
        try {
            // Inverse of parseDateTimes: reads the 17-digit yyyyMMddHHmmssSSS form back into
            // milliseconds, or 0 on failure.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            time = formatter.parse(strTime).getTime();
        } catch (Throwable t) {

        }
        return time;
    }

    public static boolean isWifiNetwork(Context mContext) {
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null context, no active network or a connected non-Wi-Fi network all give false.
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetWorkEnable(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // True for any connected active network, whatever its type.
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
