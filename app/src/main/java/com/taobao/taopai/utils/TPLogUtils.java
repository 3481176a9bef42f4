package com.taobao.taopai.utils;

import android.util.Log;

/**
 * Log lines of the media capture and editing pages, under one tag.
 */
public class TPLogUtils {
    private static final String TAG = "TaoPai";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
