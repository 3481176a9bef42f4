package com.uc.crashsdk.util;

import android.util.Log;

/**
 * The crash sdk's log.
 */
public final class CrashLogger {

    private CrashLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable th) {
        if (th == null) {
            Log.w(tag, msg);
        } else {
            Log.w(tag, msg, th);
        }
    }
}
