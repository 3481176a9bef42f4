/*
 * Sends Muise rendering diagnostics to the shared APFAnswers reporter through one lazily created
 * singleton. Most public report methods build dimension and tag maps, fall back to a default
 * module when none is given, map integer levels to LogLevel2, and pass everything to two private
 * senders. Those senders drop events with an empty name, replace a null tag map, and copy an
 * exception's message and stack trace into the dimensions. Page-monitor success events are gated
 * by a Rainbow config switch, and image failures are capped by a static counter that every call
 * shares.
 */
package me.ele.muise.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MuiseMonitor {
    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String VALUE_5 = "5";
    public static final String VALUE_6 = "6";
    public static int reportCount = 0;
    /**
     * Counts every reportImageFailure call, including those past the cap, because it is
     * incremented before the check; nothing shown resets it.
     */
    public static int imageFailureCount;

    private static final String DEFAULT_MODULE_NAME = "Eleme_Muise";

    private static final int CODE_WARNING = 1;
    private static final int CODE_ERROR = 3;
    private static final String SUGGEST_RENDER_MODULE = "weex_suggest_render";

    private static final String PAGE_MONITOR_NAME = "WeexPageMonitor";

    private final APFAnswers reporter;
    /**
     * Volatile so that a thread reading a non-null instance in the unlocked check also sees the
     * reporter field set by the constructor.
     */
    private static volatile MuiseMonitor instance;

    private MuiseMonitor() {
        this.reporter = APFAnswers.getInstance();
    }

    public static MuiseMonitor getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MuiseMonitor.class) {
                if (instance == null) {
                    instance = new MuiseMonitor();
                }
            }
        }

        return instance;
    }

    public void logInfo(String info) {
        if (StringUtils2.isEmpty(info)) {
            return;
        }
        // The message itself becomes the event name, and 1 is sent as the timing value.
        sendTimedEvent(info, 1, null, null, null, DEFAULT_MODULE_NAME, LogLevel2.Info);
    }

    /**
     * Skipped when pageUrl is empty because pageUrl is the event name. errorMsg is wrapped in a
     * new Exception so the sender records it with this call's stack trace. The event is logged at
     * Warning level, while CODE_ERROR is only the timing value.
     */
    public void reportWarning(String pageUrl, String weexUrl, int errorCode, String errorMsg,
                              String methodName) {
        if (StringUtils2.isEmpty(pageUrl)) {
            return;
        }

        HashMap<String, Object> dimension = new HashMap<String, Object>();
        dimension.put("methodName", methodName);
        dimension.put("weexUrl", weexUrl);

        HashMap<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("errorCode", String.valueOf(errorCode));

        sendTimedEvent(pageUrl, CODE_ERROR, dimension, stringStringMap,
                new Exception(errorMsg), "Eleme_Muise", LogLevel2.Warning);
    }


    /**
     * The event name is always SUGGEST_RENDER_MODULE, and the error code goes into the dimension
     * bag next to the method name.
     */
    public void reportSuggestRenderWarning(int errorCode, String errorMsg,
                                           String methodName) {

        HashMap<String, Object> dimension = new HashMap<String, Object>();
        dimension.put("methodName", methodName);

        HashMap<String, String> stringStringMap = new HashMap<String, String>();
        dimension.put("errorCode", String.valueOf(errorCode));

        sendTimedEvent(SUGGEST_RENDER_MODULE, CODE_ERROR, dimension, stringStringMap,
                new Exception(errorMsg), "Eleme_Muise", LogLevel2.Warning);
    }

    // Values "1" and "5" are logged at Info level and only uploaded when the success-upload switch is on.
    public void reportPageMonitor(String pageName, String url, String monitorType, String errCode, Exception e) {
        // For example, monitorType "1" with the switch off sends nothing, while "3" is always sent
        // and logged at Error level.
        if (isFeatureEnabled("enable_weex_monitor_success_upload") || (!"1".equals(monitorType) && !"5".equals(monitorType))) {
            HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
            stringStringHashMap.put("pageName", pageName);
            stringStringHashMap.put("weexUrl", url);
            stringStringHashMap.put("errorCode", errCode);
            stringStringHashMap.put("value", monitorType);

            LogLevel2 level = LogLevel2.Error;
            if ("1".equals(monitorType) || "5".equals(monitorType)) {
                level = LogLevel2.Info;
            }
            sendUntimedEvent(PAGE_MONITOR_NAME, null, stringStringHashMap, e, "Eleme_Muise", level);
        }
    }

    public void reportWithDuration(String event,
                                   long duration,
                                   HashMap<String, Object> dimBag,
                                   HashMap<String, String> measures,
                                   String module,
                                   int level){
        // A null or empty module becomes DEFAULT_MODULE_NAME, so callers may leave it blank.
        sendTimedEvent(event, duration, dimBag, measures, null, StringUtils2.isEmpty(module)
                ? DEFAULT_MODULE_NAME : module, toLevel(level));
    }

    public void reportWithLevel(String event,
                                HashMap<String, Object> dimBag,
                                HashMap<String, String> measures,
                                String module,
                                int level){
        sendUntimedEvent(event, dimBag, measures, null, StringUtils2.isEmpty(module)
                ? DEFAULT_MODULE_NAME : module, toLevel(level));
    }

    public void reportWithAppInfo(String event,
                                  HashMap<String, Number> measures,
                                  HashMap<String, Object> dimBag,
                                  HashMap<String, String> tags,
                                  String module,
                                  int level){
        String targetModule = StringUtils2.isEmpty(module) ? DEFAULT_MODULE_NAME : module;
        // With null tags the app identifiers are not added and the metric is still recorded.
        // Otherwise the caller's map is changed in place.
        if (tags != null) {
            tags.put("applicationId", "me.ele.muise");
            tags.put("appVersion", AppUtils2.getVersionName(AppUtils2.getApplication()));
        }
        // Calls the reporter directly, so an empty event name is not filtered out here.
        reporter.recordMetricWithModifier(event, measures, tags, dimBag, targetModule, toLevel(level));
    }

    // 1 maps to Warning, 2 to Error, anything else to Info.
    private LogLevel2 toLevel(int level) {
        switch (level) {
            case CODE_WARNING:
                return LogLevel2.Warning;
            case 2:
                return LogLevel2.Error;
        }
        return LogLevel2.Info;
    }

    private void sendTimedEvent(
            final String eventName, final long value, HashMap<String, Object> dimBag, HashMap<String, String> tagBag,
            Exception exception, String module, LogLevel2 level) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Only the tag bag is replaced when null. The dimension bag stays null unless an exception
        // needs storing.
        if (tagBag == null) {
            tagBag = new HashMap<>();
        }
        if (exception != null) {
            if (dimBag == null) {
                dimBag = new HashMap<>();
            }
            // When the caller supplies a dimension map, these two entries are written into that
            // same map.
            dimBag.put("errorMessage", exception.getMessage());
            dimBag.put("errorStacktrace", exception.getStackTrace());
        }
        reporter.recordTimingWithModifier(eventName, value, dimBag, tagBag, module, level);
    }

    private void sendUntimedEvent(
            final String eventName, HashMap<String, Object> dimBag, HashMap<String, String> tagBag,
            Exception exception, String module, LogLevel2 level) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (tagBag == null) {
            tagBag = new HashMap<>();
        }
        if (exception != null) {
            if (dimBag == null) {
                dimBag = new HashMap<>();
            }
            dimBag.put("errorMessage", exception.getMessage());
            dimBag.put("errorStacktrace", exception.getStackTrace());
        }
        reporter.recordSimpleWithModifier(eventName, dimBag, tagBag, module, level);
    }

    // An empty config value counts as enabled.
    private static boolean isFeatureEnabled(String name) {
        // The config is read twice. A value such as "disable", or any other non-empty value except
        // "enable", gives false.
        return TextUtils.isEmpty(Rainbow.loadTestValueFromConfig(name))
                || TextUtils.equals("enable", Rainbow.loadTestValueFromConfig(name));
    }

    // Only the first 10 image failures are reported.
    public void reportImageFailure(String imgUrl, int errorCode, String errorMsg) {
        // The pre-increment makes calls 1 to 10 report, and on the 11th call the count reaches 11
        // and the method returns.
        if (++imageFailureCount > 10) {
            return;
        }

        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("imageUrl", imgUrl);
        tagMap.put("errorCode", errorCode + "");
        tagMap.put("pageName", "SearchSrp");
        tagMap.put("errorType", "IMAGE_FAILED");

        // The URL and message are nested in one JSON object under the single "errorMsg" dimension.
        JSONObject errorMsgJson = new JSONObject();
        errorMsgJson.put("url", imgUrl);
        errorMsgJson.put("errorMessage", errorMsg);

        HashMap<String, Object> dimBag = new HashMap<>();
        dimBag.put("errorMsg", errorMsgJson);

        // Skips the private senders, so the event name, the module "weex2" and the Error level are
        // fixed here, and no exception fields are added.
        reporter.recordSimpleWithModifier("weex2Exception", dimBag, tagMap, "weex2", LogLevel2.Error);
    }
}
