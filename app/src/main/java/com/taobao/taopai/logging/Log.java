/*
 * Static logging front end that sends each message to a Logger installed through setLogger, or to
 * android.util.Log while none is installed. The f-prefixed methods format their arguments first
 * and pass the result on; the two-argument methods pass a null throwable to the three-argument
 * ones. Only the three-argument methods read the installed logger, so every path ends in one of
 * them.
 */
package com.taobao.taopai.logging;

public class Log {

    /**
     * Null until setLogger is called; while it is null, each call falls through to
     * android.util.Log.
     */
    private static Logger sLogger;


    /**
     * String.format runs before any logger is chosen, so a format that does not match its
     * arguments throws here and nothing is logged.
     */
    public static void fv(String tag, String format, Object ... args) {
        v(tag, String.format(format, args));
    }

    public static void fd(String tag, String format, Object ... args) {
        d(tag, String.format(format, args));
    }

    public static void fi(String tag, String format, Object ... args) {
        i(tag, String.format(format, args));
    }

    public static void fw(String tag, String format, Object ... args) {
        w(tag, String.format(format, args));
    }

    /**
     * The throwable comes before the format so that the varargs can stay last.
     */
    public static void fw(String tag,  Throwable throwable, String format, Object ... args) {
        w(tag, String.format(format, args), throwable);
    }

    public static void fe(String tag, String format, Object ... args) {
        e(tag, String.format(format, args));
    }

    public static void fe(String tag,  Throwable throwable, String format, Object ... args) {
        e(tag, String.format(format, args), throwable);
    }

    public static void v(String tag, String msg) {
        v( tag,  msg, null);
    }

    public static void d(String tag, String msg) {
        d( tag,  msg, null);
    }

    public static void i(String tag, String msg) {
        i( tag,  msg, null);
    }

    public static void w(String tag, String msg) {
        w( tag,  msg, null);
    }

    public static void e(String tag, String msg) {
        e( tag,  msg, null);
    }

    /**
     * Affects every later call from any thread; passing null brings back the android.util.Log
     * fallback.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg, Throwable throwable) {
        // The field is copied into a local once, so a setLogger(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        Logger logger = sLogger;
        if (null != logger){
            logger.v(tag, msg, throwable);
        }else {
            android.util.Log.v(tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Logger logger = sLogger;
        if (null != logger){
            logger.d(tag, msg, throwable);
        }else {
            android.util.Log.d(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        Logger logger = sLogger;
        if (null != logger){
            logger.i(tag, msg, throwable);
        }else {
            android.util.Log.i(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Logger logger = sLogger;
        if (null != logger){
            logger.w(tag, msg, throwable);
        }else {
            android.util.Log.e(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Logger logger = sLogger;
        if (null != logger){
            logger.e(tag, msg, throwable);
        }else {
            android.util.Log.e(tag, msg, throwable);
        }
    }
}
