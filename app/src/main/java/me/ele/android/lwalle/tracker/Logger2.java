/*
 * Passes module name, tag and message straight to TLog at info, debug, warn or error level. The
 * Format variants, and the overloads that forward to them, build the message with String.format
 * first, so a format that does not fit its arguments throws before anything is logged.
 */
package me.ele.android.lwalle.tracker;

import com.taobao.tao.log.TLog;

public class Logger2 {
    /**
     * A call with nothing after msg binds to this overload, not the varargs one, so msg is logged
     * as is even if it holds a percent sign.
     */
    public static void info(String moduleName, String moduleTag, String msg) {
        TLog.logi(moduleName, moduleTag, msg);
    }

    /** With arguments, the message is a format, as in infoFormat. */
    public static void info(String moduleName, String moduleTag, String format, Object... msg) {
        infoFormat(moduleName, moduleTag, format, msg);
    }

    public static void infoFormat(String moduleName, String moduleTag, String format, Object... msg) {
        TLog.logi(moduleName, moduleTag, String.format(format, msg));
    }

    /**
     * Debug has no varargs overload, so a formatted debug message must go through debugFormat.
     */
    public static void debug(String moduleName, String moduleTag, String msg) {
        TLog.logd(moduleName, moduleTag, msg);
    }

    public static void debugFormat(String moduleName, String moduleTag, String format, Object... msg) {
        TLog.logd(moduleName, moduleTag, String.format(format, msg));
    }

    public static void warn(String moduleName, String moduleTag, String msg) {
        TLog.logw(moduleName, moduleTag, msg);
    }

    /** With arguments, the message is a format, as in warnFormat. */
    public static void warn(String moduleName, String moduleTag, String format, Object... msg) {
        warnFormat(moduleName, moduleTag, format, msg);
    }

    public static void warnFormat(String moduleName, String moduleTag, String format, Object... msg) {
        TLog.logw(moduleName, moduleTag, String.format(format, msg));
    }

    /**
     * The throwable is passed to TLog after the message, reversing the order of this method's
     * parameters.
     */
    public static void warnThrowable(String moduleName, String moduleTag, Throwable throwable, String msg) {
        TLog.logw(moduleName, moduleTag, msg, throwable);
    }

    public static void warnThrowableFormat(String moduleName, String moduleTag, Throwable throwable, String format, Object... msg) {
        TLog.logw(moduleName, moduleTag, String.format(format, msg), throwable);
    }

    public static void error(String moduleName, String moduleTag, String msg) {
        TLog.loge(moduleName, moduleTag, msg);
    }

    public static void errorFormat(String moduleName, String moduleTag, String format, Object... msg) {
        TLog.loge(moduleName, moduleTag, String.format(format, msg));
    }

    /**
     * As with info, a call with only a message picks this overload over the varargs
     * errorThrowable.
     */
    public static void errorThrowable(String moduleName, String moduleTag, Throwable throwable, String msg) {
        TLog.loge(moduleName, moduleTag, msg, throwable);
    }

    /** With arguments, the message is a format, as in errorThrowableFormat. */
    public static void errorThrowable(String moduleName, String moduleTag, Throwable throwable, String format, Object... msg) {
        errorThrowableFormat(moduleName, moduleTag, throwable, format, msg);
    }

    public static void errorThrowableFormat(String moduleName, String moduleTag, Throwable throwable, String format, Object... msg) {
        TLog.loge(moduleName, moduleTag, String.format(format, msg), throwable);
    }
}
