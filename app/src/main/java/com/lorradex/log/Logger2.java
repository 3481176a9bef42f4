/*
 * Holds global switches for app logging and forwards messages to AppLog, adding a tag prefix when
 * one is set. Nothing is written until enable() sets enabled, which also changes logLevel from its
 * default 4 to 3. logWithTag and logWithThrowable write only while logLevel is at most 6, so
 * setLogLevel(7) or higher silences them even when logging is enabled. log sends its message
 * through logWithTag under the fixed tag "Logger". Every method first checks
 * AndroidInstantRuntime.support for its id and, if that is true, hands the call to ipc$dispatch.
 */
package com.lorradex.log;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;

@VersionInfo(version = {0, 1, 1622, 57})
public class Logger2 {
    private static transient IpChange $ipChange = null;
    // Off by default; only enable() turns it on, and no method here turns it off again.
    public static boolean enabled = false;
    // Compared against 6 before each write, and values above 6 block all output.
    public static int logLevel = 4;
    // When non-empty, formatTag wraps every tag with this value.
    public static String tagPrefix = "";

    // Accepts any int without checking it.
    public static void setLogLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214557")) {
            ipChange.ipc$dispatch("214557", new Object[]{Integer.valueOf(level)});
        } else {
            logLevel = level;
        }
    }

    public static void enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214558")) {
            ipChange.ipc$dispatch("214558", new Object[0]);
            return;
        }
        enabled = true;
        setLogLevel(3);
    }

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214550")) {
            return ((Boolean) ipChange.ipc$dispatch("214550", new Object[0])).booleanValue();
        }
        return enabled;
    }

    public static void log(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214560")) {
            ipChange.ipc$dispatch("214560", new Object[]{msg});
        } else if (!enabled) {
        } else {
            logWithTag("Logger", msg);
        }
    }

    // A null msg is dropped. Output goes through AppLog.logError.
    public static void logWithTag(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "214561")) {
            if (!enabled || msg == null) {
                return;
            }
            if (logLevel <= 6) {
                AppLog.logError(formatTag(tag), msg);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("214561", new Object[]{tag, msg});
    }

    // Unlike logWithTag, this still writes when msg is null as long as t is present.
    public static void logWithThrowable(String tag, String msg, Throwable t) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "214563")) {
            // Logs as long as there is either a message or a throwable
            if (!enabled || (msg == null && t == null)) {
                return;
            }
            if (logLevel <= 6) {
                AppLog.logThrowable(formatTag(tag), msg, t);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("214563", new Object[]{tag, msg, t});
    }

    // Appends a space after each argument and writes a null argument as " null ". A null or empty
    // array gives "".
    private static String joinArgs(Object... args) {
        Object arg;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "214565")) {
            if (args != null && args.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (Object obj : args) {
                    if (obj != null) {
                        arg = obj.toString();
                    } else {
                        arg = " null ";
                    }
                    sb.append(arg);
                    sb.append(' ');
                }
                return sb.toString();
            }
            return "";
        }
        return (String) ipChange.ipc$dispatch("214565", new Object[]{args});
    }

    // Prepends the configured prefix as "[prefix]-[tag]" when one is set
    private static String formatTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214554")) {
            return (String) ipChange.ipc$dispatch("214554", new Object[]{tag});
        } else if (TextUtils.isEmpty(tagPrefix)) {
            return tag;
        } else {
            // With tagPrefix "app" and tag "Net", the result is "[app]-[Net] ", including the
            // trailing space that joinArgs adds.
            return joinArgs("[" + tagPrefix + "]-[" + tag + "]");
        }
    }
}
