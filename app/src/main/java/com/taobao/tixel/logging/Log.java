/*
 * Static logging facade. The f-prefixed variants build text with String.format and call the
 * two-argument level methods, which pass a null throwable to the three-argument forms. Those
 * forward to one shared Logger. The static initializer picks that logger once, trying TLogLogger
 * first and falling back to LogcatLogger, and setLogger can replace it later.
 */
package com.taobao.tixel.logging;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * @hide
 */
public class Log {

    /**
     * Every level method reads this field, so whatever setLogger last stored receives all later
     * calls.
     */
    private static Logger sLogger;

    /**
     * Example: fv("T", "x=%d", 5) formats to "x=5" and then calls v("T", "x=5").
     */
    public static void fv(String tag, String format, Object... params) {
        v(tag, String.format(format, params));
    }

    public static void fd(String tag, String format, Object... params) {
        d(tag, String.format(format, params));
    }

    public static void fi(String tag, String format, Object... params) {
        i(tag, String.format(format, params));
    }

    public static void fw(String tag, String format, Object... params) {
        w(tag, String.format(format, params));
    }

    /**
     * The throwable comes before the format here so the varargs stay last; it is moved to the
     * third argument of w.
     */
    public static void fw(String tag, Throwable e, String format, Object... params) {
        w(tag, String.format(format, params), e);
    }

    public static void fe(String tag, String format, Object... params) {
        e(tag, String.format(format, params));
    }

    public static void fe(String tag, Throwable e, String format, Object... params) {
        e(tag, String.format(format, params), e);
    }

    public static void v(String tag, String message) {
        v(tag, message, null);
    }

    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    public static void i(String tag, String message) {
        i(tag, message, null);
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void setLogger(@NonNull Logger logger) {
        // requireNonNull rejects null before the assignment, so the current logger is kept when a
        // null is passed.
        sLogger = Objects.requireNonNull(logger);
    }

    static {
        // This runs at class load, so a logger exists before any level method can be called.
        sLogger = getLogger();
    }

    public static void v(String tag, String message, Throwable t) {
        sLogger.v(tag, message, t);
    }

    public static void d(String tag, String message, Throwable t) {
        sLogger.d(tag, message, t);
    }

    public static void i(String tag, String message, Throwable t) {
        sLogger.i(tag, message, t);
    }

    public static void w(String tag, String message, Throwable t) {
        sLogger.w(tag, message, t);
    }

    public static void e(String tag, String message, Throwable t) {
        sLogger.e(tag, message, t);
    }

    private static Logger getLogger() {
        Logger logger = TLogLogger.getInstance();
        // TLogLogger.getInstance returns null when its constructor throws, and that null selects
        // logcat output instead.
        if (null == logger) {
            logger = LogcatLogger.getInstance();
        }
        return logger;
    }


}
