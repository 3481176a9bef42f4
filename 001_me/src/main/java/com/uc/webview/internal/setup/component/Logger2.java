/*
 * Logs component messages: log formats a message and hands it to printLog, which drops the levels
 * the filter rejects. printLog writes the rest to logcat through LogPrinter and, when KLogHandler
 * is enabled, also posts them to KLog with the level translated through LevelMap. LogPrinter looks
 * up android.util.Log.println once by reflection, calls it through PrivacyApi.invoke, and falls
 * back to the direct call if that throws. Each method first defers to a supported IpChange
 * handler.
 */
package com.uc.webview.internal.setup.component;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.base.klog.KLogHandler;

import java.lang.reflect.Method;
import java.util.Locale;

import p.r.o.x.y.PrivacyApi;

/**
 * android.util.Log 的封装类，用于组件模块日志输出。
 */
public final class Logger2 {
    private static transient IpChange $ipChange;
    /**
     * Because DEBUG is false, isLoggable drops VERBOSE (2) and DEBUG (3) and lets INFO (4) and
     * above through.
     */
    static final boolean DEBUG = false;

    // 用于对应 android.util.Log 的级别定义（内部使用）
    private static final int _LVL_DEBUG = 3;

    /**
     * The table has nine entries, so printLog can only index it with levels 0 to 8, or with 99,
     * which it redirects to index 4.
     */
    static final class LevelMap {
        // android.util.Log level -> KLog level
        private final static int[] LEVELS = { 0, 0, 0, 0, 1, 2, 3, 3, 3 };
    }

    // True when messages of this level are filtered out
    static boolean isLoggable(int level) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235926")) {
			return (Boolean) change.ipc$dispatch("235926", new Object[]{level});
		}

        return !DEBUG && level <= _LVL_DEBUG;
    }

    /**
     * 普通信息，提供给开发人员调试相关等
     *
     * @param tag  输出标记，此参数可为 null 或 ""
     * @param msg  输出内容，此参数可为 null 或 ""
     * @param args 格式化参数，以及可能的 Throwable 参数
     */
    public static void log(String tag, String msg, Object... args) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235930")) {
			change.ipc$dispatch("235930", new Object[]{tag, msg, args});
			return;
		}

        int level = Log.INFO;
        // log always uses INFO, which is above the threshold of 3, so while DEBUG is false every
        // call is formatted and printed.
        if (DEBUG || !isLoggable(level)) {
            msg = formatMessage(msg, args);
            Throwable tr;
            // A trailing Throwable stays in args and also reaches String.format, which ignores
            // extra arguments that have no matching specifier.
            if ((tr = extractThrowable(args)) != null) {
				printLog(level, tag, msg, tr);
			} else {
				printLog(level, tag, msg, null);
			}
        }
    }

    static void printLog(int level, String tag, String msg, Throwable e) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235935")) {
			change.ipc$dispatch("235935", new Object[]{level, tag, msg, e});
			return;
		}

        // The filter is repeated here so that callers who skip log are filtered too.
        if (isLoggable(level)) {
			return;
		}
        // level 99 is not printed to logcat and goes to KLog as INFO
        if (level != 99) {
            LogPrinter.println(level, tag, msg);
            if (e != null) {
                LogPrinter.println(level, tag, Log.getStackTraceString(e));
            }
        }
        // KLog receives every message that passes the filter, including level 99, which skipped
        // logcat.
        if (KLogHandler.isEnabled()) {
            KLogHandler.postLogMessage(System.currentTimeMillis(),
                    android.os.Process.myPid(), android.os.Process.myTid(),
                    LevelMap.LEVELS[level == 99 ? 4 : level], tag, msg, e);
        }
    }

    static String formatMessage(String msgFormat, Object... args) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235947")) {
			return (String) change.ipc$dispatch("235947", new Object[]{msgFormat, args});
		}

        // With no args the message is returned unchanged, so a '%' in it is never read as a
        // specifier; with args, a format mismatch throws.
        return args == null || args.length == 0
                ? msgFormat
                : String.format(Locale.getDefault(), msgFormat, args);
    }

    static Throwable extractThrowable(Object[] args) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "235957")) {
			return (Throwable) change.ipc$dispatch("235957", new Object[]{args});
		}

        if (args == null || args.length == 0) {
			return null;
		}
        // Only the last argument is checked, so a Throwable in any other position is treated as a
        // format argument.
        Object obj = args[args.length - 1];
        if (!(obj instanceof Throwable)) {
			return null;
		}
        return (Throwable) obj;
    }

    public static final class LogPrinter {
        private static transient IpChange $ipChange;
        private static Method printlnMethod;

        static {
            // If the lookup fails, printlnMethod stays null and println goes straight to
            // Log.println.
            try {
                Class<?> clazz = Class.forName("android.util.Log");
                printlnMethod = clazz.getDeclaredMethod("println", int.class, String.class, String.class);
            } catch (Throwable ignored) {
            }
        }

        static void println(int level, String tag, String msg) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235903")) {
				change.ipc$dispatch("235903", new Object[]{level, tag, msg});
				return;
			}

            // Example: INFO with tag "Setup" becomes "I Setup"; levels other than INFO and WARN
            // get two spaces.
            tag = (level == Log.INFO ? "I " : (level == Log.WARN ? "W " : "  ")) + tag;
            // INFO and WARN go out at ERROR level when printed through reflection
            int realLevel = (level == Log.INFO || level == Log.WARN) ? Log.ERROR : level;
            if (printlnMethod != null) {
                try {
                    // The receiver is null because Log.println is static.
                    PrivacyApi.invoke(printlnMethod, null, realLevel, tag, msg);
                    return;
                } catch (Throwable ignored) {
                    // Clearing the field makes later calls skip reflection; this call then falls
                    // through to Log.println with the original level rather than realLevel.
                    printlnMethod = null;
                }
            }
            Log.println(level, tag, msg);
        }
    }
}
