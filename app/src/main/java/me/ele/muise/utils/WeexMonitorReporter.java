/*
 * Builds and sends monitoring events for one Weex page through APFAnswers. Each report method
 * fills a map of string business properties, which always holds the device model and the page
 * name, and where needed a map of numeric measures, then makes one tracking call. The page name
 * and URL are fixed at construction. Image retry, error and performance reports return without
 * sending when the page name is empty, while lifecycle and loading reports fall back to the URL.
 * reportPagePerformance turns stage and timestamp data from a StageData into durations and merges
 * in custom durations paired by collectCustomDurations.
 */
package me.ele.muise.utils;

import android.os.Build;
import android.taobao.windvane.utils.TimeUtils;
import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.procedure.model.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexMonitorReporter {
    public static final String TAG = "WeexMonitorUtil";
    /**
     * Each event name here is passed as the first argument of a tracking call and names the event
     * being sent.
     */
    public static final String LIFECYCLE_EVENT = "weex2LifecycleReport"; //生命周期触发
    public static final String SHOW_ERROR_EVENT = "weexShowError";
    public static final String IMAGE_RETRY_EVENT = "weexImageDownloadRetry";
    public static final String PAGE_PERFORMANCE_EVENT = "weexPagePerformance";
    public static final String LOADING_REPORT_EVENT = "weexLoadingReport";
    public static final String RENDER_RESULT_EVENT = "renderResult";
    public static final String USER_STAGE_EVENT = "userStage";

    private String pageName;
    private String pageUrl;
    private MUSInstance instance;

    /**
     * The type string of the chosen constant is sent as the errorType business property in
     * reportShowError.
     */
    public enum ErrorType {
        RENDER_FAIL("renderFail"),
        REFRESH_FAIL("refreshFail"),
        NETWORK_FAIL("networkFail"),
        OTHER_FAIL("otherFail");
        public final String type;

        ErrorType(String type) {
            this.type = type;
        }
    }

    public enum PageStage2 {
        CREATE("container"),
        WEEX("weex"),
        BUSINESS("business");

        public final String stage;

        PageStage2(String stage) {
            this.stage = stage;
        }
    }

    /**
     * The input to reportPagePerformance. The stages list supplies its own timestamps by stage
     * name, and the timestamps map supplies values by key. Both must be non-null or nothing is
     * reported.
     */
    public static class StageData {
        public List<Stage> stages;
        public Map<String, Long> timestamps;

        public StageData(List<Stage> stages, Map<String, Long> timestamps) {
            this.stages = stages;
            this.timestamps = timestamps;
        }
    }

    public WeexMonitorReporter(String pageName, String pageUrl) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }


    /**
     * 生命周期触发
     */
    public void reportLifecycle(String status, HashMap<String, Object> nativeProperty, HashMap<String, Number> nativeProperty1) {
        // The report is skipped only when both identifiers are empty, so a page known only by URL
        // is still reported and the URL stands in as pageName.
        if (TextUtils.isEmpty(pageName) && TextUtils.isEmpty(pageUrl)) {
            return;
        }
        HashMap<String, String> businessProperty = new HashMap<>();
        businessProperty.put("status", status);
        businessProperty.put("type", "weex");
        businessProperty.put("deviceModel", Build.MODEL);
        businessProperty.put("pageName", TextUtils.isEmpty(pageName) ? pageUrl : pageName);
        // nativeProperty1 goes in the numeric measures position and nativeProperty goes in the
        // fourth position of the call.
        APFAnswers.getInstance().trackWebImageWithBuilder(LIFECYCLE_EVENT,
                nativeProperty1, businessProperty, nativeProperty, "weex2", LogLevel2.Info);
    }

    /**
     * loading的上报
     */
    public void reportLoading(long start, long end, long renderSuccess) {
        // A start of zero or less means loading never began, so nothing is sent.
        if ((TextUtils.isEmpty(pageName) && TextUtils.isEmpty(pageUrl)) || start <= 0) {
            return;
        }
        HashMap<String, Number> nativeProperty = new HashMap<>();
        // Example: with start 100, end 900 and renderSuccess 600, this sends renderSuccessRate 1,
        // loadingTotalDuration 800 and renderSuccessToEnd 300. With renderSuccess 0 the rate
        // becomes 0.
        nativeProperty.put("renderSuccessRate", renderSuccess <= 0 ? 0 : 1);
        nativeProperty.put("loadingTotalDuration", end - start);
        nativeProperty.put("renderSuccessToEnd", end - renderSuccess);
        HashMap<String, String> businessParams = new HashMap<>();
        businessParams.put("deviceModel", Build.MODEL);
        businessParams.put("pageName", TextUtils.isEmpty(pageName) ? pageUrl : pageName);
        businessParams.put("renderSuccess", renderSuccess > 0 ? "1" : "0");
        // An end above zero is read as the loading view having closed, so the state is hide.
        // Otherwise it is show.
        businessParams.put("closeLoadingState", end > 0 ? "hide" : "show");
        APFAnswers.getInstance().trackWebImageWithBuilder(LOADING_REPORT_EVENT,
                nativeProperty, businessParams, null, "weex2", LogLevel2.Info);
    }

    public void reportShowError(ErrorType errorType, HashMap<String, Object> nativeProperty) {
        // Unlike the lifecycle report there is no URL fallback. errorType must be non-null because
        // its type field is read.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        HashMap<String, String> businessProperty = new HashMap<>();
        businessProperty.put("pageName", pageName);
        businessProperty.put("deviceModel", Build.MODEL);
        businessProperty.put("errorType", errorType.type);
        APFAnswers.getInstance().trackClickWithBuilder(SHOW_ERROR_EVENT,
                nativeProperty, businessProperty, "weex2", LogLevel2.Info);
    }

    public void reportPagePerformance(StageData stageData) {
        try {
            if (TextUtils.isEmpty(pageName) || stageData == null || stageData.stages == null || stageData.timestamps == null) {
                return;
            }
            // The caller's collections are copied into new containers before any iteration, and
            // only the copies are read.
            List<Stage> stages = new ArrayList<>();
            Map<String, Long> timestamps = new HashMap<>();
            stages.addAll(stageData.stages);
            timestamps.putAll(stageData.timestamps);
            Map<String, Number> customDurations = collectCustomDurations(stages);
            // A value of -1 marks a missing isWhiteScreen stage, so that property is added only
            // when such a stage was found.
            long whiteScreen = -1;
            long loadStart = 0;
            long interactiveTime = 0;
            // If several stages share a name, the last one in list order wins.
            for (Stage stage : stages) {
                switch (stage.name()) {
                    case "loadStartTime":
                        loadStart = stage.timestamp();
                        break;
                    case "interactiveTime":
                        interactiveTime = stage.timestamp();
                        break;
                    case "isWhiteScreen":
                        whiteScreen = stage.timestamp();
                        break;
                    default:
                        break;
                }
            }

            long navigationStart = 0;
            long downLoad = 0;
            long renderSuccess = 0;
            long hitAllPrefetch = 0;
            long isBundleExists = 0;
            for (Map.Entry<String, Long> stringLongEntry : timestamps.entrySet()) {
                switch (stringLongEntry.getKey()) {
                    case "wxNavigationStart":
                        // The three time entries are converted with
                        // TimeUtils.generateUptimeFromCurrentTime, while hitAllPrefetch and
                        // wxWlmDownload are used as raw flag values.
                        navigationStart = TimeUtils.generateUptimeFromCurrentTime(stringLongEntry.getValue());
                        break;
                    case "wxStartDownLoadBundle":
                        downLoad = TimeUtils.generateUptimeFromCurrentTime(stringLongEntry.getValue());
                        break;
                    case "wxRenderSuccess":
                        renderSuccess = TimeUtils.generateUptimeFromCurrentTime(stringLongEntry.getValue());
                        break;
                    case "hitAllPrefetch":
                        hitAllPrefetch = stringLongEntry.getValue();
                        break;
                    case "wxWlmDownload":
                        isBundleExists = stringLongEntry.getValue();
                        break;
                    default:
                        break;
                }
            }

            HashMap<String, String> businessProperty = new HashMap<>();
            businessProperty.put("pageName", pageName);
            businessProperty.put("deviceModel", Build.MODEL);
            businessProperty.put("hitAllPrefetch", String.valueOf(hitAllPrefetch));
            if (whiteScreen >= 0) {
                businessProperty.put("isWhiteScreen", String.valueOf(whiteScreen));
            }
            HashMap<String, Number> nativeProperty = new HashMap<>();
            // The durations chain router, container init, load and business phases. Example:
            // navigationStart 1000 and loadStart 1250 give weex_router_duration 250. Any phase
            // whose bounds are missing is left out.
            putDuration("weex_router_duration", navigationStart, loadStart, nativeProperty);
            putDuration("weex_container_init_duration", loadStart, downLoad, nativeProperty);
            putDuration("weex_load_duration", downLoad, renderSuccess, nativeProperty);
            putDuration("weex_business_duration", renderSuccess, interactiveTime, nativeProperty);
            putDuration("weex_apm_interactive_total", loadStart, interactiveTime, nativeProperty);
            nativeProperty.put("weex_down_load_bundle", isBundleExists);
            // template_exist_rate is 1 exactly when the wxWlmDownload value is 0 or absent.
            nativeProperty.put("template_exist_rate", isBundleExists == 0 ? 1 : 0);
            nativeProperty.put("hit_all_prefetch_rate", hitAllPrefetch);
            if (customDurations != null) {
                // Custom durations are added last, so a custom key with the same name as a
                // built-in duration replaces it.
                nativeProperty.putAll(customDurations);
            }
            APFAnswers.getInstance().trackWebImageWithBuilder(PAGE_PERFORMANCE_EVENT, nativeProperty,
                    businessProperty, null, "weex2", LogLevel2.Info);
        } catch (Exception e) {
            // Reporting failures are ignored.
        }
    }

    private void putDuration(String key, long start, long end, HashMap<String, Number> nativeProperty) {
        // Zero means the timestamp was never recorded. Durations that would be zero or negative
        // are dropped rather than sent.
        if (start != 0 && end != 0 && end > start) {
            nativeProperty.put(key, end - start);
        }
    }

    public void reportImageRetry(String url, boolean success, String errorCode){
        if (TextUtils.isEmpty(pageName)){
            return;
        }
        HashMap<String, Object> nativeProperty = new HashMap<>();
        HashMap<String, String> businessProperty = new HashMap<>();
        // success is sent as "1" or "0", and errorCode is attached only for a failed retry.
        businessProperty.put("success", success ? "1":"0");
        businessProperty.put("errorType", "FAILED");
        businessProperty.put("pageName", pageName);
        businessProperty.put("deviceModel", Build.MODEL);

        if (!success){
            businessProperty.put("errorCode",errorCode);
        }

        nativeProperty.put("url", url);
        // pageUrl is added to the native properties only when it is non-empty, while the image url
        // is always added.
        if (!TextUtils.isEmpty(pageUrl)) {
            nativeProperty.put("pageUrl", pageUrl);
        }
        APFAnswers.getInstance().trackClickWithBuilder(IMAGE_RETRY_EVENT,
                nativeProperty, businessProperty, "weex2", LogLevel2.Info);
    }

    public static Map<String, Number> collectCustomDurations(List<Stage> stages) {
        // A null list yields null rather than an empty map, and reportPagePerformance checks for
        // that before merging.
        if (stages == null) {
            return null;
        }
        // Pairs stages named wxCustom_<key>_start / wxCustom_<key>_end and reports end - start per key.
        Map<String, long[]> outStages = new HashMap<>();
        Map<String, Number> outDurations = new HashMap<>();
        for (Stage stage : stages) {
            String key = stage.name();
            // Only names containing wxCustom_ and at least one of _start or _end are considered.
            if (TextUtils.isEmpty(key)
                    || !key.contains("wxCustom_")
                    || (!key.contains("_start") && !key.contains("_end"))) {
                continue;
            }
            // beginIndex points just past the first wxCustom_. Example: for wxCustom_foo_start,
            // beginIndex is 9 and startIndex is 12, so the key becomes foo. For wxCustom_foo_end,
            // startIndex is -1 and endIndex is 12, which also gives foo.
            int beginIndex = key.indexOf("wxCustom_") + "wxCustom_".length();
            int startIndex = key.lastIndexOf("_start");
            int endIndex = key.lastIndexOf("_end");
            // The later of the two suffix positions bounds the key, so a name containing both
            // suffixes still yields a single key.
            endIndex = Math.max(startIndex, endIndex);
            // A name with nothing between the prefix and the suffix, such as wxCustom__start,
            // gives endIndex equal to beginIndex and is skipped.
            if (beginIndex >= 0 && endIndex >= 0 && endIndex > beginIndex) {
                key = key.substring(beginIndex, endIndex);
            } else {
                continue;
            }

            long timestamp = stage.timestamp();
            long[] values;
            if (outStages.containsKey(key)) {
                values = outStages.get(key);
                if (values == null) {
                    values = new long[]{-1, -1};
                }
            } else {
//                [start, end]
                values = new long[]{-1, -1};
            }
            // A name containing _start fills slot 0 and any other fills slot 1. A repeated stage
            // for the same key and slot overwrites the earlier timestamp.
            values[startIndex >= 0 ? 0 : 1] = timestamp;
            outStages.put(key, values);
        }

        for (Map.Entry<String, long[]> stage : outStages.entrySet()) {
            long[] value = stage.getValue();
            String key = stage.getKey();
            if (value.length != 2) {
                continue;
            }
            // A key is reported only when both ends were seen and end is not before start.
            // Example: start 500 and end 800 give foo = 300.
            if (value[0] < 0 || value[1] < 0 || value[1] < value[0]) {
                continue;
            }

            outDurations.put(key, value[1] - value[0]);
        }
        return outDurations;
    }

    public void setInstance(MUSInstance instance) {
        this.instance = instance;
    }

    public void releaseInstance() {
        if (instance != null) {
            this.instance = null;
        }

    }

}
