/*
 * Static helpers that tag log lines and monitor alarms with the half_screen module name. Log calls
 * go to LogUtil at info, warning or error level. The report methods commit success or failure
 * alarms to AppMonitor under the points request and anchor, and the failure form carries a code
 * and a message.
 */
package me.ele.component.halfscreen.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogUtil;

public class HalfScreenLogger {
    private static final String MODULE_NAME = "half_screen";

    public static void logError(String logTag, String arg, Throwable e) {
        String msg = arg + ",e=" + stackTraceOf(e);
        LogUtil.logError(MODULE_NAME, logTag, arg, e);
    }

    public static void logInfo(String logTag, String msg) {
        LogUtil.log(MODULE_NAME, logTag, Log.INFO, msg);
    }

    public static void logWarning(String logTag, String msg) {
        LogUtil.log(MODULE_NAME, logTag, Log.WARN, msg);
    }

    /**
     * Prints the full stack trace into an in-memory writer; a null throwable returns an empty
     * string instead of throwing.
     */
    @NonNull
    public static String stackTraceOf(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public static void reportRequestSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_NAME, "request");
    }

    /**
     * The presenter passes its numeric result code here as text.
     */
    public static void reportRequestFailure(String code, String error) {
        AppMonitor.Alarm.commitFail(MODULE_NAME, "request", code, error);
    }

    public static void reportAnchorSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_NAME, "anchor");
    }

    public static void reportAnchorFailure(String code, String error) {
        AppMonitor.Alarm.commitFail(MODULE_NAME, "anchor", code, error);
    }
}
