package me.ele.pay.thirdparty;

import java.util.HashMap;

import me.ele.pay.TrackingEvent;
import me.ele.pay.api2.PayLogger;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.TraceEvent;

/**
 * Each result is reported three ways: a tracking event, trace stats, then a log entry.
 */
public class ThirdPartyTracker {

    /**
     * These keys are meant as the failType argument of reportFailure.
     */
    public final static String EMPTY_PARAMS_KEY = "EMPTY_PARAMS";
    public final static String USER_CANCEL_KEY = "USER_CANCEL";
    public final static String PAY_FAIL_KEY = "PAY_FAIL";
    public final static String NOT_INSTALL_KEY = "NOT_INSTALL";
    public final static String NOT_SUPPORT_KEY = "NOT_SUPPORT";

    private static final String PAY_SDK_TAG = "pay_sdk";
    private static final String PAY_SDK_EVENT = "pay_sdk";
    private static final String PAY_SDK_MODULE = "pay_sdk";
    private static final String SDK_VERSION = "1.0";

    /**
     * Package-private constructor; every member is static.
     */
    ThirdPartyTracker() {
    }

    /**
     * 上报失败
     */
    public static void reportFailure(String failType, String payMethod, String payInfo, String errorMsg) {
        // HashMap accepts null values, so null arguments are sent as they are.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "third_party");
        params.put("pay_method", payMethod);
        params.put("pay_info", payInfo);
        params.put("error_msg", errorMsg);
        params.put("result", "fail");
        params.put("fail_type", failType);
        // The event name and version here are literals, separate from SDK_VERSION "1.0".
        TrackingEvent.track(new TrackingEvent.Builder("pay_sdk", "1").withExtras(params).build());

        buildFailureStats(failType, payMethod, payInfo, errorMsg);

        PayLogger.error("third_party_trackFail", params);
    }

    /**
     * 上报成功
     */
    public static void reportSuccess(String payMethod, String payInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_method", payMethod);
        params.put("pay_info", payInfo);
        params.put("type", "third_party");
        params.put("result", "success");
        TrackingEvent.track(new TrackingEvent.Builder("pay_sdk", "1").withExtras(params).build());

        buildSuccessStats(payMethod, payInfo);

        PayLogger.info("third_party_trackSuccess", params);
    }

    private static void buildFailureStats(String failType, String payMethod, String payInfo, String errorMsg) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pay_method", payMethod);
        tags.put("type", "third_party");
        // The stats tag says "failure" while the tracking event says "fail"; queries must use each
        // channel's own word.
        tags.put("result", "failure");
        tags.put("fail_type", failType);

        HashMap<String, Number> values = new HashMap<>();
        // Failures send 0 and successes send 1, so summing "value" counts successes.
        values.put("value", 0);

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pay_info", payInfo);
        extras.put("error_msg", errorMsg);

        sendStats(tags, values, extras);
    }

    private static void buildSuccessStats(String payMethod, String payInfo) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pay_method", payMethod);
        tags.put("type", "third_party");
        tags.put("result", "success");

        HashMap<String, Number> values = new HashMap<>();
        values.put("value", 1);

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pay_info", payInfo);

        sendStats(tags, values, extras);
    }

    private static void sendStats(HashMap<String, String> tags, HashMap<String, Number> values,
                                  HashMap<String, Object> extras) {
        sendEvent(PAY_SDK_TAG, tags, values, extras);
    }

    private static void sendEvent(String tag, HashMap<String, String> tags, HashMap<String, Number> values,
                                  HashMap<String, Object> extras) {
        // Level is always Error, even for successful payments.
        TraceEvent.of(tag, values).setLevel(LogLevel2.Error).setModule(PAY_SDK_MODULE).setTags(tags).setExtra(extras).send(PAY_SDK_EVENT, SDK_VERSION);
    }
}
