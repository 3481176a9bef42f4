/*
 * Turns caller text or key-value maps into log entries handed to LogUtil2, with TAG as the first
 * tag and the caller's tag as the second on every LogUtil2 call. Each public method picks a level
 * from android.util.Log and one of two routes: the plain names go through writeText, writeMap or
 * writeThrowable, and the remote-prefixed names go through writeTextRemote or writeMapRemote. Text
 * methods first run their pattern and arguments through format, so a bad pattern becomes the
 * exception message instead of a throw. Every method, private ones included, first asks
 * AndroidInstantRuntime whether $ipChange handles its key; if so, the arguments are forwarded
 * there and the body is skipped. The class keeps no state beyond TAG and $ipChange.
 */
package me.ele.newretail.common.log2;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;
import java.util.Map;

import me.ele.log.LogUtil2;

/**
 * NewRetail 日志, 统一以 "NewRetail" 作为一级 tag 输出
 */
public class NrLog {

    /**
     * Formats first and then writes at Log.VERBOSE, for example verbose("Cart", "count=%d", 3)
     * sends the text count=3; no level check happens here, so the formatting runs on every call.
     */
    public static void verbose(String tag, String format, Object... args) {
        // When AndroidInstantRuntime reports that $ipChange covers this method's key, the raw
        // arguments, including the varargs array, are passed on and nothing is formatted or
        // written here; the same check opens every method below.
        if (AndroidInstantRuntime.support($ipChange, "7613")) {
            $ipChange.ipc$dispatch("7613", new Object[]{tag, format, args});
        } else {
            writeText(tag, format(format, args), Log.VERBOSE);
        }
    }

