/*
 * Reports the outcome of the order-creation request to monitoring. Each report builds three fresh
 * maps (string dimensions, numeric measures and free-form arguments), lets TradeMonitorUtil fill
 * in page and trace info, tags them with the create API type through putCreateApiType, then adds
 * success or failure metrics and hands the maps to the TrackLogger. Each method first checks
 * $ipChange and, when that method's key is supported there, forwards its arguments and skips its
 * own body.
 */
package me.ele.echeckout.placeorder.biz.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.TrackLogger;
import me.ele.echeckout.ultronage.utils.TradeMonitorUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event2.EventType;

/**
 * 买家下单监控项入口
 */
public class AlscTradeMonitor {

    /**
     * Consulted at the start of every method; a supported key diverts the call away from the code
     * below it.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "POMonitorAlscTradeNetworkUtil";


    public static void reportCreateSuccess(@NonNull TrackLogger trackLogger, String pageName, long requestTime, String requestTraceId, String orderId, String cartId) {
        if(AndroidInstantRuntime.support($ipChange, "32310")){
            $ipChange.ipc$dispatch("32310", new Object[] { trackLogger, pageName, requestTime, requestTraceId, orderId, cartId });
            return;
        }

        HashMap<String, String> stringDimension = new HashMap<>();
        HashMap<String, Number> longMeasure = new HashMap<>();
        HashMap<String, Object> objectArg = new HashMap<>();

        // The order id goes only into the free-form arguments, not the dimensions, and is reused
        // as the event key sent to APFAnswers at the end.
        objectArg.put("orderId", orderId);

        TradeMonitorUtil.fillPageInfo(stringDimension, longMeasure, objectArg, pageName, requestTraceId);
        // 增加APIType
        putCreateApiType(stringDimension, longMeasure, objectArg);

        // requestTime is passed through unchanged; how it becomes a measure is decided inside
        // fillSuccessMetrics.
        TradeMonitorUtil.fillSuccessMetrics(stringDimension, longMeasure, objectArg, requestTime);
        TradeMonitorUtil.sendNetworkMetrics(trackLogger, stringDimension, longMeasure, objectArg);

        // Sent after the metrics and with no extra attributes, so every successful creation also
        // produces an Order event.
        APFAnswers.getInstance().trackCustom(EventType.Order, orderId, null);
    }

    public static void reportCreateResult(@NonNull TrackLogger trackLogger, String pageName, @NonNull CheckoutException2 e) {
        if(AndroidInstantRuntime.support($ipChange, "32302")){
            $ipChange.ipc$dispatch("32302", new Object[] { trackLogger, pageName, e });
            return;
        }

        HashMap<String, String> stringDimension = new HashMap<>();
        HashMap<String, Number> longMeasure = new HashMap<>();
        HashMap<String, Object> objectArg = new HashMap<>();

        // An error raised by the client's own success handler is only logged, not reported as a
        // create failure, and the three maps are dropped unused.
        if ("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR".equals(e.getRetCode())) {
            trackLogger.logStart(LOG_TAG, "createFailed onSuccess error");
            return;
        }

        // The trace id comes from the exception rather than a parameter, so a failure report
        // carries the id the exception holds.
        String traceId = e.getXEagleeyeId();

        TradeMonitorUtil.fillPageInfo(stringDimension, longMeasure, objectArg, pageName, traceId);
        // 增加APIType
        putCreateApiType(stringDimension, longMeasure, objectArg);

        TradeMonitorUtil.fillFailureMetrics(stringDimension, longMeasure, objectArg, e);

        // Failure reports go through commitNetworkMetrics, whereas success reports use
        // sendNetworkMetrics.
        TradeMonitorUtil.commitNetworkMetrics(trackLogger, stringDimension, longMeasure, objectArg);
    }

    private static void putCreateApiType(@NonNull HashMap<String, String> stringDimension, @NonNull HashMap<String, Number> longMeasure, @NonNull HashMap<String, Object> objectArg) {
        if(AndroidInstantRuntime.support($ipChange, "32323")){
            $ipChange.ipc$dispatch("32323", new Object[] { stringDimension, longMeasure, objectArg });
            return;
        }
        // Only the string dimensions change; the other two maps are accepted but left untouched.
        stringDimension.put("AlscTradeAPIType", "create");
    }
}
