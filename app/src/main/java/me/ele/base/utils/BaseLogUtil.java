package me.ele.base.utils;

import android.util.Log;

/** Verbose logging straight to logcat. */
public class BaseLogUtil {

    protected BaseLogUtil() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
