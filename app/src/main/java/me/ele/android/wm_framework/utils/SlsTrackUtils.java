/*
 * Turns network responses into SLS tracking events and sends custom error logs. Both trackResponse
 * overloads read the api name, the trace header, the return code, the success flag and, on failure
 * only, the message, then pass them to the matching trackResult. trackResult builds an SlsEvent
 * whose value is 1 or 0, puts the trace id in as a param and the rest in as tags, and calls
 * trackTiming. reportCustomError replaces null maps with empty ones, reports at Error level
 * through APFAnswers and writes the same data to the local log. Exceptions inside trackResponse
 * and reportCustomError are caught and logged, not thrown.
 */
package me.ele.android.wm_framework.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.log.LogUtil2;
import mtopsdk.mtop.domain.MtopResponse;

public class SlsTrackUtils {
    /**
     * The same name serves as the response header to look up and as the param key on the tracked
     * event.
     */
    public static final String eagleEyeIdHeader = "x-eagleeye-id";
    public static final String apiKey = "api";

    public static void trackResponse(String event, MtopResponse response) {
        if (response == null) {
            return;
        }

        try {
            String api = response.getApi();
            // Stays empty when the response has no header map.
            String eagleId = "";
            Map<String, List<String>> headers = response.getHeaderFields();
            if (headers != null) {
                // The header value is a List, so String.valueOf yields its list text: ["a1b2"]
                // becomes "[a1b2]", and an absent header becomes the text "null".
                eagleId = String.valueOf(headers.get(eagleEyeIdHeader));
            }

            String code = response.getRetCode();
            boolean success = response.isApiSuccess();
            // A successful call reports an empty message, so only failures carry the server text.
            String message = !success ? response.getRetMsg() : "";

            trackResult(event, success, eagleId, api, code, message);
        } catch (Exception e) {
            LogUtil2.logError2("wmframework", "WMSlsTrackUtils", "sls log report error", e);
        }
    }


    /**
     * Works like the two-argument overload but also forwards extra params to the event.
     */
    public static void trackResponse(String event, MtopResponse response, Map<String, String> params) {
        if (response == null) {
            return;
        }

        try {
            String api = response.getApi();
            String eagleId = "";
            Map<String, List<String>> headers = response.getHeaderFields();
            if (headers != null) {
                eagleId = String.valueOf(headers.get(eagleEyeIdHeader));
            }

            String code = response.getRetCode();
            boolean success = response.isApiSuccess();
            String message = !success ? response.getRetMsg() : "";

            trackResult(event, success, eagleId, api, code, message, params);
        } catch (Exception e) {
            LogUtil2.logError2("wmframework", "WMSlsTrackUtils", "sls log report error", e);
        }
    }


    /**
     * The event value is 1 on success and 0 on failure, matching the "success" tag. The params map
     * is copied into a HashMap with Object values to fit putAllParams, and null is passed through
     * as null.
     */
    public static void trackResult(String event, boolean success, String eagleId, String api, String code, String message, Map<String, String> params) {
        SlsEvent.builder()
                .setEventName(event)
                .setValue(success ? 1L : 0L)
                .putParam(eagleEyeIdHeader, eagleId)
                .putTag(apiKey, api)
                .putTag("success", success ? "1" : "0")
                .putTag("code", code)
                .putTag("message", message)
                .putAllParams(params == null ? null : new HashMap<String, Object>(params))
                .build()
                .trackTiming();
    }

    /**
     * The same event as the overload above, with no extra params.
     */
    public static void trackResult(String event, boolean success, String eagleId, String api, String code, String message) {
        SlsEvent.builder()
                .setEventName(event)
                .setValue(success ? 1L : 0L)
                .putParam(eagleEyeIdHeader, eagleId)
                .putTag(apiKey, api)
                .putTag("success", success ? "1" : "0")
                .putTag("code", code)
                .putTag("message", message)
                .build()
                .trackTiming();
    }

    /***
     *
     * @param project               日志系统项目名称
     * @param logStore              日志系统logStore名称
     * @param fields                需要打印的字段，如果为null。则打印空HashMap
     * @param tags                  tag信息
     * @param extra                 需上报的额外参数
     * @param logLevel2             未使用，固定以 Error 级别上报
     */
    public static void reportCustomError(String project, String logStore,
                                         HashMap<String, Number> fields,
                                         HashMap<String, String> tags,
                                         HashMap<String, Object> extra,
                                         LogLevel2 logLevel2) {
        // Null maps are replaced first so that the toString calls below and the report call never
        // receive null.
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

            // logStore goes first and project fifth, which differs from this method's own
            // parameter order.
            APFAnswers.getInstance().trackWebImageWithBuilder(logStore, fields, tags, extra, project, LogLevel2.Error);
            LogUtil2.log(project, logStore, 4,"custom: fields=" + fields.toString() + " extra=" +
                    extra.toString() + ", tags=" + tags.toString());
        } catch (Exception e) {
            // A failure is only printed, so callers never see it.
            e.printStackTrace();
        }

    }
}
