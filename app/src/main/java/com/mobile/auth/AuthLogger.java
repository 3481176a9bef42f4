/*
 * Static logging helpers that write messages to Android's Log under one tag, each with the same
 * fixed prefix, and print exception stack traces. Each method first hands its arguments to the
 * $ipChange dispatcher when AndroidInstantRuntime supports it for that method's key, and then
 * returns at once. Otherwise the method runs its own body, where any Throwable goes to
 * ExceptionReporter instead of reaching the caller.
 */
package com.mobile.auth;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthLogger {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Gates printException and logDebug, which do nothing while this is false; logError and
     * logInfo write whatever its value.
     */
    private static boolean debugEnabled = false;

    static {
        ReportUtil.addClassCallTime(-1112677528);
    }

    public static void printException(Exception exc) {
        IpChange ipChange = $ipChange;
        // When the runtime supports the handler for this key, the exception is passed to it and
        // the local body is skipped entirely.
        if (AndroidInstantRuntime.support(ipChange, "187808")) {
            ipChange.ipc$dispatch("187808", new Object[]{exc});
            return;
        }
        try {
            if (debugEnabled) {
                exc.printStackTrace();
            }
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }

    public static void logDebug(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187802")) {
            ipChange.ipc$dispatch("187802", new Object[]{message});
            return;
        }
        try {
            if (debugEnabled) {
                // Writes at the same info level as logInfo; the debugEnabled check is the only
                // difference between the two.
                Log.i("UniAccount", "4.5.0AR02B1217 " + message);
            }
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }

    public static void logError(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187826")) {
            ipChange.ipc$dispatch("187826", new Object[]{message});
            return;
        }
        try {
            // Written at error level with no flag check, so error messages appear even when debug
            // output is off.
            Log.e("UniAccount", "4.5.0AR02B1217 " + message);
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }

    public static void logInfo(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "187841")) {
            ipChange.ipc$dispatch("187841", new Object[]{message});
            return;
        }
        try {
            Log.i("UniAccount", "4.5.0AR02B1217 " + message);
        } catch (Throwable error) {
            try {
                ExceptionReporter.report(error);
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
            }
        }
    }
}
