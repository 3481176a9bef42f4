/*
 * Thin static logging facade that routes tagged messages to BaseLogUtil or LogUtil2 under the
 * fixed module name "GlobalNaviBar". Every method first checks AndroidInstantRuntime.support with
 * its own key; when it returns true, the arguments are boxed into an Object array and handed to
 * $ipChange.ipc$dispatch, and the local body is skipped. Otherwise the info, error and plain-level
 * variants end in LogUtil2.log, the Alt variants in LogUtil2.logContent, and debug and logCost in
 * BaseLogUtil.verbose.
 */
package me.ele.globalnavibar.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.BaseLogUtil;

public class GlobalNaviBarLog {
    private static final String TAG = "GlobalNaviBar";
    /**
     * Each method copies this static field into a local once, so its support check and its
     * dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    /**
     * Unlike the other methods, debug goes through BaseLogUtil.verbose and passes no
     * "GlobalNaviBar" module name.
     */
    public static void debug(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98797")) {
            ipChange.ipc$dispatch("98797", new Object[]{tag, message});
        } else {
            BaseLogUtil.verbose(tag, message);
        }
    }

    public static void info(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98810")) {
            ipChange.ipc$dispatch("98810", new Object[]{tag, message});
        } else {
            me.ele.log.LogUtil2.log("GlobalNaviBar", tag, 4, message);
        }
    }

    public static void error(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98801")) {
            ipChange.ipc$dispatch("98801", new Object[]{tag, message});
        } else {
            me.ele.log.LogUtil2.log("GlobalNaviBar", tag, 6, message);
        }
    }

    /**
     * String.valueOf turns a null message into "null" before the newline and the
     * LogUtil2.stackToString text are appended.
     */
    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98805")) {
            ipChange.ipc$dispatch("98805", new Object[]{tag, message, throwable});
            return;
        }
        me.ele.log.LogUtil2.log("GlobalNaviBar", tag, 4, String.valueOf(message) + "\n" + me.ele.log.LogUtil2.stackToString(throwable));
    }

    /**
     * logInfo passes level 4 and logError passes 6, the same values info and error give
     * LogUtil2.log directly.
     */
    public static void logInfo(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98822")) {
            ipChange.ipc$dispatch("98822", new Object[]{tag, message});
        } else {
            logWithLevel(tag, message, 4);
        }
    }

    public static void logError(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98818")) {
            ipChange.ipc$dispatch("98818", new Object[]{tag, message});
        } else {
            logWithLevel(tag, message, 6);
        }
    }

    /**
     * The level is forwarded unchanged, so callers choose any level value.
     */
    public static void logWithLevel(String tag, String message, int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98812")) {
            ipChange.ipc$dispatch("98812", new Object[]{tag, message, Integer.valueOf(level)});
            return;
        }
        me.ele.log.LogUtil2.log("GlobalNaviBar", tag, level, message);
    }

    public static void infoAlt(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98840")) {
            ipChange.ipc$dispatch("98840", new Object[]{tag, message});
        } else {
            logWithLevelAlt(tag, message, 4);
        }
    }

    public static void errorAlt(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98835")) {
            ipChange.ipc$dispatch("98835", new Object[]{tag, message});
        } else {
            logWithLevelAlt(tag, message, 6);
        }
    }

    /**
     * Only the call to LogUtil2.logContent separates this from logWithLevel; the support check is
     * negated but keeps the same dispatch-or-log choice.
     */
    public static void logWithLevelAlt(String tag, String message, int level) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "98828")) {
            me.ele.log.LogUtil2.logContent("GlobalNaviBar", tag, level, message);
        } else {
            ipChange.ipc$dispatch("98828", new Object[]{tag, message, Integer.valueOf(level)});
        }
    }

    /**
     * The caller's tag becomes message text under the tag "GNBToolbarTimeRecord", so a tag "init"
     * with cost 12 logs "init, cost: 12" at debug.
     */
    public static void logCost(String tag, long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98825")) {
            ipChange.ipc$dispatch("98825", new Object[]{tag, Long.valueOf(cost)});
            return;
        }
        debug("GNBToolbarTimeRecord", String.valueOf(tag) + ", cost: " + cost);
    }
}
