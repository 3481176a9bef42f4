/*
 * Sends this module's log calls to LogFacade under the fixed category "design_module", with info,
 * warn and error overloads for plain messages, maps and throwables. Each public method only picks
 * a priority and hands off to one of three private helpers. Those helpers replace a null tag with
 * an empty string and turn the payload into a single message string. Every method first checks the
 * patch runtime for a replacement registered under its id, and if one exists it dispatches to it
 * and skips its own body.
 */
package me.ele.design;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.log.LogFacade;

public class DesignLogger {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "design_module";

    private static void logString(String logTag, int priority, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82629")) {
            ipChange.ipc$dispatch("82629", new Object[]{logTag, Integer.valueOf(priority), msg});
            return;
        }
        // A null tag becomes an empty string, so LogFacade is never handed a null tag from here.
        if (logTag == null) {
            logTag = "";
        }
        LogFacade.logMessage("design_module", logTag, priority, msg);
    }

    private static void logMap(String logTag, int priority, Map<String, Object> DataMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82634")) {
            ipChange.ipc$dispatch("82634", new Object[]{logTag, Integer.valueOf(priority), DataMap});
            return;
        }
        if (logTag == null) {
            logTag = "";
        }
        // A null or empty map logs an empty message, and any other map is rendered by
        // LogFacade.formatMap. A call with no data therefore still produces a log entry.
        String map = (DataMap == null || (DataMap.isEmpty() ^ true) == false) ? "" : LogFacade.formatMap(DataMap);
        LogFacade.logMessage("design_module", logTag, priority, map);
    }

    private static void logThrowable(String logTag, int priority, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82646")) {
            ipChange.ipc$dispatch("82646", new Object[]{logTag, Integer.valueOf(priority), throwable});
            return;
        }
        if (logTag == null) {
            logTag = "";
        }
        // The throwable's stack trace text becomes the whole message, and no separate text is
        // logged with it.
        LogFacade.logMessage("design_module", logTag, priority, LogFacade.stackTraceOf(throwable));
    }

    /**
     * The info overloads use priority 4, the warn overloads use 5 and the error overloads use 6.
     * Each public method differs only in this number and in which helper receives the payload.
     */
    public static void info(String logTag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82619")) {
            ipChange.ipc$dispatch("82619", new Object[]{logTag, msg});
        } else {
            logString(logTag, 4, msg);
        }
    }

    /**
     * The map goes through logMap, so passing null or an empty map still logs an empty message at
     * priority 4.
     */
    public static void info(String logTag, Map<String, Object> DataMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82623")) {
            ipChange.ipc$dispatch("82623", new Object[]{logTag, DataMap});
        } else {
            logMap(logTag, 4, DataMap);
        }
    }

    public static void warn(String logTag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82651")) {
            ipChange.ipc$dispatch("82651", new Object[]{logTag, msg});
        } else {
            logString(logTag, 5, msg);
        }
    }

    public static void warn(String logTag, Map<String, Object> DataMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82658")) {
            ipChange.ipc$dispatch("82658", new Object[]{logTag, DataMap});
        } else {
            logMap(logTag, 5, DataMap);
        }
    }

    /**
     * Only the stack trace of throwable is logged at priority 5. Use the String overload to add a
     * description.
     */
    public static void warn(String logTag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82661")) {
            ipChange.ipc$dispatch("82661", new Object[]{logTag, throwable});
        } else {
            logThrowable(logTag, 5, throwable);
        }
    }

    public static void error(String logTag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82607")) {
            ipChange.ipc$dispatch("82607", new Object[]{logTag, msg});
        } else {
            logString(logTag, 6, msg);
        }
    }

    public static void error(String logTag, Map<String, Object> DataMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82611")) {
            ipChange.ipc$dispatch("82611", new Object[]{logTag, DataMap});
        } else {
            logMap(logTag, 6, DataMap);
        }
    }

    public static void error(String logTag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82615")) {
            ipChange.ipc$dispatch("82615", new Object[]{logTag, throwable});
        } else {
            logThrowable(logTag, 6, throwable);
        }
    }
}
