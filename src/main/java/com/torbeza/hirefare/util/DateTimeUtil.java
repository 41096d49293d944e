/*
 * Converts epoch milliseconds to display strings and parses time strings back to milliseconds.
 * Each pattern lives in a static formatter that is built on first use and then reused.
 * getFormattedTime and getTimeFromString share one formatter, so text from one parses back with
 * the other.
 */
package com.torbeza.hirefare.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateTimeUtil {

    private static SimpleDateFormat tf;
    private static SimpleDateFormat dtf;
    private static SimpleDateFormat tf2;
    private static SimpleDateFormat dtf2;
    private static SimpleDateFormat df;

    /**
     * Format time to HH:mm:ss
     */
    public static String getFormattedTime(long millis) {
        // Pinning GMT makes the value act like a duration: 3723000 ms formats as 01:02:03 whatever
        // the device zone is.
        if (tf == null) {
            tf = new SimpleDateFormat("HH:mm:ss");
            tf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return tf.format(millis);
    }

    public static long getTimeFromString(String time) throws ParseException {
        if (tf == null) {
            tf = new SimpleDateFormat("HH:mm:ss");
            tf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        // With only time fields present, the date defaults to the epoch day, so "01:02:03" returns
        // 3723000.
        return tf.parse(time).getTime();
    }

    public static long getDateTimeFromString(String time) throws ParseException {
        if (dtf2 == null) {
            dtf2 = new SimpleDateFormat("h:mm a");
            // Parses in GMT, while getFormattedTime2 formats the same pattern in the device's
            // default zone.
            dtf2.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dtf2.parse(time).getTime();
    }

    /**
     * Format time to h:mm a
     */
    public static String getFormattedTime2(long millis) {
        if (tf2 == null) {
            tf2 = new SimpleDateFormat("h:mm a");
            tf2.setTimeZone(TimeZone.getDefault());
        }
        return tf2.format(millis);
    }

    /**
     * Format date and time to yyyy-MM-dd hh:mm aaa
     */
    public static String getFormattedDateTime(long millis) {
        if (dtf == null) {
            // No zone is set, so the device default applies; aaa prints the AM/PM marker.
            dtf = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
        }
        return dtf.format(millis);
    }

    /**
     * Format date to yyyy-MM-dd, which sorts in calendar order as text
     */
    public static String getFormattedDate(long millis) {
        if (df == null) {
            df = new SimpleDateFormat("yyyy-MM-dd");
        }
        return df.format(millis);
    }
}
