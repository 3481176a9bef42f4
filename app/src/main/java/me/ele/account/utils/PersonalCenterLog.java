/*
 * Wraps tracking and logging calls for the personal-center module under the fixed module tag
 * "PersonalCenter". Click and exposure tracking pass the event name and a parameter map to
 * UTTrackerUtil, supplying spmc and spmd through an anonymous SpmSource; the shorter overloads
 * send an empty map. The log methods forward tag, level and content to LogHelper.log or
 * LogHelper.logContent, and three more report a counter or an alarm result through
 * MonitorReporter.
 */
package me.ele.account.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogHelper;
import me.ele.log.MonitorReporter;

/**
 * 日志工具类
 */
public class PersonalCenterLog {


    public static void trackClick(@NonNull String eventName, @NonNull String spmc, @NonNull String spmd) {
        trackClickWithSpm(eventName, spmc, spmd, Collections.<String, String>emptyMap());
    }

    public static void trackClickWithSpm(@NonNull String eventName, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> spmMap) {
        // spmc and spmd are final so the anonymous SpmSource can capture them; it returns the same
        // two values on every call.
        UTTrackerUtil.trackClick(eventName,spmMap,new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackExpo(@NonNull String eventName, @NonNull String spmc, @NonNull String spmd) {
        trackExpoWithSpm(eventName, spmc, spmd, Collections.<String, String>emptyMap());
    }
    public static void trackExpoWithSpm(@NonNull String eventName, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> spmMap) {
        UTTrackerUtil.trackExpo(eventName,spmMap,new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }


    /*-------------------------------日志上报-----------------------------------*/

    public static void logInfo(String tag, String content) {
        // MODULE_TAG is a static constant declared at the end of the class, which Java allows to
        // be used here.
        LogHelper.log(MODULE_TAG, tag, Log.INFO, content);
    }

    public static void logWarn(String tag, String content) {
        LogHelper.log(MODULE_TAG, tag, Log.WARN, content);
    }

    public static void logError(String tag, String content) {
        LogHelper.log(MODULE_TAG, tag, Log.ERROR, content);
    }

    public static void logWarnRemote(String tag, String content) {
        LogHelper.logContent(MODULE_TAG, tag, Log.WARN, content);

    }

    public static void logErrorRemote(String tag, String content) {
        LogHelper.logContent(MODULE_TAG, tag, Log.ERROR, content);
    }

    public static void logDebugRemote(String tag,String content){
        // Each call adds a count of 1 with the content attached.
        MonitorReporter.commitCounter(MODULE_TAG, tag, 1D, content, null);
    }

    public static void logRemoteSimple(String tag, String content) {
        MonitorReporter.commitAlarmSuccess(MODULE_TAG, tag, content, null);
    }

    public static void logRemoteWithCode(String tag, String code, String content) {
        // Reported as a failure with the fixed value "1" and the caller's code passed through.
        MonitorReporter.commitAlarmFail(MODULE_TAG, tag, "1", code, content, null);
    }

        /**
         * Module name passed first to every LogHelper and MonitorReporter call above.
         */
        private static final String MODULE_TAG="PersonalCenter";
}
