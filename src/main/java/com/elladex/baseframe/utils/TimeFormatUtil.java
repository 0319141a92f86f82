/*
 * Formats epoch milliseconds into fixed date and time patterns, creating a new SimpleDateFormat
 * per call in the device's default locale and time zone.
 */
package com.elladex.baseframe.utils;

import java.text.SimpleDateFormat;

/**
 * description：时间格式化
 **/

public class TimeFormatUtil {

    ///格式化时间
    public static String defaultFormat(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch, so the
        // long is boxed and formatted directly.
        return sdf.format(ts);//时间戳格式化为"yyyy-MM-dd HH:mm:ss"的格式
    }

    public static String defaultDateFormat(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(ts);
    }

    public static String defaultTimeFormat(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(ts);
    }

    public static String defaultMonthFormat(long ts) {
        // Single M and d drop leading zeros.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        return sdf.format(ts);
    }

    public static String defaultMonthDateFormat(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
        return sdf.format(ts);
    }


    public static String defaultMonthFormat2(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(time);
    }
}
