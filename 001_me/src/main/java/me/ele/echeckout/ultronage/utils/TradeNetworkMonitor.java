/*
 * Reports the outcome of build, preload and adjust requests to a CheckoutLogger under the
 * "AlscTradeNetwork" name. Each report method fills three fresh maps (string fields, numeric
 * counts and object dimensions) through helpers for page and trace, API type, and success or
 * failure stats. Success reports go out through logEventWithParams and failure reports through
 * logTraceWithParams. A failure whose return code is the handle-on-success code sends no report
 * and is only logged as an event.
 */
package me.ele.echeckout.ultronage.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutLogger;

public class TradeNetworkMonitor {
    public static final String NETWORK_MONITOR_NAME = "AlscTradeNetwork";
    public static final String API_TYPE_KEY = "AlscTradeAPIType";

    /**
     * Tag for the plain event logged when a failure report is dropped.
     */
    private static final String MONITOR_TAG = "UltronMonitorAlscTradeNetworkUtil";
    private static final String ERROR_CODE_KEY = "AlscTradeErrorCode";
    private static final String PAGE_NAME_KEY = "AlscTradePageName";
    private static final String REQUEST_SUCCESS_COUNT_KEY = "requestSuccessCount";
    private static final String REQUEST_RT_KEY = "requestRT";
    private static final String TRACE_ID_KEY = "traceId";
    private static final String ERR_MSG_KEY = "errMsg";
    private static final String COMPONENT_KEY_KEY = "componentKey";
    private static final String WRITEBACK_DATA_KEY = "writebackData";

