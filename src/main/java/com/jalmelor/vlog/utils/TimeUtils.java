/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative Chinese label by comparing it with the
 * current clock.
 */
package com.jalmelor.vlog.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" shown as 刚刚, n分钟前, n小时前, 昨天, n天前, or the date for older times.
     */
    public static String friendlyTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Parsing uses the device's default time zone, so the string is read as local time.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            // Text that cannot be parsed is returned unchanged instead of raising an error.
            return time;
        }
        // The elapsed time is in seconds. A time in the future gives a negative value and so falls
        // into "刚刚".
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // This counts calendar days rather than 24-hour periods, so 23:50 yesterday is one day ago
        // at 00:10 today.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        Calendar year = (Calendar) then.clone();
        // Adds the length of each year from then's year up to now's year. For example, 31 Dec 2023
        // (day 365) to 1 Jan 2024 (day 1) gives 1 − 365 + 365 = 1, shown as "昨天".
        while (year.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            days += year.getActualMaximum(Calendar.DAY_OF_YEAR);
            year.add(Calendar.YEAR, 1);
        }
        if (days == 0) {
            // Reached only for the same calendar day and at least 3600 seconds, so the result is
            // at least 1 hour.
            return diff / 3600 + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days < 30) {
            return days + "天前";
        }
        // From 30 days on, only the date is shown, with no time.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
