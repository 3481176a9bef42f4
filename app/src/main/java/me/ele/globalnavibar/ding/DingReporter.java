/*
 * Records the outcome of ding-related network calls as metrics through APFAnswers, all under the
 * shared "NavDing" module. Each static method builds three maps: string dimensions (bizCode, type,
 * errorCode), a numeric success flag of 1 or 0, and object fields holding errorMsg plus the trace
 * id from the MtopResponse statistics. It then records them under its own event name, at Info
 * level on success and Error otherwise. Before that, each method checks $ipChange, and when the
 * runtime supports the method's id it passes the boxed arguments to ipc$dispatch and skips the
 * local body.
 */
package me.ele.globalnavibar.ding;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

public class DingReporter {

    /**
     * Read into a local at the start of every method; when the runtime does not report support for
     * a method's id, the local reporting code runs instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Passed as the module to every recordMetricWithModifier call, so all four events are grouped
     * under one module.
     */
    private static final String NAV_DING_MODULE = "NavDing";

    private static final String DING_EVENT = "Ding";
    private static final String CANCEL_DING_EVENT = "CancelDing";
    private static final String REFRESH_DING_STATE_EVENT = "RefreshDingState";
    private static final String GUIDE_DING_EVENT = "GuideDing";


    /**
     * The second flag picks type "2", otherwise "1". For example, success false with errorCode
     * null gives type "1", errorCode "UNKNOW", success 0 and Error level.
     */
    public static void reportDing(String bizCode, boolean second, boolean success, String errorCode, String errorMsg, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"81658")) {
            ipChange.ipc$dispatch("81658", new Object[]{bizCode, new Boolean(second), new Boolean(success), errorCode, errorMsg, mtopResponse});
        } else {
            HashMap<String, String> stringParams = new HashMap<>();
            stringParams.put("bizCode", bizCode);
            stringParams.put("type", second ? "2" : "1");
            if (success) {
                // On success the caller's errorCode is overwritten, so a successful call is always
                // logged with "0".
                errorCode = "0";
            } else if (TextUtils.isEmpty(errorCode)) {
                // TextUtils.isEmpty covers both null and "", so a failure without a code is logged
                // as "UNKNOW" rather than blank.
                errorCode = "UNKNOW";
            }
            stringParams.put("errorCode", errorCode);

            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put("success", (success ? 1 : 0));

            HashMap<String, Object> objectParams = new HashMap<>();
            objectParams.put("errorMsg", errorMsg);
            // Both the response and its stat object may be null; in either case the traceId key is
            // simply left out of the map.
            if (mtopResponse != null && mtopResponse.getMtopStat() != null) {
                objectParams.put("traceId", mtopResponse.getMtopStat().eagleEyeTraceId);
            }

            APFAnswers.getInstance().recordMetricWithModifier(DING_EVENT, numbers, stringParams, objectParams, NAV_DING_MODULE, (success ? LogLevel2.Info : LogLevel2.Error));
        }
    }


    /**
     * Same normalization and maps as reportDing, but there is no type dimension, only bizCode and
     * errorCode.
     */
    public static void reportCancelDing(String bizCode, boolean success, String errorCode, String errorMsg, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"81649")) {
            ipChange.ipc$dispatch("81649", new Object[]{bizCode, new Boolean(success), errorCode, errorMsg, mtopResponse});
        } else {
            HashMap<String, String> stringParams = new HashMap<>();
            stringParams.put("bizCode", bizCode);
            if (success) {
                errorCode = "0";
            } else if (TextUtils.isEmpty(errorCode)) {
                errorCode = "UNKNOW";
            }
            stringParams.put("errorCode", errorCode);

            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put("success", (success ? 1 : 0));

            HashMap<String, Object> objectParams = new HashMap<>();
            objectParams.put("errorMsg", errorMsg);
            if (mtopResponse != null && mtopResponse.getMtopStat() != null) {
                objectParams.put("traceId", mtopResponse.getMtopStat().eagleEyeTraceId);
            }

            APFAnswers.getInstance().recordMetricWithModifier(CANCEL_DING_EVENT, numbers, stringParams, objectParams, NAV_DING_MODULE, (success ? LogLevel2.Info : LogLevel2.Error));
        }
    }


    /**
     * Takes no bizCode, so errorCode is the only string dimension sent with this event.
     */
    public static void reportRefreshDingState(boolean success, String errorCode, String errorMsg, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"81666")) {
            ipChange.ipc$dispatch("81666", new Object[]{new Boolean(success), errorCode, errorMsg, mtopResponse});
        } else {
            HashMap<String, String> stringParams = new HashMap<>();
            if (success) {
                errorCode = "0";
            } else if (TextUtils.isEmpty(errorCode)) {
                errorCode = "UNKNOW";
            }
            stringParams.put("errorCode", errorCode);

            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put("success", (success ? 1 : 0));

            HashMap<String, Object> objectParams = new HashMap<>();
            objectParams.put("errorMsg", errorMsg);
            if (mtopResponse != null && mtopResponse.getMtopStat() != null) {
                // The trace id lets a logged failure be matched to the specific network request
                // that produced it.
                objectParams.put("traceId", mtopResponse.getMtopStat().eagleEyeTraceId);
            }

            APFAnswers.getInstance().recordMetricWithModifier(REFRESH_DING_STATE_EVENT, numbers, stringParams, objectParams, NAV_DING_MODULE, (success ? LogLevel2.Info : LogLevel2.Error));
        }
    }


    /**
     * The type string is stored exactly as the caller passes it, unlike reportDing, which derives
     * "1" or "2" from a flag.
     */
    public static void reportGuideDing(String bizCode, String type, boolean success, String errorCode, String errorMsg, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"81660")) {
            ipChange.ipc$dispatch("81660", new Object[]{bizCode, type, new Boolean(success), errorCode, errorMsg, mtopResponse});
        } else {
            HashMap<String, String> stringParams = new HashMap<>();
            stringParams.put("bizCode", bizCode);
            // Only a null errorCode is replaced, and with "0" even when success is false. Empty
            // strings and failure codes pass through unchanged, and a non-null code is kept on
            // success. For example, success false with errorCode null logs errorCode "0", success
            // 0 and Error level.
            stringParams.put("errorCode", (errorCode == null ? "0" : errorCode));
            stringParams.put("type", type);

            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put("success", (success ? 1 : 0));

            HashMap<String, Object> objectParams = new HashMap<>();
            objectParams.put("errorMsg", errorMsg);
            if (mtopResponse != null && mtopResponse.getMtopStat() != null) {
                objectParams.put("traceId", mtopResponse.getMtopStat().eagleEyeTraceId);
            }

            APFAnswers.getInstance().recordMetricWithModifier(GUIDE_DING_EVENT, numbers, stringParams, objectParams, NAV_DING_MODULE, (success ? LogLevel2.Info : LogLevel2.Error));
        }
    }

}
