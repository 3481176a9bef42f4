/*
 * Stand-in for the downloader SDK's log: to the adapter that Configuration holds, else to
 * android.util.Log.
 */
package com.taobao.downloader.util;

import android.util.Log;

import com.taobao.downloader.Configuration;

public class Dlog {

    public static void d(String tag, String msg) {
        if (Configuration.logger != null) {
            Configuration.logger.debug(tag, msg);
        } else if (Configuration.logDebugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Configuration.logger != null) {
            Configuration.logger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Configuration.logger != null) {
            Configuration.logger.warn(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Configuration.logger != null) {
            Configuration.logger.error(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }
}
