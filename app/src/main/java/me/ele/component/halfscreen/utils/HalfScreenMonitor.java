/*
 * Static helpers that write logs under the "half_screen" tag through LogFacade. They also commit
 * AppMonitor success or failure alarms in the "half_screen" module for the "request" and "anchor"
 * points.
 */
package me.ele.component.halfscreen.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogFacade;

public class HalfScreenMonitor {
    private final static String TAG = "half_screen";

    public static void logError(String tag, String detail, Throwable e) {
        String msg = detail;
        msg += ",e=" + stackTraceOf(e);
        LogFacade.logError(TAG, tag, detail, e);
    }

    public static void logInfo(String tag, String msg) {
        LogFacade.logLong(TAG, tag, Log.INFO, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogFacade.logLong(TAG, tag, Log.WARN, msg);
    }

    @NonNull
    public static String stackTraceOf(Throwable e) {
        // A null throwable gives an empty string, so callers can append the result without
        // checking for null.
        if (null == e) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The whole trace, including any causes, is written into the StringWriter's buffer, which
        // is then returned as one string.
        e.printStackTrace(pw);
        return sw.toString();
    }

    public static void commitRequestSuccess() {
        // The presenter pairs this with commitRequestFail, so each request outcome is counted once
        // under the "request" point.
        AppMonitor.Alarm.commitSuccess(TAG, "request");
    }

    public static void commitRequestFail(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(TAG, "request", errorCode, errorMsg);
    }

    public static void commitAnchorSuccess() {
        // The "anchor" pair works the same way as the request pair but is tracked as its own
        // monitor point.
        AppMonitor.Alarm.commitSuccess(TAG, "anchor");
    }

    public static void commitAnchorFail(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(TAG, "anchor", errorCode, errorMsg);
    }
}
