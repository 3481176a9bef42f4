/*
 * Formats each report as one key=value line and writes it through BXLogger.loge under the fixed
 * tag "BehaviXMonitor". The caller's tag or topic appears only inside the message.
 */
package com.taobao.android.behavix.safe;

import android.util.Log;

/**
 * Reports the behaviour engine's errors: what failed (tag or topic), its code and message, and
 * whatever the caller adds, to the engine's error log.
 */
public class BehaviXMonitor {
    private static final String TAG = "BehaviXMonitor";

    public static void recordThrowable(String tag, Object arg, Object args, Throwable throwable) {
        // The throwable's stack trace, as Log.getStackTraceString renders it, goes after arg and
        // args.
        BXLogger.loge(TAG, "throwable tag=" + tag + ", arg=" + arg + ", args=" + args + ", " + Log.getStackTraceString(throwable));
    }

    public static void recordCommonError(String topic, Object arg, Object args, String errorCode, String errorMsg) {
        BXLogger.loge(TAG, "error topic=" + topic + ", arg=" + arg + ", args=" + args + ", code=" + errorCode + ", msg=" + errorMsg);
    }

    /**
     * The two recordSaveError overloads differ only in their end: this one appends the data that
     * failed to save, the other a code and a message.
     */
    public static void recordSaveError(String type, String scene, String actionType, String actionName, Object result, Object data) {
        BXLogger.loge(TAG, "save error type=" + type + ", scene=" + scene + ", actionType=" + actionType
                + ", actionName=" + actionName + ", result=" + result + ", data=" + data);
    }

    public static void recordSaveError(String type, String scene, String actionType, String actionName, Object result,
                                       String errorCode, String errorMsg) {
        BXLogger.loge(TAG, "save error type=" + type + ", scene=" + scene + ", actionType=" + actionType
                + ", actionName=" + actionName + ", result=" + result + ", code=" + errorCode + ", msg=" + errorMsg);
    }

    /**
     * Puts scene before type, unlike the save errors, which lead with type.
     */
    public static void logError(String scene, String type, String errorCode, String errorMsg, Object userData) {
        BXLogger.loge(TAG, "scene=" + scene + ", type=" + type + ", code=" + errorCode + ", msg=" + errorMsg + ", data=" + userData);
    }
}
