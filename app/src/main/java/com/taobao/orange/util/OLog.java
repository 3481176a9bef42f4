package com.taobao.orange.util;

import android.util.Log;

import com.taobao.tao.log.TLog;

/**
 * Config center logging: a message, then key, value pairs; a Throwable among them prints its
 * stack. Debug lines show only while the "Orange" tag is loggable at DEBUG, unless they go to TLog.
 */
public class OLog {

    private static final String TAG = "Orange";

    /** Whether the lines go to the device log (TLog) rather than android.util.Log. */
    public static volatile boolean isUseTlog;

    /**
     * Whether lines of the given level are shown: 0 verbose, 1 debug, 2 info, 3 warn, 4 error.
     * Verbose and debug lines show as d() does; info and above always show.
     */
    public static boolean isPrintLog(int level) {
        if (level >= 2 || isUseTlog) {
            return true;
        }
        return Log.isLoggable(TAG, level == 1 ? Log.DEBUG : Log.VERBOSE);
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isUseTlog) {
            TLog.logd(TAG, tag, format(msg, kv));
        } else if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG + "." + tag, format(msg, kv));
        }
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isUseTlog) {
            TLog.logi(TAG, tag, format(msg, kv));
        } else {
            Log.i(TAG + "." + tag, format(msg, kv));
        }
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isUseTlog) {
            TLog.logw(TAG, tag, format(msg, kv));
        } else {
            Log.w(TAG + "." + tag, format(msg, kv));
        }
    }

    public static void e(String tag, String msg, Object... kv) {
        if (isUseTlog) {
            TLog.loge(TAG, tag, format(msg, kv));
        } else {
            Log.e(TAG + "." + tag, format(msg, kv));
        }
    }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (int i = 0; i < kv.length; i++) {
                Object item = kv[i];
                if (item instanceof Throwable) {
                    sb.append('\n').append(Log.getStackTraceString((Throwable) item));
                } else {
                    sb.append(i % 2 == 0 ? " " : ":").append(item);
                }
            }
        }
        return sb.toString();
    }
}
