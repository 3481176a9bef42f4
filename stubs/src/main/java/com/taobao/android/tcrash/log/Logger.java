/*
 * Stand-in for the crash reporter's Logger: writes to the Android log.
 */
package com.taobao.android.tcrash.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "TCrash";

    public static void e(String tag, Object... messages) {
        StringBuilder sb = new StringBuilder();
        for (Object m : messages) {
            sb.append(sb.length() == 0 ? "" : " ").append(m);
        }
        Log.e(tag, sb.toString());
    }

    public static void throwException(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void printThrowable(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
