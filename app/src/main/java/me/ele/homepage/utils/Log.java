/*
 * Thin front over AppLogger for home page code: every method passes the fixed tag "HomePage", then
 * the caller's module name, then its remaining arguments in the same order to the matching
 * AppLogger method. Overloads come in debug, info, warn and error groups, each with plain and
 * format variants and with or without a saveToFile flag; the error group adds variants carrying a
 * Throwable.
 */
package me.ele.homepage.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;

public class Log {

    private static transient IpChange $ipChange;
    /**
     * Fixed first argument of every AppLogger call here; callers choose only the module.
     */
    private static final String tag = "HomePage";

    // debug

    public static void d(String module, String msg) {
        // Java picks this two-String overload over the varargs one when no further argument is
        // given, so d(m, "50%s") goes to logDebug as plain text, not to logDebugFormat.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46977")) {
            change.ipc$dispatch("46977", new Object[]{module, msg});
            return;
        }
        AppLogger.logDebug(tag, module, msg);
    }

    /**
     * Same as d(module, msg) but hands saveToFile through for AppLogger to act on.
     */
    public static void d(String module, boolean saveToFile, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46987")) {
            change.ipc$dispatch("46987", new Object[]{module, Boolean.valueOf(saveToFile), msg});
            return;
        }
        AppLogger.logDebug(tag, module, saveToFile, msg);
    }

    /**
     * fmt and objs reach logDebugFormat unformatted; a call with at least one argument after fmt
     * lands here.
     */
    public static void d(String module, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46994")) {
            change.ipc$dispatch("46994", new Object[]{module, fmt, objs});
            return;
        }
        AppLogger.logDebugFormat(tag, module, fmt, objs);
    }

    /**
     * saveToFile comes before fmt here and in the info, warn and error counterparts, matching the
     * AppLogger parameter order.
     */
    public static void d(String module, boolean saveToFile, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46998")) {
            change.ipc$dispatch("46998", new Object[]{module, Boolean.valueOf(saveToFile), fmt, objs});
            return;
        }
        AppLogger.logDebugFormat(tag, module, saveToFile, fmt, objs);
    }

    // info

    public static void i(String module, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47082")) {
            change.ipc$dispatch("47082", new Object[]{module, msg});
            return;
        }
        AppLogger.logInfo(tag, module, msg);
    }

    public static void i(String module, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47090")) {
            change.ipc$dispatch("47090", new Object[]{module, fmt, objs});
            return;
        }
        AppLogger.logInfoFormat(tag, module, fmt, objs);
    }

    public static void i(String module, boolean saveToFile, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47097")) {
            change.ipc$dispatch("47097", new Object[]{module, Boolean.valueOf(saveToFile), msg});
            return;
        }
        AppLogger.logInfo(tag, module, saveToFile, msg);
    }

    public static void i(String module, boolean saveToFile, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47107")) {
            change.ipc$dispatch("47107", new Object[]{module, Boolean.valueOf(saveToFile), fmt, objs});
            return;
        }
        AppLogger.logInfoFormat(tag, module, saveToFile, fmt, objs);
    }

    // warn

    public static void w(String module, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47111")) {
            change.ipc$dispatch("47111", new Object[]{module, msg});
            return;
        }
        AppLogger.logWarn(tag, module, msg);
    }

    public static void w(String module, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47119")) {
            change.ipc$dispatch("47119", new Object[]{module, fmt, objs});
            return;
        }
        AppLogger.logWarnFormat(tag, module, fmt, objs);
    }

    public static void w(String module, boolean saveToFile, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47124")) {
            change.ipc$dispatch("47124", new Object[]{module, Boolean.valueOf(saveToFile), msg});
            return;
        }
        AppLogger.logWarn(tag, module, saveToFile, msg);
    }

    /**
     * Warn counterpart of the four-argument debug and info forms; with no objs given,
     * logWarnFormat still receives fmt and an empty array.
     */
    public static void w(String module, boolean saveToFile, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47133")) {
            change.ipc$dispatch("47133", new Object[]{module, Boolean.valueOf(saveToFile), fmt, objs});
            return;
        }
        AppLogger.logWarnFormat(tag, module, saveToFile, fmt, objs);
    }

    // error

    public static void e(String module, String msg) {
        // Error without a Throwable; the Throwable-taking forms below go to logErrorThrowable and
        // logErrorThrowableFormat.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47010")) {
            change.ipc$dispatch("47010", new Object[]{module, msg});
            return;
        }
        AppLogger.logError(tag, module, msg);
    }

    public static void e(String module, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47017")) {
            change.ipc$dispatch("47017", new Object[]{module, fmt, objs});
            return;
        }
        AppLogger.logErrorFormat(tag, module, fmt, objs);
    }

    public static void e(String module, boolean saveToFile, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47023")) {
            change.ipc$dispatch("47023", new Object[]{module, Boolean.valueOf(saveToFile), msg});
            return;
        }
        AppLogger.logError(tag, module, saveToFile, msg);
    }

    public static void e(String module, boolean saveToFile, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47031")) {
            change.ipc$dispatch("47031", new Object[]{module, Boolean.valueOf(saveToFile), fmt, objs});
            return;
        }
        AppLogger.logErrorFormat(tag, module, saveToFile, fmt, objs);
    }

    // error with e

    public static void e(String module, Throwable e) {
        // Log.e(m, null) does not compile: e(String, String) and e(String, Throwable) both accept
        // null and neither is more specific, so callers must cast the null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47041")) {
            change.ipc$dispatch("47041", new Object[]{module, e});
            return;
        }
        AppLogger.logErrorThrowable(tag, module, e);
    }

    /**
     * The Throwable comes before msg; a call written e(m, msg, t) instead binds to e(String,
     * String, Object...), and logErrorFormat gets t only as a format argument.
     */
    public static void e(String module, Throwable e, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47048")) {
            change.ipc$dispatch("47048", new Object[]{module, e, msg});
            return;
        }
        AppLogger.logErrorThrowable(tag, module, e, msg);
    }

    public static void e(String module, Throwable e, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47056")) {
            change.ipc$dispatch("47056", new Object[]{module, e, fmt, objs});
            return;
        }
        AppLogger.logErrorThrowableFormat(tag, module, e, fmt, objs);
    }

    /**
     * saveToFile sits between module and Throwable, and no (module, saveToFile, Throwable) form
     * without a message exists.
     */
    public static void e(String module, boolean saveToFile, Throwable e, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47065")) {
            change.ipc$dispatch("47065", new Object[]{module, Boolean.valueOf(saveToFile), e, msg});
            return;
        }
        AppLogger.logErrorThrowable(tag, module, saveToFile, e, msg);
    }

    /**
     * Longest form: module, flag, Throwable, format and arguments go to logErrorThrowableFormat in
     * this same order.
     */
    public static void e(String module, boolean saveToFile, Throwable e, String fmt, Object... objs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47076")) {
            change.ipc$dispatch("47076", new Object[]{module, Boolean.valueOf(saveToFile), e, fmt, objs});
            return;
        }
        AppLogger.logErrorThrowableFormat(tag, module, saveToFile, e, fmt, objs);
    }
}
