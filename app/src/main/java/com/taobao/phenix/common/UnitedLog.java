package com.taobao.phenix.common;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Map;

/**
 * The image library's log: a message with optional arguments, filled in with String.format where
 * the message has placeholders and appended otherwise.
 */
public class UnitedLog {
    private static final String PREFIX = "Phenix.";

    /**
     * Receives the image library's events that are reported as they happen.
     */
    public interface RealtimeLog {
        void report(String type, String code, Map<String, String> info, Map<String, Object> info2);
    }

    private static volatile RealtimeLog realtimeLog;

    public static void setRealtimeLog(RealtimeLog log) {
        realtimeLog = log;
    }

    /** The receiver set by the app, or null. */
    public static RealtimeLog getRealtimeLog() {
        return realtimeLog;
    }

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
