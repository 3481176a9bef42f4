package com.mobile.auth;

import android.util.Log;

/**
 * Device log of the carrier auth classes.
 */
public class Logger {

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
