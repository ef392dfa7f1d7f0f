/*
 * Formats Date values with a new SimpleDateFormat in the default locale on each call. It also
 * turns elapsed seconds into a Chinese relative-time phrase.
 */
package com.rensator.android.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Tells how long ago something happened, e.g. 90 gives "1分钟前"; under a minute is "刚刚".
     */
    public static String formatElapsedSeconds(long seconds) {
        // Negative input also lands here and gives "刚刚".
        if (seconds < 60) {
            return "刚刚";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        if (days < 365) {
            // Months are 30-day blocks: 45 days gives 1个月前, and 364 days gives 12个月前.
            return days / 30 + "个月前";
        }
        // Years are 365 days, so 800 days gives 2年前.
        return days / 365 + "年前";
    }
}
