/*
 * Static helpers send user-center errors to LogFacade and record success or failure outcomes
 * through AppMonitor alarms, all under one shared tag.
 */
package me.ele.account.dinamic.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;

import me.ele.log.LogFacade;

public class UserCenterTracker {

    /**
     * Serves both as the LogFacade tag and as the AppMonitor alarm module, so logs and alarms
     * group together.
     */
    public static final String LOG_TAG = "EleUserCenter";

    public static void logError(@NonNull String subTag, @Nullable String message, @Nullable Throwable t) {
        // The error text is built only when a throwable is given; with no throwable, null is
        // logged as the text.
        LogFacade.logText(
                LOG_TAG,
                subTag,
                4,
                t != null ? LogFacade.formatErrorMessage(message, t) : null
        );
    }

    public static void commitAlarmFail(@NonNull String monitorPoint, @Nullable String errorCode, @NonNull String errorMsg, @NonNull String errorArgs) {
        // Records a failed outcome for the monitor point under this module.
        AppMonitor.Alarm.commitFail(LOG_TAG, monitorPoint, errorCode, errorMsg, errorArgs);
    }

    public static void commitAlarmSuccess(@NonNull String monitorPoint, @Nullable String errorArgs) {
        // Records a successful outcome for the same monitor point.
        AppMonitor.Alarm.commitSuccess(LOG_TAG, monitorPoint, errorArgs);
    }
}
