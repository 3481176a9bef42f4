// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

import android.util.Log;

/** The reporter's own log, under the tag "MotuCrashReporter" unless one is given. */
public class LogUtil {
    private static final String TAG = "MotuCrashReporter";

    public static void d(String tag, String message) { Log.d(tag, String.valueOf(message)); }
    public static void i(String tag, String message) { Log.i(tag, String.valueOf(message)); }
    public static void e(String message) { Log.e(TAG, String.valueOf(message)); }
    public static void e(String message, Throwable error) { Log.e(TAG, String.valueOf(message), error); }
}
