package com.alibaba.sdk.android.httpdns.b;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class TimeUtils2 {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static long parseLong(String str) {
        // Null, empty and non-numeric input all yield 0, indistinguishable from a real zero.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    // Converts a unix time in seconds to a formatted date string
    static String toDateString(String unixString) {
        try {
            // Seconds become milliseconds, e.g. "1700000000" gives 1700000000000; bad input
            // formats as the epoch.
            return dateFormat.format(parseLong(unixString) * 1000);
        } catch (Exception e) {
            return dateFormat.format(System.currentTimeMillis());
        }
    }

    // Converts a formatted date string to unix time in seconds
    static String toUnixTime(String dateString) {
        try {
            return String.valueOf(dateFormat.parse(dateString).getTime() / 1000);
        } catch (Exception e) {
            // Unparsable dates fall back to the current time in whole seconds.
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }
}
