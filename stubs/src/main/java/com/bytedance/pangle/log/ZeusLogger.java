/*
 * Stand-in for the plug-in framework's logger (com.bytedance.pangle.log.ZeusLogger): writes to the
 * Android log; debug output is off unless switched on.
 */
package com.bytedance.pangle.log;

import android.util.Log;

public class ZeusLogger {

    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void errReport(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
