/*
 * Sends Smart_UI_Decision monitor records to APFAnswers under the HomePage tag at Info level.
 * Result reports from reportError and reportErrorWithAlgo go through reportResult, which adds
 * success and consume measures plus phase and success params. Event reports from logMessage and
 * logWithExtras go through reportEvent, which sets phase to extras and sends no measures. Extras
 * are always copied into a new map before sending.
 */
package me.ele.homepage.emagex.report;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Smart_UI_Decision 监控上报
 */
public class DecisionTracker {

    public static final String monitorName = "Smart_UI_Decision";

    public static void reportError(boolean success, String phase, String bizCode, String templateName,
                                   String rankId, int errorCode, Map<String, Object> extras) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("templateName", templateName);
        params.put("rankId", rankId);
        // errorCode is stored as text, so 404 becomes "404"; both result callers pass 0 for
        // consume.
        params.put("errorCode", String.valueOf(errorCode));
        reportResult(success, 0, phase, params, extras);
    }

    public static void reportErrorWithAlgo(boolean success, String phase, String bizCode, String templateName,
                                           String rankId, int errorCode, String algoKey, Map<String, Object> extras) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("templateName", templateName);
        params.put("rankId", rankId);
        params.put("errorCode", String.valueOf(errorCode));
        // A null or empty algoKey is sent as an empty string, so the key is always present.
        if (algoKey != null && algoKey.length() > 0) {
            params.put("algoKey", algoKey);
        } else {
            params.put("algoKey", "");
        }
        reportResult(success, 0, phase, params, extras);
    }

    public static void logFormat(String subBiz, String tag, String content, Object... objects) {
        // String.format runs first, so a pattern that doesn't match its arguments throws before
        // anything is logged or sent.
        logMessage(subBiz, tag, String.format(content, objects));
    }

    public static void logMessage(String subBiz, String tag, String message) {
        AppLogger.logInfo("HomePage", tag, message);
        Map<String, Object> ext = new HashMap();
        ext.put("message", message);
        reportEvent(subBiz, tag, new HashMap(), ext);
    }

    public static void logWithExtras(String subBiz, String tag, Map<String, Object> extras) {
        reportEvent(subBiz, tag, new HashMap(), extras);
    }

    public static void reportEvent(String subBiz, String TAG, HashMap<String, String> params,
                                   Map<String, Object> ext) {
        // These entries are written into the caller's own params map and replace any keys of the
        // same name.
        params.put("phase", "extras");
        params.put("subBiz", subBiz);
        params.put("TAG", TAG);
        HashMap<String, Number> measures = new HashMap<>();
        // ext must not be null, because copying a null map throws NullPointerException; the same
        // holds for extras in reportResult.
        HashMap<String, Object> extras = new HashMap(ext);

        APFAnswers
                .getInstance()
                .trackWebImageWithBuilder(monitorName, measures, params, extras,
                        "HomePage", LogLevel2.Info);
    }

    private static void reportResult(boolean success, long consume, String phase, Map<String,
            String> originParams, Map<String, Object> originExtras) {

        HashMap<String, Number> measures = new HashMap<>();
        // success appears twice: as the number 1 or 0 in measures, and as the text "1" or "0" in
        // params.
        measures.put("success", (success ? 1 : 0));
        measures.put("consume", consume);

        // originParams is changed in place before it is copied, so the caller's map also gains
        // phase and success.
        originParams.put("phase", phase);
        originParams.put("success", String.valueOf((success ? 1 : 0)));
        HashMap<String, String> params = new HashMap<>(originParams);
        HashMap<String, Object> extras = new HashMap<>(originExtras);

        APFAnswers
                .getInstance()
                .trackWebImageWithBuilder(monitorName, measures, params, extras,
                        "HomePage", LogLevel2.Info);

    }
}
