package com.alibaba.poplayer.utils;

import android.util.Log;

/**
 * Pop layer logs. Messages take String.format arguments. Info lines print in debug mode or when
 * log output is switched on; tracked lines carry a category and the request's id, and print in
 * debug mode or when track output is on. Errors always print.
 */
public class PopLayerLog {

    private static final String TAG = "PopLayer";

    public static boolean DEBUG = false;
    public static boolean mIsLogAdapterOutput = false;
    public static boolean mIsTrackLogAdapterOutput = false;

    public static void Logi(String format, Object... args) {
        if (DEBUG || mIsLogAdapterOutput) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void Loge(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void LogiTrack(String category, String uuid, String format, Object... args) {
        if (DEBUG || mIsTrackLogAdapterOutput) {
            Log.i(TAG + "." + category, "[" + uuid + "] " + format(format, args));
        }
    }

    public static void LogeTrack(String category, String uuid, String format, Object... args) {
        Log.e(TAG + "." + category, "[" + uuid + "] " + format(format, args));
    }

    public static void dealException(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
