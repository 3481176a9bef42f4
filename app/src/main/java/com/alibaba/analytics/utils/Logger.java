/*
 * Every level method turns its arguments into one line with join and hands it to print, which
 * builds the tag and sends the line either to the installed logger or to logcat. The debug check
 * runs on each call, so changing the tag's log level takes effect at once.
 */
package com.alibaba.analytics.utils;

import android.util.Log;

/**
 * Analytics log output. Debug and info lines print only while debug logging is on (the
 * "Analytics" tag set loggable at DEBUG); warnings and errors always print. Arguments after the
 * message are key, value pairs. A logger handed to setLogger receives every line instead of logcat.
 */
public class Logger {

    private static final String TAG = "Analytics";

    public interface ILogger {
        void log(int priority, String tag, String message, Throwable error);
    }

    /**
     * Volatile so that a logger set on one thread is seen by the others; print copies it once, so
     * a concurrent reset to null between the check and the call can't fail.
     */
    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d() {
        if (isDebug()) {
            print(Log.DEBUG, callerTag(), "", null);
        }
    }

    public static void d(String tag, Object... kv) {
        if (isDebug()) {
            print(Log.DEBUG, tag, join(kv), null);
        }
    }

    /**
     * Sensitive details: printed only in debug, like d.
     */
    public static void sd(String tag, Object... kv) {
        d(tag, kv);
    }

    public static void i(String tag, Object... kv) {
        if (isDebug()) {
            print(Log.INFO, tag, join(kv), null);
        }
    }

    public static void w(String tag, Object... kv) {
        print(Log.WARN, tag, join(kv), null);
    }

    public static void e() {
        print(Log.ERROR, callerTag(), "", null);
    }

    public static void e(String tag, Object... kv) {
        print(Log.ERROR, tag, join(kv), null);
    }

    public static void e(String tag, Throwable error, Object... kv) {
        print(Log.ERROR, tag, join(kv), error);
    }

    private static void print(int priority, String tag, String message, Throwable error) {
        // The tag "ReflectUtils" gives "Analytics.ReflectUtils"; a null or empty tag gives plain
        // "Analytics".
        String realTag = tag == null || tag.length() == 0 ? TAG : TAG + "." + tag;
        ILogger logger = sLogger;
        if (logger != null) {
            logger.log(priority, realTag, message, error);
            return;
        }
        Log.println(priority, realTag, error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }

    private static String join(Object... kv) {
        if (kv == null || kv.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i++) {
            Object item = kv[i];
            String text = item instanceof Throwable ? Log.getStackTraceString((Throwable) item) : String.valueOf(item);
            // Even positions are keys and odd ones their values: ("a", 1, "b", 2) gives "a: 1, b:
            // 2", and an odd count leaves the last key bare, as ("a", 1, "b") gives "a: 1, b".
            if (i % 2 == 0) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(text);
            } else {
                sb.append(": ").append(text);
            }
        }
        return sb.toString();
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 the no-argument d or e, so frame 2 is their caller;
        // calling this from anywhere else names the wrong frame.
        return stack.length > 2 ? stack[2].getClassName() + "." + stack[2].getMethodName() : TAG;
    }
}
