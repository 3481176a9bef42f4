/*
 * Writes log lines to the Android log at a given priority, formatting messages from printf-style
 * arguments and treating a trailing Throwable argument as an error to print. The formatted helpers
 * call format and extractThrowable, then hand off to printLog, which writes the message and, when
 * a throwable exists, its toString and stack trace as separate lines through ReflectiveLogPrinter.
 * ReflectiveLogPrinter resolves Log.println by reflection once and falls back to a direct
 * Log.println call. Each method first asks AndroidInstantRuntime.support about its id and, when
 * supported, forwards its arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package com.uc.sandboxExport.helper;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.Locale;

import p.r.o.x.y.PrivacyApi;

/**
 * Log hack<br/>
 *
 */
public final class Logger2 {
    /**
     * Dispatch target read at the start of each outer-class method; the nested printer keeps its
     * own separate field.
     */
    private static transient IpChange $ipChange;

    public static String format(String formatString, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176700")) {
            return (String) ipChange.ipc$dispatch("176700", new Object[]{formatString, args});
        }
        try {
            // With no arguments the string is returned untouched, so a message such as "100%" is
            // logged as-is. A bad pattern such as format("%d", "x") throws inside String.format,
            // is swallowed, and also returns the raw "%d".
            if (args != null && args.length != 0) {
                return String.format(Locale.getDefault(), formatString, args);
            }
        } catch (Throwable t) {
            // nothing
        }
        return formatString;
    }

    public static Throwable extractThrowable(Object[] args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176714")) {
            return (Throwable) ipChange.ipc$dispatch("176714", new Object[]{args});
        } else if (args == null || args.length == 0) {
            return null;
        } else {
            // Only the last argument is checked, so a Throwable in any other position is not
            // extracted. It also still serves as a format argument: ("failed %s", e) puts e's
            // toString into the message and then prints the stack trace as well.
            Object lastArg = args[args.length - 1];
            if (lastArg instanceof Throwable) {
                return (Throwable) lastArg;
            }
            return null;
        }
    }

    public static void printLog(int level, String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176723")) {
            ipChange.ipc$dispatch("176723", new Object[]{level, tag, message, throwable});
            return;
        }
        // The message, the throwable's toString and its stack trace go out as up to three separate
        // log calls at the same level and tag.
        ReflectiveLogPrinter.printLine(level, tag, message);
        if (throwable != null) {
            ReflectiveLogPrinter.printLine(level, tag, throwable.toString());
            ReflectiveLogPrinter.printLine(level, tag, android.util.Log.getStackTraceString(throwable));
        }
    }

    public static final class ReflectiveLogPrinter {
        private static transient IpChange $ipChange;

        /**
         * Null if the lookup failed or after any invocation has thrown; from then on every call
         * takes the direct Log.println path.
         */
        private static Method printlnMethod;
        static {
            try {
                Class<?> logClass = Class.forName("android.util.Log");
                // Matches the println(int priority, String tag, String msg) signature that
                // printLine invokes with a null receiver, since the method is static.
                printlnMethod = logClass.getDeclaredMethod("println", new Class[]{Integer.TYPE, String.class, String.class});
            } catch(Throwable t) {
                // nothing
            }
        }

        public static void printLine(int level, String tag, String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176795")) {
                ipChange.ipc$dispatch("176795", new Object[]{level, tag, message});
                return;
            }
            Method method = printlnMethod;
            if (method != null) {
                try {
                    PrivacyApi.invoke(method, null, level, tag, message);
                    return;
                } catch (Throwable t) {
                    // Cleared so later calls skip the failing reflective path instead of retrying
                    // and throwing each time.
                    printlnMethod = null;
                }
            }
            // Reached when the reflective method is unavailable or its invocation just threw, so
            // the line is still written once.
            android.util.Log.println(level, tag, message);
        }
    }

    public static void logError(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176735")) {
            ipChange.ipc$dispatch("176735", new Object[]{tag, message});
            return;
        }
        printLog(android.util.Log.ERROR, tag, message, null);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176742")) {
            ipChange.ipc$dispatch("176742", new Object[]{tag, message, throwable});
            return;
        }
        printLog(android.util.Log.ERROR, tag, message, throwable);
    }

    public static void logInfoFormatted(String tag, String formatString, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176751")) {
            ipChange.ipc$dispatch("176751", new Object[]{tag, formatString, args});
            return;
        }
        String message = format(formatString, args);
        Throwable throwable = extractThrowable(args);
        if (throwable != null) {
            printLog(android.util.Log.INFO, tag, message, throwable);
        } else {
            printLog(android.util.Log.INFO, tag, message, null);
        }
    }

    public static void logErrorFormatted(String tag, String formatString, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176766")) {
            ipChange.ipc$dispatch("176766", new Object[]{tag, formatString, args});
            return;
        }
        String message = format(formatString, args);
        Throwable throwable = extractThrowable(args);
        if (throwable != null) {
            logErrorWithThrowable(tag, message, throwable);
        } else {
            logError(tag, message);
        }
    }
}
