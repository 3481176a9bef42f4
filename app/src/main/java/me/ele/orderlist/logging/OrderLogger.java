/*
 * Routes order-list log events to two backends under the single tag OrderList90. logWithCode
 * writes a coded content entry through LogUtil2, while the other methods report to MonitorReporter
 * as a counter increment, a success alarm or a failure alarm.
 */
package me.ele.orderlist.logging;

import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

/**
 * 日志服务
 */
public class OrderLogger {

    public static final String ACCOUNT_MIST_CREATE = "ElemAccountMistCreate";
    public static final String ACCOUNT_EMPTY = "ElemAccountEmpty";
    public static final String ACCOUNT_ERROR = "ElemAccountError";
    public static final String ACCOUNT_EMPTY_MORE = "ElemAccountEmptyMore";

    private static final String LOG_TAG = "OrderList90";

    /**
     * 以自定义编码逻辑事件，针对非Exception的场景
     *
     * @param itemId   iterm
     * @param code     编码
     * @param codeDesc 编码内容
     */
    public static void logWithCode(String itemId, int code, String codeDesc) {
        LogUtil2.logContent(LOG_TAG, itemId, code, codeDesc);
    }

    public static void logInfo(String itemId, String msg) {
        // Each call adds 1 to the counter for itemId, carrying msg.
        MonitorReporter.commitCounter(LOG_TAG, itemId, 1D, msg, null);
    }

    public static void logWarning(String itemId, String msg) {
        MonitorReporter.commitAlarmSuccess(LOG_TAG, itemId, msg, null);
    }

    public static void logDetail(String itemId, String msg, String errorDetail) {
        // Reports a failed alarm with the fixed error code "1", passing msg and errorDetail.
        MonitorReporter.commitAlarmFail(LOG_TAG, itemId, "1", msg, errorDetail, null);
    }
}
