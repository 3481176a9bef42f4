/*
 * Writes Mist log entries to LogUtil under the shared ELEME_MIST category, with the caller's tag
 * as sub-tag. Errors go through logException, which appends the throwable's stack text after a
 * newline.
 */
package me.ele.component.mist.util;

import android.util.Log;

import me.ele.log.LogUtil;

public class MistLogger {

    private static final String LOG_TAG = "ELEME_MIST";

    /**
     * 普通日志
     */
    public static void logInfo(String TAG, String msg) {
        LogUtil.log(LOG_TAG, TAG, Log.INFO, msg);
    }

    /**
     * 错误日志
     */
    public static void logError(String TAG, String msg) {
        logException(TAG, msg, null);
    }

    /**
     * 错误日志
     */
    public static void logException(String TAG, String msg, Throwable throwable) {
        LogUtil.log(LOG_TAG, TAG, Log.ERROR, msg + "\n" + LogUtil.stackToString(throwable));
    }
}
