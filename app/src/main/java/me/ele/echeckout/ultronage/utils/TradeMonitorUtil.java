/*
 * Builds network-monitoring records for the build, preload and adjust requests and hands them to a
 * TrackLogger. Each report method creates three maps: tags for string dimensions, numbers for
 * counts and response time, and extras for free-form data. It then fills them in a fixed sequence
 * of page info, request type, then success or failure metrics. Successes go out through
 * logStartWithParams and failures through logExceptionWithParams, both under NETWORK_TAG. A
 * failure whose return code equals Constants.CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR is not reported
 * as a metric; only a short logStart line is written.
 */
package me.ele.echeckout.ultronage.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.TrackLogger;

/**
 * Title: 交易监控类
 */

public class TradeMonitorUtil {

    /**
     * Tag passed to both send paths, so success and failure records share it.
     */
    public static final String NETWORK_TAG = "AlscTradeNetwork";
    public static final String SLS_TAG = "LUCTradeSLS";

    /**
     * Tag key whose value is build, preload or adjust, set by the matching fill method.
     */
    public static final String API_TYPE_KEY = "AlscTradeAPIType";

    private static final String MONITOR_MODULE = "UltronMonitorAlscTradeNetworkUtil";
    /**
     * Holds "success" for successes, or the exception's return code for failures when that code is
     * non-empty.
     */
    private static final String ERROR_CODE_KEY = "AlscTradeErrorCode";
    private static final String PAGE_NAME_KEY = "AlscTradePageName";
    private static final String SUCCESS_COUNT_KEY = "requestSuccessCount";
    private static final String REQUEST_RT_KEY = "requestRT";
    private static final String TRACE_ID_KEY = "traceId";
    private static final String ERR_MSG_KEY = "errMsg";
    private static final String COMPONENT_KEY_KEY = "componentKey";
    private static final String WRITEBACK_DATA_KEY = "writebackData";