    /**
     * The map form skips format entirely; the map goes to LogUtil2.logMap as given, and its
     * entries are rendered there rather than in this class.
     */
    public static void verbose(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7615")) {
            $ipChange.ipc$dispatch("7615", new Object[]{tag, map});
        } else {
            writeMap(tag, map, Log.VERBOSE);
        }
    }

    /**
     * Same path as the text form of verbose, at Log.DEBUG (3).
     */
    public static void debug(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7576")) {
            $ipChange.ipc$dispatch("7576", new Object[]{tag, format, args});
        } else {
            writeText(tag, format(format, args), Log.DEBUG);
        }
    }

    public static void debug(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7579")) {
            $ipChange.ipc$dispatch("7579", new Object[]{tag, map});
        } else {
            writeMap(tag, map, Log.DEBUG);
        }
    }


    /**
     * Same path at Log.INFO (4).
     */
    public static void info(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7591")) {
            $ipChange.ipc$dispatch("7591", new Object[]{tag, format, args});
        } else {
            writeText(tag, format(format, args), Log.INFO);
        }
    }


    public static void info(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7596")) {
            $ipChange.ipc$dispatch("7596", new Object[]{tag, map});
        } else {
            writeMap(tag, map, Log.INFO);
        }
    }


    /**
     * Same path at Log.WARN (5).
     */
    public static void warn(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7618")) {
            $ipChange.ipc$dispatch("7618", new Object[]{tag, format, args});
        } else {
            writeText(tag, format(format, args), Log.WARN);
        }
    }


    public static void warn(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7626")) {
            $ipChange.ipc$dispatch("7626", new Object[]{tag, map});
        } else {
            writeMap(tag, map, Log.WARN);
        }
    }


    /**
     * Error text goes through writeText like the other levels, not through writeThrowable;
     * errorWithThrowable is the only public method that attaches an exception.
     */
    public static void error(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7580")) {
            $ipChange.ipc$dispatch("7580", new Object[]{tag, format, args});
        } else {
            writeText(tag, format(format, args), Log.ERROR);
        }
    }


    public static void error(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7582")) {
            $ipChange.ipc$dispatch("7582", new Object[]{tag, map});
        } else {
            writeMap(tag, map, Log.ERROR);
        }
    }


    /**
     * The message is formatted before the throwable is attached, and e is handed on without being
     * inspected here.
     */
    public static void errorWithThrowable(String tag, Throwable e, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7584")) {
            $ipChange.ipc$dispatch("7584", new Object[]{tag, e, format, args});
        } else {
            writeThrowable(tag, format(format, args), e);
        }

    }


    /**
     * The remote-prefixed methods mirror the plain ones level for level but write through
     * writeTextRemote and writeMapRemote; none of them takes a Throwable.
     */
    public static void remoteVerbose(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7718")) {
            $ipChange.ipc$dispatch("7718", new Object[]{tag, format, args});
        } else {
            writeTextRemote(tag, format(format, args), Log.VERBOSE);
        }
    }


    /**
     * Map form of the remote path: no formatting, the map goes straight to writeMapRemote.
     */
    public static void remoteVerbose(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7721")) {
            $ipChange.ipc$dispatch("7721", new Object[]{tag, map});
        } else {
            writeMapRemote(tag, map, Log.VERBOSE);
        }
    }


    /**
     * Remote text at Log.DEBUG, through LogUtil2.logContent.
     */
    public static void remoteDebug(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7633")) {
            $ipChange.ipc$dispatch("7633", new Object[]{tag, format, args});
        } else {
            writeTextRemote(tag, format(format, args), Log.DEBUG);
        }
    }


    public static void remoteDebug(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7639")) {
            $ipChange.ipc$dispatch("7639", new Object[]{tag, map});
        } else {
            writeMapRemote(tag, map, Log.DEBUG);
        }
    }


    public static void remoteInfo(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7678")) {
            $ipChange.ipc$dispatch("7678", new Object[]{tag, format, args});
        } else {
            writeTextRemote(tag, format(format, args), Log.INFO);
        }
    }


    public static void remoteInfo(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7684")) {
            $ipChange.ipc$dispatch("7684", new Object[]{tag, map});
        } else {
            writeMapRemote(tag, map, Log.INFO);
        }
    }


    public static void remoteWarn(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7726")) {
            $ipChange.ipc$dispatch("7726", new Object[]{tag, format, args});
        } else {
            writeTextRemote(tag, format(format, args), Log.WARN);
        }
    }


    public static void remoteWarn(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7729")) {
            $ipChange.ipc$dispatch("7729", new Object[]{tag, map});
        } else {
            writeMapRemote(tag, map, Log.WARN);
        }
    }


    /**
     * Remote text at Log.ERROR (6), carrying no throwable.
     */
    public static void remoteError(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7644")) {
            $ipChange.ipc$dispatch("7644", new Object[]{tag, format, args});
        } else {
            writeTextRemote(tag, format(format, args), Log.ERROR);
        }
    }


    public static void remoteError(String tag, Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "7647")) {
            $ipChange.ipc$dispatch("7647", new Object[]{tag, map});
        } else {
            writeMapRemote(tag, map, Log.ERROR);
        }
    }

    /**
     * Each write helper catches Exception from LogUtil2 and prints its stack trace, so a failing
     * sink does not propagate to the logging caller; Errors are not caught.
     */
    private static void writeMap(String tag, Map<String, Object> map, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7600")) {
            $ipChange.ipc$dispatch("7600", new Object[]{tag, map, level});
            return;
        }
        try {
            LogUtil2.logMap(TAG, tag, level, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The format parameter here already holds finished text produced by format, so no further
     * substitution happens in this method.
     */
    private static void writeText(String tag, String format, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7605")) {
            $ipChange.ipc$dispatch("7605", new Object[]{tag, format, level});
            return;
        }
        try {
            LogUtil2.log(TAG, tag, level, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from errorWithThrowable; no level argument is passed, because
     * LogUtil2.logError2 is called with just the tags, text and throwable.
     */
    private static void writeThrowable(String tag, String format, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "7588")) {
            $ipChange.ipc$dispatch("7588", new Object[]{tag, format, throwable});
            return;
        }
        try {
            LogUtil2.logError2(TAG, tag, format, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Target of all five remote map methods, which reach it through LogUtil2.logMapLocal with the
     * level passed through.
     */
    private static void writeMapRemote(String tag, Map<String, Object> map, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7689")) {
            $ipChange.ipc$dispatch("7689", new Object[]{tag, map, level});
            return;
        }
        try {
            LogUtil2.logMapLocal(TAG, tag, level, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes remoteOnly to LogUtil2.logMapWithCloud, alongside the usual tags, level and map.
     */
    @SuppressWarnings("unused")
    private static void writeMapFlagged(String tag, Map<String, Object> map, int level, boolean remoteOnly) {
        if (AndroidInstantRuntime.support($ipChange, "7695")) {
            $ipChange.ipc$dispatch("7695", new Object[]{tag, map, level, remoteOnly});
            return;
        }
        try {
            LogUtil2.logMapWithCloud(TAG, tag, level, map, remoteOnly);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Target of all five remote text methods, through the LogUtil2.logContent overload without a
     * flag; writeTextFlagged calls the overload that adds remoteOnly.
     */
    private static void writeTextRemote(String tag, String format, int level) {
        if (AndroidInstantRuntime.support($ipChange, "7703")) {
            $ipChange.ipc$dispatch("7703", new Object[]{tag, format, level});
            return;
        }
        try {
            LogUtil2.logContent(TAG, tag, level, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void writeTextFlagged(String tag, String format, int level, boolean remoteOnly) {
        if (AndroidInstantRuntime.support($ipChange, "7710")) {
            $ipChange.ipc$dispatch("7710", new Object[]{tag, format, level, remoteOnly});
            return;
        }
        try {
            LogUtil2.logContent(TAG, tag, level, format, remoteOnly);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls LogUtil2.logError, whereas writeThrowable calls logError2; writeThrowableFlagged adds
     * remoteOnly to the same logError name.
     */
    private static void writeThrowableRemote(String tag, String format, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "7656")) {
            $ipChange.ipc$dispatch("7656", new Object[]{tag, format, throwable});
            return;
        }
        try {
            LogUtil2.logError(TAG, tag, format, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void writeThrowableFlagged(String tag, String format, Throwable throwable, boolean remoteOnly) {
        if (AndroidInstantRuntime.support($ipChange, "7668")) {
            $ipChange.ipc$dispatch("7668", new Object[]{tag, format, throwable, remoteOnly});
            return;
        }
        try {
            LogUtil2.logError(TAG, tag, format, throwable, remoteOnly);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 格式化失败时返回异常信息
    private static String format(String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7571")) {
            return (String) $ipChange.ipc$dispatch("7571", new Object[]{format, args});
        }
        String s;
        // Callers pass patterns even when there are no arguments, so a literal percent sign must
        // be written as %%; a lone trailing % throws, and the caught message replaces the text.
        try {
            // Locale.US fixes number formatting regardless of the device locale, so %.2f of
            // 3.14159 gives 3.14 and never 3,14.
            s = String.format(Locale.US, format, args);
        } catch (Exception e) {
            s = e.getMessage();
        }
        return s;
    }

    /**
     * Package-private, so other classes in log2 can read the same first-level tag.
     */
    static final String TAG = "NewRetail";
    private static transient IpChange $ipChange;
}
