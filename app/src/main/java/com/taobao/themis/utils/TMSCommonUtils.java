package com.taobao.themis.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Small parsers and checks the kernel shares.
 */
public final class TMSCommonUtils {

    private TMSCommonUtils() {
    }

    /** The colour of a "#rgb", "#rrggbb" or "#aarrggbb" string, or null if it is none. */
    public static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        if (value.startsWith("#") && value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A time in ms given as text, or 0 if it is no number. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return (long) Double.parseDouble(time.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A wall-clock time in ms given as text, moved onto the uptime clock. */
    public static long convertSystemCurrentTimeToSystemUpTime(String currentTime) {
        long time = parseTime(currentTime);
        if (time <= 0) {
            return 0L;
        }
        return time - System.currentTimeMillis() + SystemClock.uptimeMillis();
    }

    /** Compares dotted versions part by part: negative, 0 or positive as v1 is lower, equal or higher. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parsePart(a[i]) : 0;
            long y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** Whether the activity shows on a large (tablet or unfolded) screen. */
    public static boolean isPadOrFold(Activity activity) {
        if (activity == null) {
            return false;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    private static long parsePart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
