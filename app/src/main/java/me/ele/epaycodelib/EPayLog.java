/*
 * Static logging helpers that pass every message to LogFacade.logLong under the tag EPayCode. Each
 * call picks a sub-category (PayCodeAuth, PayCodeImg, PayCodeResult or PayCode) and a level of
 * info or error. Every message is prefixed by formatMessage with the uid last stored through
 * setAlipayUid. That uid is process-wide state, and until it is set the prefix reads "AlipayUid =
 * null".
 */
package me.ele.epaycodelib;

import android.util.Log;

import me.ele.base.AppState;
import me.ele.log.LogFacade;

/**
 * ClassName: EPayLog
 * Description: EPay log
 */

public class EPayLog {

    private static final String TAG = "EPayCode";

    /**
     * Written only by setAlipayUid and read on every log call; it is a plain static field with no
     * synchronization.
     */
    private static String alipayUid;

    public static void logAuthInfo(String info) {
        LogFacade.logLong(TAG, "PayCodeAuth", Log.INFO, formatMessage(info));
    }

    public static void logAuthError(String info) {
        LogFacade.logLong(TAG, "PayCodeAuth", Log.ERROR, formatMessage(info));
    }

    /**
     * Exception variants join the message, a newline and the stack trace formatted by LogFacade
     * into one string before the uid prefix is added.
     */
    public static void logAuthException(String info, Throwable throwable) {
        LogFacade.logLong(TAG, "PayCodeAuth", Log.ERROR, formatMessage(info + '\n' + LogFacade.formatStackTrace(throwable)));
    }

    public static void logImgInfo(String info) {
        LogFacade.logLong(TAG, "PayCodeImg", Log.INFO, formatMessage(info));
    }

    public static void logImgError(String info) {
        LogFacade.logLong(TAG, "PayCodeImg", Log.ERROR, formatMessage(info));
    }

    public static void logImgException(String info, Throwable throwable) {
        LogFacade.logLong(TAG, "PayCodeImg", Log.ERROR, formatMessage(info + '\n' + LogFacade.formatStackTrace(throwable)));
    }

    public static void logResultInfo(String info) {
        LogFacade.logLong(TAG, "PayCodeResult", Log.INFO, formatMessage(info));
    }

    public static void logResultError(String info) {
        LogFacade.logLong(TAG, "PayCodeResult", Log.ERROR, formatMessage(info));
    }

    public static void logResultException(String info, Throwable throwable) {
        LogFacade.logLong(TAG, "PayCodeResult", Log.ERROR, formatMessage(info + '\n' + LogFacade.formatStackTrace(throwable)));
    }

    /**
     * Unlike logResultException, this writes nothing, and formats no stack trace, unless
     * AppState.isDebugMode is set.
     */
    public static void logResultDebugException(String info, Throwable throwable) {
        if (AppState.isDebugMode) {
            LogFacade.logLong(TAG, "PayCodeResult", Log.ERROR, formatMessage(info + '\n' + LogFacade.formatStackTrace(throwable)));
        }
    }

    public static void logInfo(String info) {
        LogFacade.logLong(TAG, "PayCode", Log.INFO, formatMessage(info));
    }

    public static void logError(String error) {
        LogFacade.logLong(TAG, "PayCode", Log.ERROR, formatMessage(error));
    }

    public static void logException(String error, Throwable throwable) {
        LogFacade.logLong(TAG, "PayCode", Log.ERROR, formatMessage(error + '\n' + LogFacade.formatStackTrace(throwable)));
    }

    public static void setAlipayUid(String uid) {
        alipayUid = uid;
    }

    /**
     * Example: with uid "u1" and message "ok", the result is "AlipayUid = u1 ok".
     */
    private static String formatMessage(String message) {
        return "AlipayUid = " + alipayUid + " " + message;
    }
}
