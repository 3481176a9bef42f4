/*
 * Formats and routes log messages for the resource code. Each level method does nothing unless
 * ResInitialize reports debug mode. In debug mode it sends the message to the registered logger if
 * one is set, and otherwise to android.util.Log. Every tag gets a fixed prefix. Trailing arguments
 * are rendered as key:value pairs after the message. The short-name methods only delegate to the
 * full ones.
 */
package me.ele.android.lmagex.res.util;

import android.util.Log;

import me.ele.android.lmagex.res.ResInitialize;

/**
 * 日志打印
 */
public class ResLog {

    /**
     * Prepended to every tag, so "Net" becomes "ResLog.Net".
     */
    private static final String PREFIX = "ResLog.";

    public static void debug(String tag, String msg, Object... args) {
        // The debug-mode check comes first, so outside debug mode no message is formatted or
        // logged at any level.
        if (ResInitialize.isDebugMode()) {
            // A registered logger takes precedence over logcat.
            if (ResInitialize.getLogger() != null) {
                ResInitialize.getLogger().debug(tag(tag), format(msg, args));
            } else {
                Log.d(tag(tag), format(msg, args));
            }
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (ResInitialize.isDebugMode()) {
            if (ResInitialize.getLogger() != null) {
                ResInitialize.getLogger().info(tag(tag), format(msg, args));
            } else {
                Log.i(tag(tag), format(msg, args));
            }
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (ResInitialize.isDebugMode()) {
            if (ResInitialize.getLogger() != null) {
                ResInitialize.getLogger().warn(tag(tag), format(msg, args));
            } else {
                Log.w(tag(tag), format(msg, args));
            }
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (ResInitialize.isDebugMode()) {
            if (ResInitialize.getLogger() != null) {
                ResInitialize.getLogger().error(tag(tag), format(msg, args));
            } else {
                Log.e(tag(tag), format(msg, args));
            }
        }
    }


    public static void errorWithCause(String tag, String msg, Throwable throwable, Object... args) {
        if (ResInitialize.isDebugMode()) {
            if (ResInitialize.getLogger() != null) {
                // The registered logger gets the formatted message and the throwable, while the
                // logcat branch below receives msg as given, without args.
                ResInitialize.getLogger().debug(tag(tag), format(msg, args), throwable);
            } else {
                Log.e(tag(tag), msg, throwable);
            }
        }
    }

    public static void d(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    /**
     * Calls whose third argument is a Throwable resolve to this overload rather than the varargs
     * error, and reach errorWithCause with no args.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        errorWithCause(tag, msg, throwable);
    }

    public static void exception(String tag, String msg, Throwable throwable, Object... args) {
        errorWithCause(tag, msg, throwable, args);
    }

    /** Where the method that called the caller of getSource sits: class.method(file:line). */
    public static String getSource() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 is getSource, 2 its caller, 3 the caller's caller.
        return stack.length > 3 ? stack[3].toString() : "";
    }

    private static String tag(String tag) {
        return PREFIX + tag;
    }

    /**
     * Returns "" when both are null. Otherwise each part gets a leading space, so format("load",
     * "url", "a", "size", 3, "x") gives " load url:a size:3 x".
     */
    private static String format(String msg, Object... args) {
        if (msg == null && args == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(" ").append(msg);
        }
        if (args != null) {
            int i = 0;
            // Takes args two at a time while both items of a pair exist; with five args, i goes 0,
            // 2, 4 and then stops.
            while ((i + 1) < args.length) {
                // format as pair
                sb.append(" ")
                        .append(formatPair(args[i], args[i + 1]));
                i += 2;
            }
            // True only for an odd count, where one unpaired arg remains and is appended bare.
            if (i == args.length - 1) {
                // append the last one
                sb.append(" ").append(args[i]);
            }
        }

        return sb.toString();
    }

    private static String formatPair(Object key, Object value) {
        // A null key or value becomes empty text, so (null, 5) yields ":5".
        return (key == null ? "" : key) + ":" + (value == null ? "" : value);
    }
}
