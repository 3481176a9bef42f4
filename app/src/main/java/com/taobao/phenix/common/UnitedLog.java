package com.taobao.phenix.common;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The image library's log: a message with optional arguments, filled in with String.format where
 * the message has placeholders and appended otherwise.
 */
public class UnitedLog {
    private static final String PREFIX = "Phenix.";

    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.indexOf('%') >= 0) {
            try {
                return String.format(msg, args);
            } catch (IllegalFormatException ignored) {
                // fall through and append the arguments
            }
        }
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args));
    }
}