    /**
     * Builds a report with page name, API type "build" and error code "success" as strings, the
     * trace id as a dimension, and success count 1 plus the response time rt as counts.
     */
    public static void reportSuccess(@NonNull CheckoutLogger logger, String pageName, long rt, String traceId) {
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, traceId);
        putBuildType(reportMap, countMap, dimensionMap);
        putSuccessStats(reportMap, countMap, dimensionMap, rt);
        sendMonitor(logger, reportMap, countMap, dimensionMap);
    }

    public static void reportFailure(@NonNull CheckoutLogger logger, String pageName, @NonNull CheckoutException2 exception) {
        // This check runs before any map is built, so such failures leave only the log event and
        // no monitor entry.
        if (UltronConfig.HANDLE_ON_SUCCESS_ERROR_CODE.equals(exception.getRetCode())) {
            logger.logEvent(MONITOR_TAG, "buildFailed onSuccess error");
            return;
        }
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        // For failures, the trace id comes from the exception's getXEagleeyeId rather than from a
        // parameter.
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, exception.getXEagleeyeId());
        putBuildType(reportMap, countMap, dimensionMap);
        putFailureStats(reportMap, countMap, dimensionMap, exception);
        sendMonitorCount(logger, reportMap, countMap, dimensionMap);
    }

    /**
     * Same fields as reportSuccess, except that the API type is "preload".
     */
    public static void reportPreloadSuccess(@NonNull CheckoutLogger logger, String pageName, long rt, String traceId) {
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, traceId);
        putPreloadType(reportMap, countMap, dimensionMap);
        putSuccessStats(reportMap, countMap, dimensionMap, rt);
        sendMonitor(logger, reportMap, countMap, dimensionMap);
    }

    /**
     * Same steps as reportFailure, with API type "preload" and its own log text for the dropped
     * case.
     */
    public static void reportPreloadFailure(@NonNull CheckoutLogger logger, String pageName, @NonNull CheckoutException2 exception) {
        if (UltronConfig.HANDLE_ON_SUCCESS_ERROR_CODE.equals(exception.getRetCode())) {
            logger.logEvent(MONITOR_TAG, "preloadFailed onSuccess error");
            return;
        }
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, exception.getXEagleeyeId());
        putPreloadType(reportMap, countMap, dimensionMap);
        putFailureStats(reportMap, countMap, dimensionMap, exception);
        sendMonitorCount(logger, reportMap, countMap, dimensionMap);
    }

    /**
     * Adjust reports also carry the component key and its writeback JSON as dimensions; a null
     * component gives "" for both.
     */
    public static void reportAdjustSuccess(@NonNull CheckoutLogger logger, String pageName, long rt, String traceId, IDMComponent component) {
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, traceId);
        putAdjustFields(reportMap, countMap, dimensionMap, component);
        putSuccessStats(reportMap, countMap, dimensionMap, rt);
        sendMonitor(logger, reportMap, countMap, dimensionMap);
    }

    /**
     * Same steps as reportFailure, with API type "adjust" plus the component key and writeback
     * dimensions.
     */
    public static void reportAdjustFailure(@NonNull CheckoutLogger logger, String pageName, @NonNull CheckoutException2 exception, IDMComponent component) {
        if (UltronConfig.HANDLE_ON_SUCCESS_ERROR_CODE.equals(exception.getRetCode())) {
            logger.logEvent(MONITOR_TAG, "adjustFailed onSuccess error");
            return;
        }
        HashMap<String, String> reportMap = new HashMap<>();
        HashMap<String, Number> countMap = new HashMap<>();
        HashMap<String, Object> dimensionMap = new HashMap<>();
        putPageAndTrace(reportMap, countMap, dimensionMap, pageName, exception.getXEagleeyeId());
        putAdjustFields(reportMap, countMap, dimensionMap, component);
        putFailureStats(reportMap, countMap, dimensionMap, exception);
        sendMonitorCount(logger, reportMap, countMap, dimensionMap);
    }

    /**
     * pageName is stored as given, even when null, while a null traceId becomes "". countMap is
     * not touched here.
     */
    public static void putPageAndTrace(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap, String pageName, String traceId) {
        reportMap.put(PAGE_NAME_KEY, pageName);
        dimensionMap.put(TRACE_ID_KEY, traceId == null ? "" : traceId);
    }

    /**
     * The report map gets error code "success", and the count map gets success count 1 and rt.
     */
    public static void putSuccessStats(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap, long rt) {
        reportMap.put(ERROR_CODE_KEY, "success");
        countMap.put(REQUEST_SUCCESS_COUNT_KEY, 1);
        countMap.put(REQUEST_RT_KEY, rt);
    }

    /**
     * The success count and rt are both set to 0. The error code is added only when retCode is
     * non-empty, so a failure with an empty code carries no error-code entry at all. errMsg comes
     * from readableMessage.
     */
    public static void putFailureStats(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap, @NonNull CheckoutException2 exception) {
        if (!TextUtils.isEmpty(exception.getRetCode())) {
            reportMap.put(ERROR_CODE_KEY, exception.getRetCode());
        }
        countMap.put(REQUEST_SUCCESS_COUNT_KEY, 0);
        countMap.put(REQUEST_RT_KEY, 0);
        dimensionMap.put(ERR_MSG_KEY, exception.readableMessage());
    }

    private static void putBuildType(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap) {
        reportMap.put(API_TYPE_KEY, "build");
    }

    private static void putPreloadType(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap) {
        reportMap.put(API_TYPE_KEY, "preload");
    }

    /**
     * Writeback data is taken from UltronComponentUtil.getWritebackJson, which returns "" for a
     * null component or missing writeback.
     */
    private static void putAdjustFields(@NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap, IDMComponent component) {
        reportMap.put(API_TYPE_KEY, "adjust");
        dimensionMap.put(COMPONENT_KEY_KEY, component != null ? component.getKey() : "");
        dimensionMap.put(WRITEBACK_DATA_KEY, UltronComponentUtil.getWritebackJson(component));
    }

    public static void sendMonitor(@NonNull CheckoutLogger logger, @NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap) {
        // Success path: the three maps go to logEventWithParams.
        logger.logEventWithParams(NETWORK_MONITOR_NAME, reportMap, countMap, dimensionMap);
    }

    public static void sendMonitorCount(@NonNull CheckoutLogger logger, @NonNull HashMap<String, String> reportMap, @NonNull HashMap<String, Number> countMap, @NonNull HashMap<String, Object> dimensionMap) {
        // Failure path: the same three maps go to logTraceWithParams instead.
        logger.logTraceWithParams(NETWORK_MONITOR_NAME, reportMap, countMap, dimensionMap);
    }
}
