/*
 * Writes to the Android log under the tag prefixed with "Themis.". Each message goes through
 * String.valueOf, so a null message is logged as the text "null" and the Log call always gets a
 * string.
 */
package com.taobao.themis.kernel.basic;

import android.util.Log;

/**
 * Local log of the mini-app kernel: writes tagged lines to the Android log.
 */
public final class TMSLogger {

    private static final String PREFIX = "Themis.";

    private TMSLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // Without a message of its own, the throwable's message is logged, and "null" is logged
        // when the throwable is null.
        Log.e(PREFIX + tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
