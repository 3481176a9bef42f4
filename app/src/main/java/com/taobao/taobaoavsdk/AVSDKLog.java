package com.taobao.taobaoavsdk;

import android.util.Log;

/** Log lines of the media SDK, tagged with the class and play token of a LogContext where one is given. */
public class AVSDKLog {

    private static String tag(LogContext context) {
        return context == null ? "AVSDK" : context.getClassName();
    }

    private static String line(LogContext context, String msg) {
        return context == null || context.getPlayToken() == null ? String.valueOf(msg) : "[" + context.getPlayToken() + "] " + msg;
    }

    public static void e(LogContext context, String msg) {
        Log.e(tag(context), line(context, msg));
    }

    public static void d(LogContext context, String msg) {
        Log.d(tag(context), line(context, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
