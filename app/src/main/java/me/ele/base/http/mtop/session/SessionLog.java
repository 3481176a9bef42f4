/*
 * Routes session-check log messages at debug, info and error levels into one printLog step, with
 * the varargs overloads building their text through formatMessage first. printLog always tries
 * LogWriter under the Network category and, only when DebugConfig.enabled is set, TBSdkLog as
 * well. Every failure is swallowed, so logging never throws into the caller.
 */
package me.ele.base.http.mtop.session;

import android.util.Log;

import me.ele.base.DebugConfig;

import mtopsdk.common.util.TBSdkLog;

/**
 * 会话检查日志工具类
 */
public final class SessionLog {

    private SessionLog() {
    }

    // ---- Debug 级别日志 ----

    static void logDebug(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    static void logDebug(String tag, String format, Object... args) {
        printLog(Log.DEBUG, tag, formatMessage(format, args));
    }

    // ---- Info 级别日志 ----

    static void logInfo(String tag, String msg) {
        printLog(Log.INFO, tag, msg);
    }

    static void logInfo(String tag, String format, Object... args) {
        printLog(Log.INFO, tag, formatMessage(format, args));
    }

    // ------ Error 级别日志 ------
    static void logError(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }

    static void logError(String tag, String format, Object... args) {
        printLog(Log.ERROR, tag, formatMessage(format, args));
    }

    /**
     * 格式化带 {@code %xxx} 占位符的消息，无参数或格式化失败时直接返回消息本身。
     */
    private static String formatMessage(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // With no args the format is returned unchanged, so a literal % is never interpreted; a
        // mismatched pattern such as "%d" with a String argument throws inside String.format and
        // falls back to the raw format text.
        if (args != null && args.length > 0) {
            try {
                return String.format(format, args);
            } catch (Exception ignored) {
                // ignore
            }
        }
        return format;
    }

    // ---- 底层输出实现 ----

    static final String TAG_NETWORK = "Network";

    private static void printLog(int level, String tag, String msg) {
        // 1. 写入日志系统
        try {
            // Each sink has its own try, so a failing LogWriter does not stop the TBSdkLog output.
            me.ele.log.LogWriter.log(TAG_NETWORK, tag, level, msg);
        } catch (Throwable ignored) {
            // ignore
        }
        // 2. debug 模式下输出到 TBSdkLog
        try {
            if (DebugConfig.enabled) {
                // TBSdkLog gets only two levels here: ERROR maps to e, while DEBUG and INFO both
                // go to i.
                if (level == Log.ERROR) {
                    TBSdkLog.e(tag, msg);
                } else {
                    TBSdkLog.i(tag, msg);
                }
            }
        } catch (Throwable ignored) {
            // ignore
        }
    }
}
