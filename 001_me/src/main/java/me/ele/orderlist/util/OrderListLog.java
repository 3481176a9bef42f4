/*
 * Sends order list monitoring data to two log back ends under one shared tag. Error codes go to
 * ErrorCodeLog, and counters, success alarms and failure alarms go to MonitorLog. The public
 * constants are event names available to callers.
 */
package me.ele.orderlist.util;

import me.ele.log.ErrorCodeLog;
import me.ele.log.MonitorLog;

public class OrderListLog {

    public static final String ACCOUNT_EMPTY = "ElemAccountEmpty";
    public static final String ACCOUNT_ERROR = "ElemAccountError";
    public static final String ACCOUNT_EMPTY_MORE = "ElemAccountEmptyMore";
    public static final String ACCOUNT_MIST_CREATE = "ElemAccountMistCreate";

    private static final String LOG_TAG = "OrderList90";

    public static void logCode(String errorName, int errorCode, String errorStr) {
        ErrorCodeLog.log(LOG_TAG, errorName, errorCode, errorStr);
    }

    public static void logInfo(String errorName, String errMsg) {
        // Each call adds a count of exactly 1.0 for the given name.
        MonitorLog.commitCounter(LOG_TAG, errorName, 1.0, errMsg, null);
    }

    public static void logDebug(String errorName, String errMsg) {
        MonitorLog.commitAlarmSuccess(LOG_TAG, errorName, errMsg, null);
    }

    public static void logEvent(String errorName, String errorCode, String errMsg) {
        // The failure alarm passes a fixed "1" and then the caller's errorCode string.
        MonitorLog.commitAlarmFail(LOG_TAG, errorName, "1",
                errorCode, errMsg, null);
    }

}
