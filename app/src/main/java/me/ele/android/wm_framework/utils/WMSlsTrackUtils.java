/*
 * Turns network responses into tracking events, and records custom metrics alongside a log line.
 * The two response methods read the API name, the eagle-eye header, the return code and the
 * success flag, plus the return message on failure only. They then hand these to logSlsEvent or
 * logSlsEventWithExtras. Those methods build an SlsTrackEvent with a value of 1 or 0 and report it
 * through reportTiming. logCustomEvent fills in empty maps for null arguments, records the metric
 * through APFAnswers, and then writes an info-level log of the same data.
 */
package me.ele.android.wm_framework.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

public class WMSlsTrackUtils {

    /**
     * Header name used for two things: looking up the response header, and naming the reported
     * extra, so both carry the same key.
     */
    public static final String EAGLE_EYE_ID_KEY = "x-eagleeye-id";
    public static final String API_KEY = "api";

    /**
     * A null response is dropped without reporting. Any exception thrown while extracting fields
     * or reporting is logged under the "wmframework" module instead of reaching the caller.
     */
    public static void logMtopResponse(String eventName, @Nullable MtopResponse response) {
        if (response == null) {
            return;
        }

        try {
            String api = response.getApi();
            Map<String, List<String>> headerFields = response.getHeaderFields();

            String eagleeye_id = "";
            if (headerFields != null) {
                // The header maps to a list, so String.valueOf yields its bracketed text, for
                // example "[abc]". When the header is absent the result is the text "null" rather
                // than an empty string.
                eagleeye_id = String.valueOf(headerFields.get(EAGLE_EYE_ID_KEY));
            }

            String code = response.getRetCode();

            boolean success = response.isApiSuccess();
            String msg = "";
            // The message is carried only for failed calls, so successful calls report an empty
            // message.
            if (!success) {
                msg = response.getRetMsg();
            }

            logSlsEvent(eventName,
                    success,
                    eagleeye_id,
                    api,
                    code,
                    msg);

        } catch (Exception e) {
            LogFacade.logError("wmframework", "WMSlsTrackUtils", "sls log report error", e);
        }
    }

    /**
     * Same extraction and exception handling as logMtopResponse; the caller's extras are passed
     * through unchanged to be added after the standard keys.
     */
    public static void logMtopResponseWithExtras(String eventName, @Nullable MtopResponse response, Map<String, String> extras) {
        if (response == null) {
            return;
        }

        try {
            String api = response.getApi();
            Map<String, List<String>> headerFields = response.getHeaderFields();

            String eagleeye_id = "";
            if (headerFields != null) {
                eagleeye_id = String.valueOf(headerFields.get(EAGLE_EYE_ID_KEY));
            }

            String code = response.getRetCode();

            boolean success = response.isApiSuccess();
            String msg = "";
            if (!success) {
                msg = response.getRetMsg();
            }

            logSlsEventWithExtras(eventName,
                    success,
                    eagleeye_id,
                    api,
                    code,
                    msg,
                    extras);

        } catch (Exception e) {
            LogFacade.logError("wmframework", "WMSlsTrackUtils", "sls log report error", e);
        }
    }

    /**
     * The numeric value and the "success" extra both encode the same flag: 1L and "1" for success,
     * 0L and "0" for failure.
     */
    public static void logSlsEventWithExtras(String eventName, boolean success, @Nullable String eagleeye_id, String api, String code, String msg, Map<String, String> extras) {
        SlsTrackEvent.builder()
                .setEventName(eventName)
                .setValue(success ? 1L : 0L)
                .putExtra(EAGLE_EYE_ID_KEY, eagleeye_id)
                .putExtra(API_KEY, api)
                .putExtra("success", success ? "1" : "0")
                .putExtra("code", code)
                .putExtra("message", msg)
                .putStringExtras(extras)
                .build()
                .reportTiming();
    }

    public static void logSlsEvent(String eventName, boolean success, @Nullable String eagleeye_id, String api, String code, String msg) {
        SlsTrackEvent.builder()
                .setEventName(eventName)
                .setValue(success ? 1L : 0L)
                .putExtra(EAGLE_EYE_ID_KEY, eagleeye_id)
                .putExtra(API_KEY, api)
                .putExtra("success", success ? "1" : "0")
                .putExtra("code", code)
                .putExtra("message", msg)
                .build()
                .reportTiming();
    }

    /**
     * 自定义指标上报，并同时写入日志
     *
     * @param module   模块
     * @param event    事件
     * @param fields   属性值列表
     * @param tags     标签列表
     * @param extra    扩展
     * @param logLevel 日志等级（上报时固定使用 Error）
     */
    public static void logCustomEvent(String module, String event, HashMap<String, Number> fields, HashMap<String, String> tags,
                                      HashMap<String, Object> extra, LogLevel2 logLevel) {
        // Null maps are replaced with empty ones, so both the metric call and the toString calls
        // in the log message receive non-null maps.
        try {
            if (fields == null) {
                fields = new HashMap<>();
            }
            if (tags == null) {
                tags = new HashMap<>();
            }
            if (extra == null) {
                extra = new HashMap<>();
            }
            APFAnswers.getInstance().recordMetricWithModifier(event, fields, tags, extra, module, LogLevel2.Error);
            // The log line is written only after the metric call returns. An exception from either
            // step is caught and printed, and is never thrown to the caller.
            LogFacade.logMessage(module, event, Log.INFO,
                    String.format("custom: fields=%s extra=%s, tags=%s", fields.toString(), extra.toString(),
                            tags.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
