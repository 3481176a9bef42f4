/*
 * Static logging facade. Info, warn and error calls without a throwable go through LogUtil2, while
 * the overloads taking a throwable and every wtf call go straight to android.util.Log. Debug,
 * verbose, println and getStackTraceString do nothing. Message varargs are flattened by concat
 * into one string before they are logged.
 */
package com.taobao.alivfsadapter.utils;

import android.util.Log;

import me.ele.base.log.LogUtil2;

/**
 * 对外提供的日志信息API
 */
public class AVFSLogUtils {

    /**
     * Only the throwable-free info, warn and error overloads route through LogUtil2.
     */
    public static int w(String tag, Object... msgs) {
        return LogUtil2.warn(tag, concat(msgs));
    }

    public static boolean isLoggable(String tag, int level) {
        // This answers from android.util.Log's per-tag level, even though several methods here log
        // through LogUtil2 instead.
        return Log.isLoggable(tag, level);
    }

    public static int e(String tag, Throwable t, Object... msgs) {
        return Log.e(tag, concat(msgs), t);
    }

    public static int wtf(String tag, Throwable t) {
        return Log.wtf(tag, t);
    }

    public static int w(String tag, Throwable t, Object... msgs) {
        return Log.w(tag, concat(msgs), t);
    }

    public static int w(String tag, Throwable t) {
        return Log.w(tag, t);
    }

    public static int e(String tag, Object... msgs) {
        return LogUtil2.error(tag, concat(msgs));
    }

    public static int wtf(String tag, Throwable t, Object... msgs) {
        return Log.wtf(tag, concat(msgs), t);
    }

    public static int wtf(String tag, Object... msgs) {
        return Log.wtf(tag, concat(msgs));
    }

    public static int i(String tag, Object... msgs) {
        return LogUtil2.info(tag, concat(msgs));
    }

    public static int i(String tag, Throwable t, Object... msgs) {
        return Log.i(tag, concat(msgs), t);
    }

    // Joins all messages, each followed by a space.
    private static String concat(Object[] msgs) {
        // An empty msgs array yields "". Null elements print as "null". For example, ("a", 1)
        // gives "a 1 " with a trailing space.
        String msg = "";
        for (Object obj : msgs) {
            msg += obj + " ";
        }
        return msg;
    }


    /**
     * No-op, always returns 0.
     */
    public static int d(String tag, Throwable t, Object... msgs) {
        return 0;
    }

    /**
     * No-op, always returns 0.
     */
    public static int d(String tag, Object... msgs) {
        return 0;
    }

    /**
     * No-op, always returns an empty string.
     */
    public static String getStackTraceString(Throwable tr) {
        return "";
    }

    /**
     * No-op, always returns 0.
     */
    public static int println(int priority, String tag, Object... msgs) {
        return 0;
    }

    /**
     * No-op, always returns 0.
     */
    public static int v(String tag, Throwable t, Object... msgs) {
        return 0;
    }

    /**
     * No-op, always returns 0.
     */
    public static int v(String tag, Object... msgs) {
        return 0;
    }
}
