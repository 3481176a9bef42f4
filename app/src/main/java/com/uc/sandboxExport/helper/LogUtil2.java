/*
 * Writes log lines to the platform log. The logInfo and logError varargs forms format the message
 * with String.format, pull a trailing Throwable out of the arguments, and pass both to printLog.
 * printLog writes the message and, when there is a Throwable, its toString and stack trace as two
 * more lines. Every line goes through PrintlnReflector, which calls Log.println by reflection and
 * switches to a direct call once that fails.
 */
package com.uc.sandboxExport.helper;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Log util for sandbox.
 */
public final class LogUtil2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2027050505);
    }

    /**
     * Caches the reflected Log.println method found in the static initializer; it stays null when
     * the lookup fails.
     */
    public static final class PrintlnReflector {
        private static transient IpChange $ipChange;
        private static Method printlnMethod;

        static {
            ReportUtil.addClassCallTime(-1919615866);
            try {
                Class<?> logClass = Class.forName("android.util.Log");
                printlnMethod =
                        logClass.getDeclaredMethod("println", Integer.TYPE, String.class, String.class);
            } catch (Throwable e) {
                // Ignore
            }
        }

        public static void println(int priority, String tag, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "189990")) {
                change.ipc$dispatch("189990", new Object[]{Integer.valueOf(priority), tag, msg});
                return;
            }
            // After one failed invoke the cached method is cleared, so every later call goes
            // straight to the direct Log.println below.
            if (printlnMethod != null) {
                try {
                    printlnMethod.invoke(null, priority, tag, msg);
                    return;
                } catch (Throwable e) {
                    /*
                     * Use Log.println() if this method is not available.
                     */
                    printlnMethod = null;
                }
            }
            Log.println(priority, tag, msg);
        }
    }

    public static String format(String msgFormat, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190018")) {
            return (String) change.ipc$dispatch("190018", new Object[]{msgFormat, args});
        }
        try {
            // Null or empty args leave the text unformatted, so a literal percent sign is kept; a
            // format error also returns the original text instead of throwing.
            if (args != null && args.length != 0) {
                msgFormat = String.format(Locale.getDefault(), msgFormat, args);
            }
        } catch (Throwable e) {
        }
        return msgFormat;
    }

    public static Throwable extractThrowable(Object[] args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190026")) {
            return (Throwable) change.ipc$dispatch("190026", new Object[]{args});
        }
        if (args == null || args.length == 0) {
            return null;
        }
        // Only the last argument is checked. With logError(tag, "load %s failed", name, e) this
        // yields e, and String.format ignores the extra argument, giving "load lib failed" when
        // name is "lib".
        Object extraParam = args[args.length - 1];
        if (extraParam instanceof Throwable) {
            return (Throwable) extraParam;
        }
        return null;
    }

    public static void printLog(int priority, String tag, String logMsg, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190032")) {
            change.ipc$dispatch("190032", new Object[]{Integer.valueOf(priority), tag, logMsg, t});
            return;
        }
        PrintlnReflector.println(priority, tag, logMsg);
        // Each extra line is a separate println call, so all three lines share the given priority
        // and tag.
        if (t != null) {
            /*
             * Log exception message.
             */
            PrintlnReflector.println(priority, tag, t.toString());

            /*
             * The stack trace message
             */
            PrintlnReflector.println(priority, tag, Log.getStackTraceString(t));
        }
    }

    public static void logInfo(String tag, String msgFormat, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190064")) {
            change.ipc$dispatch("190064", new Object[]{tag, msgFormat, args});
            return;
        }
        // Both branches below reach printLog with the same priority; t is null when no trailing
        // Throwable was passed.
        String logMsg = format(msgFormat, args);
        Throwable t = extractThrowable(args);
        if (t != null) {
            printLog(Log.INFO, tag, logMsg, t);
        } else {
            printLog(Log.INFO, tag, logMsg, null);
        }
    }

    public static void logError(String tag, String msgFormat, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190072")) {
            change.ipc$dispatch("190072", new Object[]{tag, msgFormat, args});
            return;
        }
        String logMsg = format(msgFormat, args);
        Throwable t = extractThrowable(args);
        // Delegates to the two-argument or three-argument overload, both of which log at ERROR
        // through printLog.
        if (t != null) {
            logError(tag, logMsg, t);
        } else {
            logError(tag, logMsg);
        }
    }

    public static void logError(String tag, String logMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190044")) {
            change.ipc$dispatch("190044", new Object[]{tag, logMsg});
        } else {
            printLog(Log.ERROR, tag, logMsg, null);
        }
    }

    public static void logError(String tag, String logMsg, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190049")) {
            change.ipc$dispatch("190049", new Object[]{tag, logMsg, t});
        } else {
            printLog(Log.ERROR, tag, logMsg, t);
        }
    }
}
