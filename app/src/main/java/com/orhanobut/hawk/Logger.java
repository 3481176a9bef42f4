package com.orhanobut.hawk;

import android.util.Log;

/**
 * Hawk's logcat output, printed only while the log level is FULL.
 */
final class Logger {

    private static final String TAG = "Hawk";

    static volatile LogLevel logLevel = LogLevel.NONE;

    private Logger() {
    }

    static void d(String message) {
        if (logLevel == LogLevel.FULL) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    static void e(String message) {
        if (logLevel == LogLevel.FULL) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
