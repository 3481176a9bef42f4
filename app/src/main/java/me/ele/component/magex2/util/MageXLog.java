/*
 * Static helpers that send MageX logs through LogUtil2 under the Magex2 tag. They also report
 * parse outcomes as AppMonitor alarms under the same module, with the point name parse.
 */
package me.ele.component.magex2.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogUtil2;

public class MageXLog {
    public static final String TAG = "Magex2";

    public static void logError(String func, String message, Throwable e) {
        String detailedMessage = message + ",e=" + stackTraceToString(e);
        LogUtil2.logError2(TAG, func, message, e);
    }

    public static void logInfo(String func, String message) {
        LogUtil2.log(TAG, func, Log.INFO, message);
    }

    public static void logWarning(String func, String message) {
        LogUtil2.log(TAG, func, Log.WARN, message);
    }

    /**
     * Returns the full printed stack trace, including any causes, or an empty string for a null
     * throwable, so callers can concatenate it without a null check.
     */
    @NonNull
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    public static void reportParseSuccess() {
        AppMonitor.Alarm.commitSuccess(TAG, "parse");
    }

    public static void reportParseFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(TAG, "parse", errorCode, errorMsg);
    }
}
