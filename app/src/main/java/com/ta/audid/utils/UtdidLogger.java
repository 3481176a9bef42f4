package com.ta.audid.utils;

import android.util.Log;

/** Log of the device id module: debug lines only when debug is on, errors always. */
public class UtdidLogger {

    private static final String TAG = "Utdid";

    private static volatile boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String message, Throwable throwable) {
        if (debug) {
            Log.d(TAG, message, throwable);
        }
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
