package com.alibaba.security.common.log;

import android.util.Log;

/**
 * Stand-in for the log of the real-identity SDK's common library
 * (com.alibaba.security.common.log.Logging), written to the Android log.
 */
public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
