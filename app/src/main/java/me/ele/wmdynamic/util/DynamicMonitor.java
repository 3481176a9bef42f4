/*
 * Static helpers that send log messages through LogFacade and success or failure alarms through
 * AppMonitor, all under the module tag "wm_dynamic". Alarms cover three monitor points, discount,
 * loadjs and menuBlock, each with a success method and a failure method that carries an error code
 * and message.
 */
package me.ele.wmdynamic.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogFacade;

/**
 * Description: 日志与监控上报
 */
public class DynamicMonitor {

    public static void error(String tag, String message, Throwable e) {
        // The full stack trace text follows ",e=" in the message, and the throwable is passed on
        // as well.
        LogFacade.logError(MODULE_TAG, tag, message + ",e=" + stackTraceOf(e), e);
    }

    public static void info(String tag, String message) {
        // Info and warn go through logLong with the Android log priority constant, unlike error,
        // which uses logError.
        LogFacade.logLong(MODULE_TAG, tag, Log.INFO, message);
    }

    public static void warn(String tag, String message) {
        LogFacade.logLong(MODULE_TAG, tag, Log.WARN, message);
    }

    @NonNull
    public static String stackTraceOf(Throwable e) {
        // A null throwable yields an empty string, so error never appends the text "null" for a
        // missing trace.
        if (e == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public static void reportDiscountSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_TAG, "discount");
    }

    public static void reportDiscountFail(String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(MODULE_TAG, "discount", errorCode, errorMessage);
    }

    public static void reportLoadJsSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_TAG, "loadjs");
    }

    public static void reportLoadJsFail(String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(MODULE_TAG, "loadjs", errorCode, errorMessage);
    }

    public static void reportMenuBlockSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_TAG, "menuBlock");
    }

    public static void reportMenuBlockFail(String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(MODULE_TAG, "menuBlock", errorCode, errorMessage);
    }

    private static final String MODULE_TAG = "wm_dynamic";
}
