/*
 * Writes Android log lines under one shared tag, prefixing each message with its module in
 * brackets, e.g. "[AliyunService] httpdns disable".
 */
package me.ele.wp.watercube.httpdns.settings;

import android.util.Log;

public class DnsLog {
    /**
     * Process-wide switch read on each debug call; while false, debug messages are dropped but
     * info and error still log.
     */
    public static boolean debugEnabled = false;
    private static String tag = "EleHTTPDNS";

    public static void info(String module, String msg) {
        Log.i(tag, "[" + module + "] " + msg);
    }

    public static void error(String module, String msg) {
        Log.e(tag, "[" + module + "] " + msg);
    }

    public static void debug(String module, String msg) {
        if (debugEnabled) {
            Log.d(tag, "[" + module + "] " + msg);
        }
    }
}
