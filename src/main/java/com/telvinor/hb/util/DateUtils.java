/*
 * Converts between server time strings, second-based timestamps and display text, always with the
 * China locale.
 */
package com.telvinor.hb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 服务器时间(yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd) -> Date */
    public static Date parseServerTime(String time, String format) {
        if (format == null) {
            // With no format given, the length picks the pattern: a 10-character date-only text
            // uses yyyy-MM-dd, and anything longer uses yyyy-MM-dd HH:mm:ss.
            format = time.length() > 10 ? SERVER_FORMAT : "yyyy-MM-dd";
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 秒级时间戳 -> 时间文字 */
    public static String timeStamp2Date(String seconds, String format) {
        // Seconds are multiplied by 1000 because Date expects milliseconds, and a non-numeric
        // string throws NumberFormatException.
        return new SimpleDateFormat(format == null ? SERVER_FORMAT : format, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static String parseTimeFormatHours(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }
}
