// Stand-in for the Taobao scan UI SDK: only the members that the program calls.
package com.taobao.android.scanui.util;

import android.util.Log;

/** Scan log lines to logcat; messages with arguments are formatted with String.format. */
public class ScanLog {
    private static final String TAG = "ScanLog";

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}
