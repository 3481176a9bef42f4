// Stand-in for the network SDK's logger hook (com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter).
package com.alipay.mobile.common.netsdkextdependapi.logger;

import android.util.Log;

/** Writes to the Android log unless the app overrides it. */
public class LoggerManagerAdapter {
    public void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void warn(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    public void warn(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public void printInfo(String tag, String msg) {
        info(tag, msg);
    }

    public void printError(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
