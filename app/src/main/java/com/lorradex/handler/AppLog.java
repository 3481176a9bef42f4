/*
 * Process-wide logger whose settings live in public static fields shared by every caller: an
 * enabled switch, a numeric level, an optional LogListener and a tag prefix. Each log method first
 * hands the message to the listener, if one is set, whatever the switch or level. Only then, when
 * enabled is true and the message is non-null, does it write to the Android log at error priority.
 * Tags are wrapped by prefixTag.
 */
package com.lorradex.handler;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.logging.LogListener;
import com.lorradex.meta.VersionInfo;

import me.ele.base.log.LogUtil2;

@VersionInfo(
    value = {0, 1, 660, 108}
)
public final class AppLog {
    public static boolean enabled;
    // Patch hook set by the instant-run runtime, which looks it up by name.
    private static transient IpChange $ipChange;
    // The default of 4 keeps isDebugEnabled false until enableDebug or setLogLevel lowers the
    // level to 3 or below. The error paths write only while the level is 6 or below.
    public static int logLevel = 4;
    public static LogListener logListener;
    public static String tagPrefix = "";

    public static void setLogListener(LogListener logListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200515")) {
            ipChange.ipc$dispatch("200515", new Object[]{logListener});
            return;
        }
        AppLog.logListener = logListener;
    }

    public static void setLogLevel(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200522")) {
            ipChange.ipc$dispatch("200522", new Object[]{new Integer(i)});
            return;
        }
        logLevel = i;
    }

    public static boolean isDebugEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200532")) {
            return ((Boolean) ipChange.ipc$dispatch("200532", new Object[0])).booleanValue();
        }
        return logLevel <= 3;
    }

    // Sets the switch as well as lowering the level, so afterwards both isEnabled and
    // isDebugEnabled report true until they are changed.
    public static void enableDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200496")) {
            ipChange.ipc$dispatch("200496", new Object[0]);
            return;
        }
        enabled = true;
        setLogLevel(3);
    }

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200513")) {
            return ((Boolean) ipChange.ipc$dispatch("200513", new Object[0])).booleanValue();
        }
        return enabled;
    }

    public static void logDebug(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200544")) {
            ipChange.ipc$dispatch("200544", new Object[]{str, str2});
            return;
        }
        LogListener listener = logListener;
        if (listener != null) {
            // The listener gets debug messages whether or not enabled is set.
            listener.debug(prefixTag(str), str2);
        }
        if (str2 == null) {
            return;
        }
        prefixTag(str == null ? "Logger" : str);
    }

    public static void logDefault(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200554")) {
            ipChange.ipc$dispatch("200554", new Object[]{str});
        } else if (enabled) {
            logError("Logger", str);
        }
    }

    public static void logError(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200502")) {
            ipChange.ipc$dispatch("200502", new Object[]{str, str2});
            return;
        }
        LogListener listener = logListener;
        if (listener != null) {
            listener.error(prefixTag(str), str2);
        }
        // The listener call above comes first, so a listener still receives null messages and
        // messages sent while disabled.
        if (!enabled || str2 == null) {
            return;
        }
        if (logLevel <= 6) {
            LogUtil2.e(prefixTag(str), str2);
        }
    }

    public static void logThrowable(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200559")) {
            ipChange.ipc$dispatch("200559", new Object[]{str, str2, th});
            return;
        }
        LogListener listener = logListener;
        if (listener != null) {
            listener.throwable(prefixTag(str), str2, th);
        }
        if (!enabled) {
            return;
        }
        // Writes if either the message or the throwable is present. Only when both are null does
        // nothing reach the system log.
        if (str2 == null && th == null) {
            return;
        }
        if (logLevel <= 6) {
            Log.e(prefixTag(str), str2, th);
        }
    }

    public static void logException(String str, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200574")) {
            ipChange.ipc$dispatch("200574", new Object[]{str, th});
            return;
        }
        // Passing an empty string rather than null means the system-log write is not skipped, even
        // when th is null.
        logThrowable(str, "", th);
    }

    public static void logFormatted(String str, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200586")) {
            ipChange.ipc$dispatch("200586", new Object[]{str, objArr});
            return;
        }
        LogListener listener = logListener;
        if (listener != null) {
            listener.error(prefixTag(str), joinArgs(objArr));
        }
        // A null argument array still reaches the listener, as an empty string, because joinArgs
        // maps null to "".
        if (!enabled || objArr == null) {
            return;
        }
        if (logLevel <= 6) {
            LogUtil2.e(prefixTag(str), joinArgs(objArr));
        }
    }

    // Each argument is followed by one space, and a null becomes " null ". For ("a", null, 3) the
    // result is "a  null  3 ", with a trailing space.
    private static String joinArgs(Object... objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200593")) {
            return (String) ipChange.ipc$dispatch("200593", new Object[]{objArr});
        } else if (objArr == null || objArr.length == 0) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object obj : objArr) {
                if (obj != null) {
                    stringBuilder.append(obj.toString());
                } else {
                    stringBuilder.append(" null ");
                }
                stringBuilder.append(" ");
            }
            return stringBuilder.toString();
        }
    }

    // With tagPrefix "app" and tag "Net", the bracketed "[app]-[Net]" goes through joinArgs as one
    // argument, giving "[app]-[Net] " with a trailing space. A null tag becomes "[app]-[null] ".
    public static String prefixTag(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200507")) {
            return (String) ipChange.ipc$dispatch("200507", new Object[]{str});
        } else if (TextUtils.isEmpty(tagPrefix)) {
            return str;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(tagPrefix);
            stringBuilder.append("]-[");
            stringBuilder.append(str);
            stringBuilder.append("]");
            return joinArgs(stringBuilder.toString());
        }
    }
}
