// Stand-in for the image loader's log helpers (com.taobao.tcommon.log.FLog).
package com.taobao.tcommon.log;

import java.util.Locale;

/** Formats values for log lines, and holds the log that the image loader writes to. */
public class FLog {

    private static volatile FormatLog formatLog;

    public static void setFormatLog(FormatLog log) {
        formatLog = log;
    }

    /** The log set by the app, or null. */
    public static FormatLog getFormatLog() {
        return formatLog;
    }

    /** A byte count as B, K or M with up to two decimals, e.g. 1536 gives "1.50K". */
    public static String unitSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024f);
        }
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }
}
