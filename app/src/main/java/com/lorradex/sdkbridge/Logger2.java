/*
 * Static logging gate shared by the bridge classes: enabled starts false and logLevel starts at 4,
 * and enable() turns logging on while resetting the level to 3. AppLog is reached only through
 * printLog and printLogWithError. Each passes the message on when enabled is true and logLevel is
 * at most 6. logDebugDefault reaches printLog with the fixed tag TTLogger. The level can be
 * changed through setLogLevel, but a later enable() call overwrites it. Each method first checks
 * the IpChange object for its own id before running its body.
 */
package com.lorradex.sdkbridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;

/**
 * 日志记录类
 */
@VersionInfo(value = {0,1,855,67})
public class Logger2 {
    private static transient IpChange $ipChange;

    // Compared against 6 in printLog and printLogWithError and against 5 in logInfoFormat. A value
    // above 6 suppresses AppLog output even when logging is enabled.
    public static int logLevel = 4;
    // Only enable() sets this, and nothing in this class sets it back to false.
    public static boolean enabled = false;

    // Stores the level as given, with no range check. It stays in effect until the next
    // setLogLevel or enable call.
    public static void setLogLevel(int logLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214501")) {
            ipChange.ipc$dispatch("214501", new Object[]{logLevel});
            return;
        }
        Logger2.logLevel = logLevel;
    }

    public static void enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214502")) {
            ipChange.ipc$dispatch("214502", new Object[0]);
            return;
        }
        Logger2.enabled = true;
        // Runs after enabled is set, so enabling always leaves the level at 3, replacing any
        // earlier setLogLevel value.
        setLogLevel(3);
    }

    public static void logInfo(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214503")) {
            ipChange.ipc$dispatch("214503", new Object[]{tag, msg});
            return;
        }
        if(!enabled)return;
    }

    public static void logInfoWithError(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214504")) {
            ipChange.ipc$dispatch("214504", new Object[]{tag, msg, tr});
            return;
        }
        if(!enabled)return;
    }

    public static void logDebug( String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214494")) {
            ipChange.ipc$dispatch("214494", new Object[]{tag, msg});
            return;
        }
        if(!enabled)return;
    }

    public static void logDebugWithError(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214495")) {
            ipChange.ipc$dispatch("214495", new Object[]{tag, msg, tr});
            return;
        }
        if(!enabled)return;
    }

    public static void logInfoMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214505")) {
            ipChange.ipc$dispatch("214505", new Object[]{message});
            return;
        }
        if(!enabled)return;
    }

    public static void logWarn(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214499")) {
            ipChange.ipc$dispatch("214499", new Object[]{tag, msg});
            return;
        }
        if(!enabled)return;
    }

    public static void logWarnWithError(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214500")) {
            ipChange.ipc$dispatch("214500", new Object[]{tag, msg, tr});
            return;
        }
        if(!enabled)return;
    }

    public static void logError(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214491")) {
            ipChange.ipc$dispatch("214491", new Object[]{tag, msg});
            return;
        }
        if(!enabled)return;
    }

    public static void logErrorWithError( String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214493")) {
            ipChange.ipc$dispatch("214493", new Object[]{tag, msg, tr});
            return;
        }
        if(!enabled)return;
    }

    public static void logInfoFormat(String format, Object... argArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214506")) {
            ipChange.ipc$dispatch("214506", new Object[]{format, argArray});
            return;
        }
        if(!enabled)return;
        // A null argument array ends the call before joinArgs is reached.
        if (argArray == null) {
            return;
        }
        if (logLevel <= 5)
            joinArgs(argArray);
    }

    public static void logThrowable(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214507")) {
            ipChange.ipc$dispatch("214507", new Object[]{throwable});
        }
    }

    public static void logDebugDefault(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214496")) {
            ipChange.ipc$dispatch("214496", new Object[]{msg});
            return;
        }
        if(!enabled)return;
        // Uses the fixed tag TTLogger, so these messages go through the same enabled and level
        // checks as printLog.
        printLog("TTLogger", msg);
    }

    /**
     * 打印日志
     */
    public static void printLog( String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214497")) {
            ipChange.ipc$dispatch("214497", new Object[]{tag, msg});
            return;
        }
        if(!enabled)return;
        // A null message is dropped here, so AppLog.logError never receives null text from this
        // path.
        if (msg == null) {
            return;
        }

        // With the default level 4 or the level 3 set by enable(), both 4 <= 6 and 3 <= 6 hold, so
        // messages reach AppLog. setLogLevel(7) would silence them.
        if (logLevel <= 6) {
            AppLog.logError(tag, msg);
        }
    }

    /**
     * 打印日志
     */
    public static void printLogWithError(String tag, String message, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214498")) {
            ipChange.ipc$dispatch("214498", new Object[]{tag, message, tr});
            return;
        }
        if(!enabled)return;
        // The call is skipped only when both message and throwable are null. Either one alone is
        // still passed on to AppLog.
        if (message == null && tr == null) {
            return;
        }

        if (logLevel <= 6) {
            AppLog.logThrowable(tag, message, tr);
        }
    }

    // Builds one string from the arguments, each followed by a space, with null written as " null
    // ". For {"a", null, 3} it returns "a  null  3 ", and for an empty or null array it returns an
    // empty string.
    private static String joinArgs(Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214508")) {
            return (String) ipChange.ipc$dispatch("214508", new Object[]{args});
        }
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                buffer.append(arg.toString());
            } else {
                buffer.append(" null ");
            }
            buffer.append(" ");
        }
        return buffer.toString();
    }
}
