/*
 * Writes scan-related log lines through LogFacade.logLong under one fixed outer tag, offering a
 * method per level from verbose to error. The string overloads build a single line shaped "[label]
 * message"; the LogEntry overloads turn each key/value entry into its own line via format and
 * route it back through the string overload of the same level. Every method first consults the
 * shared $ipChange field and, if it claims the method's key, hands the call over instead of
 * running its own body.
 */
package me.ele.scan.logging;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.log.LogFacade;

public class ScanLogger {
    /**
     * Shared by every method; when non-null and supporting that method's key, the call and its
     * arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed as the first argument to every logLong call, with the caller's tag second, so all
     * lines from this class share one outer tag.
     */
    private static final String TAG = "__scan__";

    static {
        // Runs once at class load, handing ReportUtil a fixed number for this class.
        ReportUtil.addClassCallTime(-585463586);
    }

    public static void verbose(String tag, String format, String message) {
        IpChange change = $ipChange;
        // Returning right after dispatch matters: falling through would log the line a second
        // time.
        if (AndroidInstantRuntime.support(change, "104367")) {
            change.ipc$dispatch("104367", new Object[]{tag, format, message});
            return;
        }
        // The format argument is used as a bracketed label, not a format pattern; label "decode"
        // with message "ok" yields "[decode] ok".
        LogFacade.logLong(TAG, tag, Log.VERBOSE, "[" + format + "] " + message);
    }

    public static void debug(String tag, String format, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104346")) {
            change.ipc$dispatch("104346", new Object[]{tag, format, message});
            return;
        }
        LogFacade.logLong(TAG, tag, Log.DEBUG, "[" + format + "] " + message);
    }

    public static void info(String tag, String format, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104359")) {
            change.ipc$dispatch("104359", new Object[]{tag, format, message});
            return;
        }
        LogFacade.logLong(TAG, tag, Log.INFO, "[" + format + "] " + message);
    }

    public static void warn(String tag, String format, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104372")) {
            change.ipc$dispatch("104372", new Object[]{tag, format, message});
            return;
        }
        LogFacade.logLong(TAG, tag, Log.WARN, "[" + format + "] " + message);
    }

    public static void error(String tag, String format, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104350")) {
            change.ipc$dispatch("104350", new Object[]{tag, format, message});
            return;
        }
        LogFacade.logLong(TAG, tag, Log.ERROR, "[" + format + "] " + message);
    }

    public static LogEntry entry(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104366")) {
            // Whatever the dispatch returns is cast to LogEntry, so it must be one or null.
            return (LogEntry) change.ipc$dispatch("104366", new Object[]{key, value});
        }
        return LogEntry.of(key, value);
    }

    public static void verbose(String tag, String format, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104369")) {
            change.ipc$dispatch("104369", new Object[]{tag, format, first, others});
            return;
        }
        // Each entry becomes a separate log line; the first uses the wide key column only when
        // others is non-empty, so with entries a and b both lines are padded to 32, while a alone
        // is padded to 4.
        verbose(tag, format, format(first, others.length > 0));
        for (LogEntry each : others) {
            verbose(tag, format, format(each, true));
        }
    }

    public static void debug(String tag, String format, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104347")) {
            change.ipc$dispatch("104347", new Object[]{tag, format, first, others});
            return;
        }
        debug(tag, format, format(first, others.length > 0));
        for (LogEntry each : others) {
            debug(tag, format, format(each, true));
        }
    }

    public static void info(String tag, String format, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104361")) {
            change.ipc$dispatch("104361", new Object[]{tag, format, first, others});
            return;
        }
        info(tag, format, format(first, others.length > 0));
        for (LogEntry each : others) {
            info(tag, format, format(each, true));
        }
    }

    public static void warn(String tag, String format, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104374")) {
            change.ipc$dispatch("104374", new Object[]{tag, format, first, others});
            return;
        }
        warn(tag, format, format(first, others.length > 0));
        for (LogEntry each : others) {
            warn(tag, format, format(each, true));
        }
    }

    public static void error(String tag, String format, LogEntry first, LogEntry... others) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104351")) {
            change.ipc$dispatch("104351", new Object[]{tag, format, first, others});
            return;
        }
        error(tag, format, format(first, others.length > 0));
        for (LogEntry each : others) {
            error(tag, format, format(each, true));
        }
    }

    public static void verbose(String tag, String format, LogEntry... entries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104356")) {
            change.ipc$dispatch("104356", new Object[]{tag, format, entries});
            return;
        }
        // A "..." line always precedes the entries, so an empty array still logs that one line;
        // wide padding applies only when more than one entry is given.
        verbose(tag, format, "...");
        for (LogEntry entry : entries) {
            verbose(tag, format, format(entry, entries.length > 1));
        }
    }

    // The key column is padded wider when several entries are logged together
    private static String format(LogEntry first, boolean hasMore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104363")) {
            return (String) change.ipc$dispatch("104363", new Object[]{first, hasMore});
        }
        // Keys shorter than the width are right-padded with spaces and longer ones are kept whole;
        // key "id" with value 7 and hasMore false gives "id   =>  7", and a null value prints as
        // "null".
        if (hasMore)
            return String.format("%-32s =>  %s", first.key(), first.value());
        else
            return String.format("%-4s =>  %s", first.key(), first.value());
    }
}
