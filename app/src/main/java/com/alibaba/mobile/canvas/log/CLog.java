package com.alibaba.mobile.canvas.log;

import android.util.Log;

/** The canvas module's log. Lines without a tag of their own go under "GCanvas". */
public class CLog {

    private static final String TAG = "GCanvas";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
