/*
 * Static helpers that turn landing-page events into APFAnswers tracking records under the "scene"
 * business, with AppLogger output for log messages. Request and render reports go through
 * reportInternal, which adds success and consume metrics and a phase tag. Free-form events and log
 * messages go through reportExtras with empty metrics and the phase "extras". Both paths write
 * into the tags map they are given before sending.
 */
package me.ele.homepage.scene;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SceneTracker {

    public static final String BIZ_SCENE = "scene";

    /**
     * Success requires retCode to equal "SUCCESS" exactly, and a null response is reported as a
     * failure with "UNKNOW" codes. Data counts as present whenever the body card list is non-null,
     * and consume is always 0.
     */
    public static void reportResponse(PageModel2 model, String moduleName, String event) {
        ApiResponse response = model.getResponse();
        boolean hasDataCard = SceneCardUtils.getBodyCards(model) != null;
        int itemsCount = SceneCardUtils.getFirstCardItemCount(model);
        if (response != null) {
            String retCode = response.retCode;
            // Objects.equals keeps a null retCode from throwing and counts it as a failure.
            boolean success = Objects.equals("SUCCESS", retCode);
            JSONObject extras = new JSONObject();
            extras.put("retCode", retCode);
            extras.put("retMessage", response.retMsg);
            extras.put("modules", SceneCardUtils.getCardNames(model));

            reportRequest(success, 0, moduleName, event, hasDataCard, itemsCount, retCode, extras);
        } else {
            JSONObject extras = new JSONObject();
            extras.put("retCode", "UNKNOW");
            extras.put("retMessage", "UNKNOW");
            extras.put("modules", SceneCardUtils.getCardNames(model));

            reportRequest(false, 0, moduleName, event, hasDataCard, itemsCount, "UNKNOW", extras);
        }
    }

    /**
     * retCode goes into the errorCode tag on success as well as on failure.
     */
    public static void reportRequest(boolean success, long consume, String moduleName, String event, boolean hasDataCard, int itemsCount, String retCode, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("subBiz", moduleName);
        tags.put("event", event);
        tags.put("validData", hasDataCard ? "1" : "0");
        tags.put("itemsCount", String.valueOf(itemsCount));
        tags.put("errorCode", retCode);
        reportInternal(success, consume, "request", moduleName, tags, extras);
    }

    /**
     * Render reports are always marked successful; only the cost, the data flag and the item count
     * vary.
     */
    public static void reportRender(long cost, String moduleName, String event, boolean hasDataCard, int itemsCount, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("subBiz", moduleName);
        tags.put("event", event);
        tags.put("validData", hasDataCard ? "1" : "0");
        tags.put("itemsCount", String.valueOf(itemsCount));
        reportInternal(true, cost, "render", moduleName, tags, extras);
    }

    public static void logFormatted(String event, String tag, String format, Object... args) {
        // Formats with the default locale; callers pass longs to "%s", which prints them as plain
        // numbers.
        logMessage(event, tag, String.format(format, args));
    }

    public static void logMessage(String event, String tag, String msg) {
        AppLogger.logInfo("HomePage", tag, msg);

        Map<String, Object> extras = new HashMap<>();
        extras.put("message", msg);
        reportExtras(event, tag, new HashMap<String, String>(), extras);
    }

    public static void reportEvent(String event, String tag, Map<String, Object> extras) {
        reportExtras(event, tag, new HashMap<String, String>(), extras);
    }

    /**
     * Overwrites phase, subBiz and TAG in the caller's tags map, with subBiz set to the event
     * name, and sends that same map. Callers in this class pass a fresh map each time. The extras
     * are copied.
     */
    public static void reportExtras(String event, String tag, HashMap<String, String> tags, Map<String, Object> extras) {
        tags.put("phase", "extras");
        tags.put("subBiz", event);
        tags.put("TAG", tag);

        HashMap<String, Number> metrics = new HashMap<>();
        HashMap<String, Object> filterExtras = new HashMap<>(extras);

        APFAnswers.getInstance().trackWebImageWithBuilder(BIZ_SCENE, metrics, tags, filterExtras, "HomePage", LogLevel2.Info);
    }

    private static void reportInternal(boolean success, long consume, String phase, String moduleName, Map<String, String> tags, Map<String, Object> extras) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        metrics.put("consume", consume);

        // These keys are written into the caller's map. subBiz is replaced only for a non-empty
        // moduleName; otherwise the value the caller already set stays.
        tags.put("phase", phase);
        tags.put("success", String.valueOf(success ? 1 : 0));
        if (!TextUtils.isEmpty(moduleName)) {
            tags.put("subBiz", moduleName);
        }

        // Sends copies, so later changes to the caller's maps do not reach the tracker.
        APFAnswers.getInstance().trackWebImageWithBuilder(BIZ_SCENE, metrics, new HashMap<String, String>(tags), new HashMap<String, Object>(extras), "HomePage", LogLevel2.Info);
    }
}
