// Stand-in for the task framework's logger (com.taobao.android.job.core.base.Log); the system log does the work.
package com.taobao.android.job.core.base;

/** Logging for the task framework. */
public class Log {

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static void v(String tag, String format, Object... args) {
        if (android.util.Log.isLoggable(tag, android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
