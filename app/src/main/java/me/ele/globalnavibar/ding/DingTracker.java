/*
 * Reports the outcome of Ding-related network calls (ding, cancel, state refresh, guide) to
 * APFAnswers. Each static method fills three maps: string tags such as bizCode, type and
 * errorCode, a numeric success flag of 1 or 0, and free-form data holding errorMsg plus the MTOP
 * trace id when available. It then sends them under its own event name with the shared NavDing
 * group, at Info level on success and Error otherwise. No state is kept, so the methods can be
 * called in any order.
 */
package me.ele.globalnavibar.ding;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

public class DingTracker {

    /**
     * Event names passed as the first tracking argument; navDing is the group passed by every
     * report method.
     */
    private static final String ding = "Ding";
    private static final String cancelDing = "CancelDing";
    private static final String refreshDingState = "RefreshDingState"; //刷新叮叮状态
    private static final String guideDing = "GuideDing"; //引导叮叮
    private static final String navDing = "NavDing";

    public static void reportDing(String bizCode, boolean isVirtualDing, boolean success, String errorCode, String errorMsg, MtopResponse response) {
        HashMap<String, String> stringDic = new HashMap<>();
        stringDic.put("bizCode", bizCode);
        // Virtual dings are tagged "2", normal dings "1".
        stringDic.put("type", isVirtualDing ? "2" : "1");
        // On success the code is forced to "0" even if errorCode is given; on failure a null or
        // empty errorCode becomes "UNKNOW", e.g. success=false, errorCode="" gives "UNKNOW".
        String code = "UNKNOW";
        if (success) {
            code = "0";
        } else if (!TextUtils.isEmpty(errorCode)) {
            code = errorCode;
        }
        stringDic.put("errorCode", code);

        HashMap<String, Number> doubleDic = new HashMap<>();
        doubleDic.put("success", success ? 1 : 0);

        HashMap<String, Object> anyDic = new HashMap<>();
        anyDic.put("errorMsg", errorMsg);

        // The traceId key is added only when both the response and its stat object exist, so
        // failures without a response carry no trace id.
        if (response != null && response.getMtopStat() != null) {
            anyDic.put("traceId", response.getMtopStat().eagleEyeTraceId);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(ding, doubleDic, stringDic, anyDic, navDing, success ? LogLevel2.Info : LogLevel2.Error);
    }

    public static void reportCancelDing(String bizCode, boolean success, String errorCode, String errorMsg, MtopResponse response) {
        HashMap<String, String> stringDic = new HashMap<>();
        stringDic.put("bizCode", bizCode);
        String code = "UNKNOW";
        if (success) {
            code = "0";
        } else if (!TextUtils.isEmpty(errorCode)) {
            code = errorCode;
        }
        stringDic.put("errorCode", code);
        HashMap<String, Number> doubleDic = new HashMap<>();
        doubleDic.put("success", success ? 1 : 0);

        HashMap<String, Object> anyDic = new HashMap<>();
        anyDic.put("errorMsg", errorMsg);

        if (response != null && response.getMtopStat() != null) {
            anyDic.put("traceId", response.getMtopStat().eagleEyeTraceId);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(cancelDing, doubleDic, stringDic, anyDic, navDing, success ? LogLevel2.Info : LogLevel2.Error);
    }

    /**
     * Unlike the other reports, this one carries no bizCode or type tag.
     */
    public static void reportRefreshDingState(boolean success, String errorCode, String errorMsg, MtopResponse response) {
        HashMap<String, String> stringDic = new HashMap<>();
        String code = "UNKNOW";
        if (success) {
            code = "0";
        } else if (!TextUtils.isEmpty(errorCode)) {
            code = errorCode;
        }
        stringDic.put("errorCode", code);
        HashMap<String, Number> doubleDic = new HashMap<>();
        doubleDic.put("success", success ? 1 : 0);

        HashMap<String, Object> anyDic = new HashMap<>();
        anyDic.put("errorMsg", errorMsg);

        if (response != null && response.getMtopStat() != null) {
            anyDic.put("traceId", response.getMtopStat().eagleEyeTraceId);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(refreshDingState, doubleDic, stringDic, anyDic, navDing, success ? LogLevel2.Info : LogLevel2.Error);
    }

    public static void reportGuideDing(String bizCode, String bizType, boolean success, String errorCode, String errorMsg, MtopResponse response) {
        HashMap<String, String> stringDic = new HashMap<>();
        stringDic.put("bizCode", bizCode);
        // Only null is replaced here, so an empty code stays empty, a failure with null code
        // reports "0", and a success still reports any non-null code passed in.
        errorCode = errorCode == null ? "0" : errorCode;
        stringDic.put("errorCode", errorCode);
        // bizType is used as the type tag unchanged, not mapped to "1" or "2".
        stringDic.put("type", bizType);
        HashMap<String, Number> doubleDic = new HashMap<>();
        doubleDic.put("success", success ? 1 : 0);

        HashMap<String, Object> anyDic = new HashMap<>();
        anyDic.put("errorMsg", errorMsg);
        if (response != null && response.getMtopStat() != null) {
            anyDic.put("traceId", response.getMtopStat().eagleEyeTraceId);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(guideDing, doubleDic, stringDic, anyDic, navDing, success ? LogLevel2.Info : LogLevel2.Error);
    }
}
