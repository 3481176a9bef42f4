/*
 * Static helpers that send navigation-bar log lines to Logger2 or LogFacade, with the fixed tag
 * "GlobalNaviBar" going first and the caller's tag second on every LogFacade call. Each method
 * first reads $ipChange and asks AndroidInstantRuntime.support whether its key is handled there.
 * If it is, the arguments are boxed into an Object array and passed to ipc$dispatch in place of
 * the local body. The info and error shortcuts forward to logWithLevel, which calls
 * LogFacade.logMessage, or to printWithLevel, which calls LogFacade.log. logCost goes through
 * logDebug. No method depends on another being called first.
 */
package me.ele.globalnavibar.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.log.LogFacade;

public class NaviLog {
    /**
     * Shared by every method, each of which copies it into a local once so the support check and
     * the dispatch use the same value.
     */
    private static transient IpChange $ipChange;
    /**
     * logDebug and logCost never pass this tag; they go to Logger2.debug with only the caller's
     * tag or the timing tag.
     */
    private static final String TAG = "GlobalNaviBar";

    public static void logDebug(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81692")) {
            Logger2.debug(tag, msg);
        } else {
            ipChange.ipc$dispatch("81692", new Object[]{tag, msg});
        }
    }

    public static void printInfo(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81707")) {
            LogFacade.logMessage(TAG, tag, Log.INFO, msg);
        } else {
            ipChange.ipc$dispatch("81707", new Object[]{tag, msg});
        }
    }

    public static void printError(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81698")) {
            LogFacade.logMessage(TAG, tag, Log.ERROR, msg);
        } else {
            ipChange.ipc$dispatch("81698", new Object[]{tag, msg});
        }
    }

    public static void printInfoWithThrowable(String tag, String msg, Throwable error) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81702")) {
            // The message and the stack trace are joined with a newline, so "load failed" becomes
            // "load failed\n" followed by the trace text of error.
            LogFacade.logMessage(TAG, tag, Log.INFO, msg + "\n" + LogFacade.stackTraceOf(error));
        } else {
            ipChange.ipc$dispatch("81702", new Object[]{tag, msg, error});
        }
    }

    public static void logInfo(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81714")) {
            logWithLevel(tag, msg, Log.INFO);
        } else {
            ipChange.ipc$dispatch("81714", new Object[]{tag, msg});
        }
    }

    public static void logError(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81713")) {
            logWithLevel(tag, msg, Log.ERROR);
        } else {
            ipChange.ipc$dispatch("81713", new Object[]{tag, msg});
        }
    }

    public static void logWithLevel(String tag, String msg, int level) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81710")) {
            LogFacade.logMessage(TAG, tag, level, msg);
        } else {
            // The int level is boxed so that it fits in the Object array beside the two strings.
            ipChange.ipc$dispatch("81710", new Object[]{tag, msg, Integer.valueOf(level)});
        }
    }

    public static void logInfoTagged(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81728")) {
            printWithLevel(tag, msg, Log.INFO);
        } else {
            ipChange.ipc$dispatch("81728", new Object[]{tag, msg});
        }
    }

    public static void logErrorTagged(String tag, String msg) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81724")) {
            printWithLevel(tag, msg, Log.ERROR);
        } else {
            ipChange.ipc$dispatch("81724", new Object[]{tag, msg});
        }
    }

    public static void printWithLevel(String tag, String msg, int level) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81720")) {
            // This is LogFacade.log, not the logMessage call in logWithLevel, so the Tagged
            // variants reach a different LogFacade entry point than logInfo and logError.
            LogFacade.log(TAG, tag, level, msg);
        } else {
            ipChange.ipc$dispatch("81720", new Object[]{tag, msg, Integer.valueOf(level)});
        }
    }

    public static void logCost(String tag, long cost) {
        final IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "81717")) {
            // For example, logCost("render", 12) writes "render, cost: 12" under the tag
            // "GNBToolbarTimeRecord". Because it calls logDebug, that method's own support check
            // also applies.
            logDebug("GNBToolbarTimeRecord", tag + ", cost: " + cost);
        } else {
            ipChange.ipc$dispatch("81717", new Object[]{tag, Long.valueOf(cost)});
        }
    }
}
