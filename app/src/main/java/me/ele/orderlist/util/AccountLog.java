/*
 * Sends order-list account diagnostics to two logging back ends, tagging every record with one
 * shared module tag. Plain text logs go through LogFacade, while counter and alarm records go
 * through AppMonitorHelper.
 */
package me.ele.orderlist.util;

import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class AccountLog {

    public static final String ACCOUNT_ERROR = "ElemAccountError";

    public static final String ACCOUNT_EMPTY = "ElemAccountEmpty";

    public static final String ACCOUNT_EMPTY_MORE = "ElemAccountEmptyMore";

    public static final String ACCOUNT_MIST_CREATE = "ElemAccountMistCreate";

    /**
     * Passed first to every logging call below, so all records from this class can be grouped
     * under one module.
     */
    private static final String LOG_TAG = "OrderList90";

    public static void logCode(String event, int code, String detail) {
        LogFacade.logText(LOG_TAG, event, code, detail);
    }

    public static void logEvent(String event, String detail) {
        // Each call counts exactly one occurrence, because the value is fixed at 1.0.
        AppMonitorHelper.commitCounter(LOG_TAG, event, 1.0D, detail, null);
    }

    public static void logValue(String event, String value) {
        AppMonitorHelper.commitAlarmSuccess(LOG_TAG, event, value, null);
    }

    public static void logEventWithPayload(String monitor, String event, String payload) {
        AppMonitorHelper.commitAlarmFail(LOG_TAG, monitor, "1", event, payload, null);
    }
}
