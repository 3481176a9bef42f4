// Stand-in for the task framework's logger (com.taobao.android.job.core.base.Log); the system log does the work.
package com.taobao.android.job.core.base;

/** Logging for the task framework. */
public class Log {

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
