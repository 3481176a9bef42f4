/*
 * Stand-in for the fast-preferences SDK's Logger: writes to the Android log.
 */
package com.taobao.android.boutique.fastsp.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "FastSp";

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void printThrowable(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
