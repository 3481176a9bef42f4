/*
 * Sends scan-module log lines to LogUtil2 under one fixed tag, with the caller's source name
 * passed alongside and each message prefixed by a bracketed label. The five level methods pass
 * levels 2 through 6, which match the values of android.util.Log's VERBOSE through ERROR
 * constants. The Fields and List variants turn LogEntry name/value pairs into one log line per
 * entry, reusing the caller's message as the label. Every method first checks the patch hook and,
 * when a patch takes the call, returns without logging anything itself.
 */
package me.ele.scan.util.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.LogUtil2;

public class Logger2 {
    // Instant-patch hook: when set, calls are dispatched to the installed patch.
    private static transient IpChange $ipChange;

    /**
     * Shared by every level method, so all lines from this class land under one tag whatever
     * sourceName the caller gives.
     */
    private static final String TAG = "__scan__";

    public static void verbose(String sourceName, String label, String message) {
        IpChange change = $ipChange;
        // When the patch runtime takes this id, the method returns right after dispatch, so the
        // LogUtil2 call below is skipped entirely.
        if (AndroidInstantRuntime.support(change, "134132")) {
            change.ipc$dispatch("134132", new Object[]{sourceName, label, message});
            return;
        }
        // For example, label "init" and message "ok" produce "[init] ok" at level 2; a null label
        // or message is concatenated as the text "null".
        LogUtil2.log(TAG, sourceName, 2, "[" + label + "] " + message);
    }

    public static void debug(String sourceName, String label, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134081")) {
            change.ipc$dispatch("134081", new Object[]{sourceName, label, message});
            return;
        }
        LogUtil2.log(TAG, sourceName, 3, "[" + label + "] " + message);
    }

    public static void info(String sourceName, String label, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134112")) {
            change.ipc$dispatch("134112", new Object[]{sourceName, label, message});
            return;
        }
        LogUtil2.log(TAG, sourceName, 4, "[" + label + "] " + message);
    }

    public static void warn(String sourceName, String label, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134149")) {
            change.ipc$dispatch("134149", new Object[]{sourceName, label, message});
            return;
        }
        LogUtil2.log(TAG, sourceName, 5, "[" + label + "] " + message);
    }

    public static void error(String sourceName, String label, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134095")) {
            change.ipc$dispatch("134095", new Object[]{sourceName, label, message});
            return;
        }
        LogUtil2.log(TAG, sourceName, 6, "[" + label + "] " + message);
    }

    /**
     * A thin factory so callers can build entries for the Fields and List methods through Logger2
     * alone.
     */
    public static LogEntry entry(String name, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134130")) {
            return (LogEntry) change.ipc$dispatch("134130", new Object[]{name, value});
        }
        return LogEntry.of(name, value);
    }

    /**
     * The caller's message becomes the bracketed label of every line, and each entry's formatted
     * name/value becomes the line body; others must be a non-null array because its length is read
     * directly.
     */
    public static void verboseFields(String sourceName, String message, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134144")) {
            change.ipc$dispatch("134144", new Object[]{sourceName, message, first, others});
            return;
        }
        // The first entry gets the wide 32-column name padding only if further entries follow. For
        // example, a lone entry "id"=5 is padded to four columns and logs "[message] id   =>  5".
        verbose(sourceName, message, formatEntry(first, others.length > 0));
        // Every remaining entry always uses the wide padding so the "=>" arrows line up across the
        // block.
        for (LogEntry other : others) {
            verbose(sourceName, message, formatEntry(other, true));
        }
    }

    public static void debugFields(String sourceName, String message, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134087")) {
            change.ipc$dispatch("134087", new Object[]{sourceName, message, first, others});
            return;
        }
        debug(sourceName, message, formatEntry(first, others.length > 0));
        for (LogEntry other : others) {
            debug(sourceName, message, formatEntry(other, true));
        }
    }

    public static void infoFields(String sourceName, String message, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134119")) {
            change.ipc$dispatch("134119", new Object[]{sourceName, message, first, others});
            return;
        }
        info(sourceName, message, formatEntry(first, others.length > 0));
        for (LogEntry other : others) {
            info(sourceName, message, formatEntry(other, true));
        }
    }

    public static void warnFields(String sourceName, String message, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134155")) {
            change.ipc$dispatch("134155", new Object[]{sourceName, message, first, others});
            return;
        }
        warn(sourceName, message, formatEntry(first, others.length > 0));
        for (LogEntry other : others) {
            warn(sourceName, message, formatEntry(other, true));
        }
    }

    public static void errorFields(String sourceName, String message, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134098")) {
            change.ipc$dispatch("134098", new Object[]{sourceName, message, first, others});
            return;
        }
        error(sourceName, message, formatEntry(first, others.length > 0));
        for (LogEntry other : others) {
            error(sourceName, message, formatEntry(other, true));
        }
    }

    /**
     * Writes a "..." header line first, so with zero entries only that header is logged.
     */
    public static void verboseList(String sourceName, String message, LogEntry... entries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134105")) {
            change.ipc$dispatch("134105", new Object[]{sourceName, message, entries});
            return;
        }
        verbose(sourceName, message, "...");
        for (LogEntry entry : entries) {
            // Wide padding is chosen only when the list holds two or more entries; a single entry
            // uses the narrow four-column form.
            verbose(sourceName, message, formatEntry(entry, entries.length > 1));
        }
    }

    /**
     * Left-justifies the name in a fixed-width column, 32 characters when several entries are
     * logged together and 4 otherwise. Longer names are not cut, they just push the arrow right.
     * The entry must be non-null, since its getters are called directly.
     */
    private static String formatEntry(LogEntry entry, boolean multiple) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134122")) {
            return (String) change.ipc$dispatch("134122", new Object[]{entry, multiple});
        }
        if (multiple) {
            return String.format("%-32s =>  %s", entry.getName(), entry.getValue());
        } else {
            return String.format("%-4s =>  %s", entry.getName(), entry.getValue());
        }
    }
}