    /**
     * 上报 build，专门处理埋点
     */
    public static void reportBuild(@NonNull TrackLogger trackLogger, String pageName, long rt, String traceId) {
        // Example: pageName P, rt 320 and traceId T give tags {page name P, API type build, error
        // code success}, numbers {success count 1, RT 320} and extras {traceId T}.
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        fillPageInfo(tags, numbers, extras, pageName, traceId);
        fillBuildType(tags, numbers, extras);
        fillSuccessMetrics(tags, numbers, extras, rt);
        sendNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 上报 build 失败，专门处理埋点
     */
    public static void reportBuildFailure(@NonNull TrackLogger trackLogger, String pageName, @NonNull CheckoutException2 checkoutException) {
        // A matching return code is kept out of the failure metrics and only noted through
        // logStart with a build-specific message.
        if (Constants.CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR.equals(checkoutException.getRetCode())) {
            trackLogger.logStart(MONITOR_MODULE, "buildFailed onSuccess error");
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        // For failures the trace id comes from the exception's getXEagleeyeId rather than from a
        // parameter.
        fillPageInfo(tags, numbers, extras, pageName, checkoutException.getXEagleeyeId());
        fillBuildType(tags, numbers, extras);
        fillFailureMetrics(tags, numbers, extras, checkoutException);
        commitNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 上报 preload，专门处理埋点
     */
    public static void reportPreload(@NonNull TrackLogger trackLogger, String pageName, long rt, String traceId) {
        // Same record as reportBuild except that the API type tag is preload.
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        fillPageInfo(tags, numbers, extras, pageName, traceId);
        fillPreloadType(tags, numbers, extras);
        fillSuccessMetrics(tags, numbers, extras, rt);
        sendNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 上报 preload 失败，专门处理埋点
     */
    public static void reportPreloadFailure(@NonNull TrackLogger trackLogger, String pageName, @NonNull CheckoutException2 checkoutException) {
        if (Constants.CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR.equals(checkoutException.getRetCode())) {
            trackLogger.logStart(MONITOR_MODULE, "preloadFailed onSuccess error");
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        fillPageInfo(tags, numbers, extras, pageName, checkoutException.getXEagleeyeId());
        fillPreloadType(tags, numbers, extras);
        fillFailureMetrics(tags, numbers, extras, checkoutException);
        commitNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 上报 adjust，专门处理埋点
     */
    public static void reportAdjust(@NonNull TrackLogger trackLogger, String pageName, long rt, String traceId, IDMComponent component) {
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        fillPageInfo(tags, numbers, extras, pageName, traceId);
        // Adjust records also carry the component key and its writeback JSON in extras, so the
        // data sent with the adjust appears in the record.
        fillAdjustData(tags, numbers, extras, component);
        fillSuccessMetrics(tags, numbers, extras, rt);
        sendNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 上报 adjustFailed，专门处理埋点
     */
    public static void reportAdjustFailure(@NonNull TrackLogger trackLogger, String pageName, @NonNull CheckoutException2 checkoutException, IDMComponent component) {
        // Same early return as the build and preload failures, with its own log text.
        if (Constants.CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR.equals(checkoutException.getRetCode())) {
            trackLogger.logStart(MONITOR_MODULE, "adjustFailed onSuccess error");
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> numbers = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        fillPageInfo(tags, numbers, extras, pageName, checkoutException.getXEagleeyeId());
        fillAdjustData(tags, numbers, extras, component);
        fillFailureMetrics(tags, numbers, extras, checkoutException);
        commitNetworkMetrics(trackLogger, tags, numbers, extras);
    }

    /**
     * 填充页面类基本信息
     */
    public static void fillPageInfo(@NonNull HashMap<String, String> tags,
                                    @NonNull HashMap<String, Number> numbers,
                                    @NonNull HashMap<String, Object> extras,
                                    String pageName,
                                    String traceId) {
        // pageName is stored as given, null included, since HashMap allows null values; only
        // traceId is replaced by an empty string when null.
        tags.put(PAGE_NAME_KEY, pageName);
        extras.put(TRACE_ID_KEY, traceId == null ? "" : traceId);
    }

    /**
     * 填充成功的指标数据
     */
    public static void fillSuccessMetrics(@NonNull HashMap<String, String> tags,
                                          @NonNull HashMap<String, Number> numbers,
                                          @NonNull HashMap<String, Object> extras,
                                          long rt) {
        // Each successful record carries a success count of 1, with the measured response time
        // alongside it.
        tags.put(ERROR_CODE_KEY, "success");
        numbers.put(SUCCESS_COUNT_KEY, 1); // 成功 count
        numbers.put(REQUEST_RT_KEY, rt);
    }

    /**
     * 填充失败的指标数据
     */
    public static void fillFailureMetrics(@NonNull HashMap<String, String> tags,
                                          @NonNull HashMap<String, Number> numbers,
                                          @NonNull HashMap<String, Object> extras,
                                          @NonNull CheckoutException2 checkoutException) {
        // With an empty return code the error code tag is left out of the record entirely.
        if (!TextUtils.isEmpty(checkoutException.getRetCode())) {
            tags.put(ERROR_CODE_KEY, checkoutException.getRetCode());
        }
        numbers.put(SUCCESS_COUNT_KEY, 0); // 失败 count
        // Failure records carry a count of 0 and an RT of 0 regardless of how long the request
        // took.
        numbers.put(REQUEST_RT_KEY, 0); // 错误 rt 均为 0
        // readableMessage supplies the error text placed in extras.
        extras.put(ERR_MSG_KEY, checkoutException.readableMessage());
    }

    /**
     * 填充 build 相关监控数据
     */
    private static void fillBuildType(@NonNull HashMap<String, String> tags,
                                      @NonNull HashMap<String, Number> numbers,
                                      @NonNull HashMap<String, Object> extras) {
        // Only the type tag is set; the numbers and extras maps are left as they are.
        tags.put(API_TYPE_KEY, "build");
    }

    /**
     * 填充 preload 相关监控数据
     */
    private static void fillPreloadType(@NonNull HashMap<String, String> tags,
                                        @NonNull HashMap<String, Number> numbers,
                                        @NonNull HashMap<String, Object> extras) {
        tags.put(API_TYPE_KEY, "preload");
    }

    /**
     * 填充 adjust 相关监控数据
     */
    private static void fillAdjustData(@NonNull HashMap<String, String> tags,
                                       @NonNull HashMap<String, Number> numbers,
                                       @NonNull HashMap<String, Object> extras,
                                       IDMComponent component) {
        tags.put(API_TYPE_KEY, "adjust");
        // A null component gives an empty key, and readWritebackJson returns an empty string for
        // it too, so both extras are always present.
        extras.put(COMPONENT_KEY_KEY, component != null ? component.getKey() : "");
        // put writeback
        extras.put(WRITEBACK_DATA_KEY, ComponentDataUtil.readWritebackJson(component));
    }

    /**
     * 发送网络请求需要的监控指标数据
     */
    public static void sendNetworkMetrics(@NonNull TrackLogger trackLogger,
                                          @NonNull HashMap<String, String> tags,
                                          @NonNull HashMap<String, Number> numbers,
                                          @NonNull HashMap<String, Object> extras) {
        // Success path; the maps handed over are built fresh for each report.
        trackLogger.logStartWithParams(NETWORK_TAG, tags, numbers, extras);
    }

    /**
     * 发送异常指标数据
     */
    public static void commitNetworkMetrics(@NonNull TrackLogger trackLogger,
                                            @NonNull HashMap<String, String> tags,
                                            @NonNull HashMap<String, Number> numbers,
                                            @NonNull HashMap<String, Object> extras) {
        // Failure path, reached by the three failure reports after their early-return check.
        trackLogger.logExceptionWithParams(NETWORK_TAG, tags, numbers, extras);
    }
}
