/*
 * Funnels every info, warn and error call of the design code into LogUtil2.log under one fixed
 * module tag, passing the caller's tag as a sub-tag and an android.util.Log priority as the level.
 * Each public method picks a level and hands off to one of three private formatters: one for plain
 * text, one for a key/value map and one for a throwable. All three formatters replace a null tag
 * with an empty string before logging. Every method first checks the static $ipChange handler and,
 * when the runtime supports the call, forwards its arguments there and skips its own body.
 */
package me.ele.design;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.log.LogUtil2;

/**
 * Design 模块专用的日志套件。
 */
public class DesignLog {
    /**
     * Handler checked at the start of every method; when AndroidInstantRuntime.support accepts it
     * for that method, the arguments are forwarded to it instead of running the local body.
     */
    private static transient IpChange $ipChange;

    /**
     * Module tag shared by every entry, while the caller's tag travels as the second argument, so
     * all design logs can be filtered by this one value.
     */
    private static final String LOG_TAG = "design_module";

    private static void logText(String tag, int level, String msg) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99781")) {
            $ipChange.ipc$dispatch("99781", new Object[]{tag, new Integer(level), msg});
            return;
        }
        // A null tag becomes an empty string so LogUtil2 always receives a non-null sub-tag; the
        // message itself is passed through unchanged, null included.
        tag = tag != null ? tag : "";
        LogUtil2.log(LOG_TAG, tag, level, msg);
    }

    private static void logMap(String tag, int level, Map<String, Object> values) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99786")) {
            $ipChange.ipc$dispatch("99786", new Object[]{tag, new Integer(level), values});
            return;
        }
        tag = tag != null ? tag : "";
        // Null and empty maps both log an empty string; only a non-empty map is formatted with
        // LogUtil2.mapToString.
        LogUtil2.log(LOG_TAG, tag, level,
                     values != null ? values.isEmpty() ? "" : LogUtil2.mapToString(values) : "");
    }

    private static void logThrowable(String tag, int level, Throwable e) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99790")) {
            $ipChange.ipc$dispatch("99790", new Object[]{tag, new Integer(level), e});
            return;
        }
        tag = tag != null ? tag : "";
        // The throwable goes to stackToString as given, so how a null throwable is rendered
        // depends on that helper.
        LogUtil2.log(LOG_TAG, tag, level, LogUtil2.stackToString(e));
    }

    /**
     * Levels are android.util.Log priorities: Log.INFO is 4, Log.WARN is 5 and Log.ERROR is 6.
     */
    public static void info(String tag, String msg) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99774")) {
            $ipChange.ipc$dispatch("99774", new Object[]{tag, msg});
            return;
        }
        logText(tag, Log.INFO, msg);
    }

    public static void info(String tag, Map<String, Object> values) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99778")) {
            $ipChange.ipc$dispatch("99778", new Object[]{tag, values});
            return;
        }
        logMap(tag, Log.INFO, values);
    }

    public static void warn(String tag, String msg) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99793")) {
            $ipChange.ipc$dispatch("99793", new Object[]{tag, msg});
            return;
        }
        logText(tag, Log.WARN, msg);
    }

    public static void warn(String tag, Map<String, Object> values) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99797")) {
            $ipChange.ipc$dispatch("99797", new Object[]{tag, values});
            return;
        }
        logMap(tag, Log.WARN, values);
    }

    /**
     * info has no Throwable overload; only warn and error log stack traces.
     */
    public static void warn(String tag, Throwable e) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99801")) {
            $ipChange.ipc$dispatch("99801", new Object[]{tag, e});
            return;
        }
        logThrowable(tag, Log.WARN, e);
    }

    public static void error(String tag, String msg) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99759")) {
            $ipChange.ipc$dispatch("99759", new Object[]{tag, msg});
            return;
        }
        logText(tag, Log.ERROR, msg);
    }

    public static void error(String tag, Map<String, Object> values) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99765")) {
            $ipChange.ipc$dispatch("99765", new Object[]{tag, values});
            return;
        }
        logMap(tag, Log.ERROR, values);
    }

    public static void error(String tag, Throwable e) {
        final IpChange $ipChange = DesignLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99770")) {
            $ipChange.ipc$dispatch("99770", new Object[]{tag, e});
            return;
        }
        logThrowable(tag, Log.ERROR, e);
    }
}
