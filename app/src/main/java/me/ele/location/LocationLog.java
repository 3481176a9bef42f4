/*
 * Static logging hub for location code. log writes to Logcat under the tag LocationLog only while
 * debug output is on, and also hands each message to an optional LocationLogListener. reportStatus
 * and reportStatusDetail skip Logcat and go only to that listener. The debug flag and the listener
 * are process-wide static state, set through setDebugEnabled and setLogger, and start as off and
 * null.
 */
package me.ele.location;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocationLog {
    private static transient IpChange $ipChange;

    private static final String TAG = "LocationLog";
    private static boolean debugEnabled;
    private static LocationLogListener logger;

    public static final int ERROR_CODE_FIRST = -100;
    public static final int ERROR_CODE_SECOND = -200;
    public static final int ERROR_CODE_THIRD = -300;

    static {
        ReportUtil.addClassCallTime(1743845693);
        debugEnabled = false;
    }

    public static void log(String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131827")) {
            ipChange.ipc$dispatch("131827", new Object[]{msg, args});
            return;
        }
        // Formatting happens only in debug mode, so the listener gets formatted text only while
        // debug is on: log("fix %d", 3) reaches it as "fix 3" with debug on and "fix %d" with it
        // off.
        if (debugEnabled) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            Log.i(TAG, msg);
        }
        // Reading the field once into a local means a concurrent setLogger(null) between the null
        // check and the call cannot cause a NullPointerException.
        LocationLogListener listener = logger;
        if (listener != null) {
            listener.onLog(msg);
        }
    }

    public static void logException(Exception ex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131845")) {
            ipChange.ipc$dispatch("131845", new Object[]{ex});
            return;
        }
        // Exceptions go only to Logcat and only in debug mode; the listener is never told.
        if (debugEnabled) {
            Log.e(TAG, "", ex);
        }
    }

    /**
     * 设置Debug状态
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131798")) {
            ipChange.ipc$dispatch("131798", new Object[]{Boolean.valueOf(debugEnabled)});
            return;
        }
        LocationLog.debugEnabled = debugEnabled;
    }

    public static void reportStatus(LocationLogListener.EventType event, boolean success, String locUUID, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131810")) {
            ipChange.ipc$dispatch("131810", new Object[]{event, Boolean.valueOf(success), locUUID, msg});
            return;
        }
        // Without a listener, the status report is dropped.
        LocationLogListener listener = logger;
        if (listener != null) {
            listener.onStatus(event, success, locUUID, msg);
        }
    }

    public static void reportStatusDetail(LocationLogListener.EventType event, boolean success, String locUUID, String msg, ELMLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131822")) {
            ipChange.ipc$dispatch("131822", new Object[]{event, Boolean.valueOf(success), locUUID, msg, location});
            return;
        }
        LocationLogListener listener = logger;
        if (listener != null) {
            listener.onStatusDetail(event, success, locUUID, msg, location);
        }
    }

    /**
     * 设置Logger
     */
    public static void setLogger(LocationLogListener logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131848")) {
            ipChange.ipc$dispatch("131848", new Object[]{logger});
            return;
        }
        LocationLog.logger = logger;
    }
}
