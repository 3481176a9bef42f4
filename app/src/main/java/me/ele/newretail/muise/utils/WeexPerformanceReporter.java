/*
 * Gathers timestamps for one Weex (MUS) page load and turns them into duration metrics, then sends
 * those metrics as a business tracking event. Callers fill stageTimes through putStageTime,
 * setInteractiveTime and setTemplateDownloadTime, add tags through putTag, and pass request
 * timings through setExtraParams before they call report. report builds metrics only when the
 * interactive time is in (0, 20000], no errorCode other than "0" is present, and the render-url,
 * prepare-success and interactive-report stages are in time order. After one event has been
 * tracked, later report calls skip the metric block. Each method first offers its call to the
 * $ipChange dispatcher, and if AndroidInstantRuntime supports it, returns that result without
 * running its own body.
 */
package me.ele.newretail.muise.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.scene.SceneIdentifier;
import com.taobao.analysis.util.NetAnalyUtils;
import com.taobao.android.weex_framework.MUSInstance;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.ServiceLocator;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.havana.HavanaManager;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.utils.SharedFlag;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexPerformanceReporter {

    /**
     * report() builds the event name from the same literal, adding "_u" when the page is not SSR.
     */
    public static final String REPORT_NAME = "weex_monitor_report";

    /**
     * Used both as a stageTimes key and as a metric key; its value must be greater than 0 and at
     * most 20000 for report to do anything.
     */
    public static final String INTERACTIVE_STAGE_KEY = "apm_interactive";

    /**
     * Metric names put into metrics; WEEX_TEMPLATE_DOWNLOAD also serves as the stageTimes key for
     * the template download duration.
     */
    public interface ReportKeys {
        // total
        public static final String CONTAINER_TOTAL = "container_total";
        //weex
        public static final String WEEX_INIT = "weex_init";
        public static final String WEEX_BUILD_INSTANCE = "weex_build_instance";         //weex instance创建
        public static final String WEEX_BUILD_INSTANCE_BEFORE = "weex_build_instance_before";  //container创建到weex instance创建
        public static final String WEEX_BUILD_INSTANCE_AFTER = "weex_build_instance_after";
        public static final String WEEX_TEMPLATE_DOWNLOAD = "weex_template_download";
        //js
        public static final String JS_TOTAL = "js_total";               //prepare_success到interactive上报
        public static final String JS_REQUEST_START_TO_END = "js_request_start_to_end";   //接口耗时
        public static final String JS_WEEX_END_TO_CHANNEL_START = "js_weex_end_to_channel_start"; //prepare_success到接口开始
        public static final String JS_CHANNEL_START_TO_END = "js_channel_start_to_end";
        public static final String REQUEST_END_TO_CONTAINER_START = "request_end_to_container_start";
        public static final String JS_COLLECTION_START_TO_END = "js_collection_start_to_end";
        public static final String JS_REQUEST_END_TO_INTERACTIVE = "js_request_end_to_interactive";  //接口结束到interactive
    }

    /**
     * The container, prepare and APM_INTERACTIVE_REPORT keys index stageTimes, while the channel,
     * collection and prefetch keys are looked up in extraParams.
     */
    public static class StageKeys {
        public static final String CONTAINER_CREATE = "container_create";
        public static final String CONTAINER_RENDER_URL = "container_renderUrl";
        public static final String PREPARE_SUCCESS = "prepare_success";
        public static final String RENDER_SUCCESS = "render_success";
        public static final String CHANNEL_START = "channel_start";            // 请求开始
        public static final String CHANNEL_END = "channel_end";                // 请求结束
        public static final String COLLECTION_START = "collection_start";      // 资料包获取开始时间
        public static final String COLLECTION_END = "collection_end";          // 资料包获取结束时间
        public static final String DATA_PREFETCH_HIT = "data_prefetch_hit";    // 请求数据预拉取命中
        public static final String APM_VISIBLE = "apm_visible";                //Visible结束
        public static final String APM_INTERACTIVE_REPORT = "APM_INTERACTIVE_REPORT"; //Interactive Report结束
    }

    /**
     * Read at the start of every method; when the runtime supports it, the call goes to this
     * dispatcher instead of the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag : 作为字符串参数上报
     */
    private Map<String, String> tags;
    /**
     * 属性 ： 记录相关内容
     */
    private Map<String, Object> attributes;
    /**
     * 阶段 ： 各阶段的时间
     */
    private Map<String, Long> stageTimes;
    // 需要上报的指标
    private Map<String, Number> metrics = new HashMap<>();

    /**
     * Must be non-empty for report to build metrics; it is also sent as the "pageName" string
     * param.
     */
    private String pageName;
    // 是否已经触发上报
    private boolean reported;

    /**
     * Held by reference and read only inside report, so changes the caller makes to the map before
     * report are seen.
     */
    private Map<String, Object> extraParams;

    /**
     * The three maps are ConcurrentHashMaps, which reject null keys and values; metrics is a plain
     * HashMap rebuilt on each report.
     */
    public WeexPerformanceReporter(String pageName) {
        tags = new ConcurrentHashMap<>();
        stageTimes = new ConcurrentHashMap<>();
        attributes = new ConcurrentHashMap<>();
        this.pageName = pageName;
    }

    /**
     * A second call with the same key overwrites the earlier time; a null key throws
     * NullPointerException.
     */
    public void putStageTime(@RetailMonitorUtils.StageName String key, long values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11509")) {
            change.ipc$dispatch("11509", new Object[]{this, key, values});
            return;
        }
        stageTimes.put(key, values);
    }

    /**
     * Returns null for a missing stage, and isOrdered treats null as "not ordered", so dependent
     * metrics are skipped.
     */
    public Long getStageTime(@RetailMonitorUtils.StageName String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11378")) {
            return (Long) change.ipc$dispatch("11378", new Object[]{this, key});
        }
        if (stageTimes.containsKey(key)) {
            return stageTimes.get(key);
        }
        return null;
    }

    public boolean hasStage(@RetailMonitorUtils.StageName String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11347")) {
            return (boolean) change.ipc$dispatch("11347", new Object[]{this, key});
        }
        return stageTimes.containsKey(key);
    }

    /**
     * Only the "errorCode" attribute is read in this class; a null value throws
     * NullPointerException.
     */
    public void putAttribute(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11323")) {
            change.ipc$dispatch("11323", new Object[]{this, key, value});
            return;
        }
        attributes.put(key, value);
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11502")) {
            change.ipc$dispatch("11502", new Object[]{this, extraParams});
            return;
        }
        this.extraParams = extraParams;
    }

    /**
     * isSsr picks the event name and whether a separate page-time event is sent; autoReport false
     * computes metrics for getMetrics without tracking an event.
     */
    public void report(MUSInstance instance, boolean isSsr, boolean autoReport) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11399")) {
            change.ipc$dispatch("11399", new Object[]{this, instance, isSsr, autoReport});
            return;
        }
        // 清理metrics的缓存
        metrics.clear();
        // A copy, so extra tags and device fields added below never leak into the tags map.
        HashMap<String, String> stringParams = new HashMap<>(tags);
        final HashMap<String, Object> params = new HashMap<>();
        Long containerCreate = getStageTime(StageKeys.CONTAINER_CREATE);
        Long containerRenderUrl = getStageTime(StageKeys.CONTAINER_RENDER_URL);
        Long prepareSuccess = getStageTime(StageKeys.PREPARE_SUCCESS);
        Long apmInteractiveReport = getStageTime(StageKeys.APM_INTERACTIVE_REPORT);
        // For example, an interactive time of 25000 or 0 skips the whole method, including the
        // first-load flag reset at its end.
        if (stageTimes.containsKey(INTERACTIVE_STAGE_KEY)
                && stageTimes.get(INTERACTIVE_STAGE_KEY) > 0
                && stageTimes.get(INTERACTIVE_STAGE_KEY) <= 20000) {

            // The value is compared by its toString(), so an Integer 0 or the string "0" passes
            // and any other code returns with nothing sent.
            if (attributes.containsKey("errorCode")
                    && !TextUtils.equals(attributes.get("errorCode").toString(), "0")) {
                return;
            }
            // Both order checks ensure the three stage times are non-null, so the unboxed
            // subtraction for WEEX_INIT cannot throw.
            if (!TextUtils.isEmpty(pageName)
                    && isOrdered(containerRenderUrl, prepareSuccess)
                    && isOrdered(prepareSuccess, apmInteractiveReport) && !reported) {
                String reportNameSuffix = "_u";
                // Any exception inside, such as a bad extra field value, is swallowed; no event is
                // sent and metrics may stay partly filled.
                try {
                    // 非 isSsr 时单独上报页面交互总耗时
                    if (!isSsr) {
                        // The page-time event is named after the page with "_u" appended, so it is
                        // never empty.
                        reportPageTime(pageName + reportNameSuffix, stageTimes.get(INTERACTIVE_STAGE_KEY));
                    }
                    // Example: isSsr true gives "weex_monitor_report", isSsr false gives
                    // "weex_monitor_report_u".
                    String reportName = "weex_monitor_report" + (isSsr ? "" : reportNameSuffix);
                    //weex加载模板
                    long templateDownloadTime = 0;
                    if (stageTimes.containsKey(ReportKeys.WEEX_TEMPLATE_DOWNLOAD)) {
                        templateDownloadTime = stageTimes.get(ReportKeys.WEEX_TEMPLATE_DOWNLOAD);
                        metrics.put(ReportKeys.WEEX_TEMPLATE_DOWNLOAD, templateDownloadTime);
                    }
                    //weex初始化
                    Map<String, Long> weexStageMap = WeexPerformanceUtils.getStageMap(instance);
                    // With no stage map from the instance, both build-instance metrics are left
                    // out.
                    if (weexStageMap != null) {
                        Long buildInstanceEndTime = weexStageMap.get("build_instance_end");
                        Long buildInstanceStartTime = weexStageMap.get("build_instance_start");
                        //weex创建总耗时
                        if (this.isOrdered(buildInstanceStartTime, buildInstanceEndTime)) {
                            metrics.put(ReportKeys.WEEX_BUILD_INSTANCE, buildInstanceEndTime - buildInstanceStartTime);
                        }

                        // Measures the time from container creation to the start of the Weex
                        // instance build.
                        if (this.isOrdered(containerCreate, buildInstanceStartTime)) {
                            metrics.put(ReportKeys.WEEX_BUILD_INSTANCE_BEFORE, buildInstanceStartTime - containerCreate);
                        }
                    }

                    //总耗时 = 总体耗时 - 模板加载总耗时
                    metrics.put(ReportKeys.WEEX_INIT, prepareSuccess - containerRenderUrl - templateDownloadTime);
                    //js阶段
                    if (isOrdered(prepareSuccess, apmInteractiveReport)) {
                        //js总耗时
                        metrics.put(ReportKeys.JS_TOTAL, apmInteractiveReport - prepareSuccess);
                    }

                    if (stageTimes.containsKey(INTERACTIVE_STAGE_KEY)) {
                        metrics.put(INTERACTIVE_STAGE_KEY, stageTimes.get(INTERACTIVE_STAGE_KEY));
                    }

                    // These end up holding the widest request window, merged from the channel and
                    // collection timings.
                    Long startTimestamp = null, endTimestamp = null;
                    if (extraParams != null) {
                        // Both values must be boxed Long; an Integer or missing value skips all
                        // channel metrics.
                        if (extraParams.get(StageKeys.CHANNEL_START) instanceof Long
                                && extraParams.get(StageKeys.CHANNEL_END) instanceof Long) {
                            startTimestamp = (Long) extraParams.get(StageKeys.CHANNEL_START);
                            endTimestamp = (Long) extraParams.get(StageKeys.CHANNEL_END);
                            if (isOrdered(prepareSuccess, startTimestamp)) {
                                metrics.put(ReportKeys.JS_WEEX_END_TO_CHANNEL_START, startTimestamp - prepareSuccess);
                            }
                            if (isOrdered(startTimestamp, endTimestamp)) {
                                metrics.put(ReportKeys.JS_CHANNEL_START_TO_END, endTimestamp - startTimestamp);
                            }

                            // Despite the key name, this is the time from container creation to
                            // the end of the channel request; the collection block below
                            // overwrites it when collection timings are also present.
                            if (isOrdered(containerCreate, endTimestamp)) {
                                metrics.put(ReportKeys.REQUEST_END_TO_CONTAINER_START, endTimestamp - containerCreate);
                            }
                        }

                        if (extraParams.get(StageKeys.COLLECTION_START) instanceof Long && extraParams.get(StageKeys.COLLECTION_END) instanceof Long) {
                            Long start = (Long) extraParams.get(StageKeys.COLLECTION_START);
                            Long end = (Long) extraParams.get(StageKeys.COLLECTION_END);
                            if (isOrdered(start, end)) {
                                metrics.put(ReportKeys.JS_COLLECTION_START_TO_END, end - start);
                            }

                            // Example: channel 2000–2600 and collection 2100–2900 merge into
                            // 2000–2900, giving JS_REQUEST_START_TO_END 900; with only collection
                            // present the window is just the collection span.
                            startTimestamp = startTimestamp == null ? start : Math.min(startTimestamp, start);
                            endTimestamp = endTimestamp == null ? end : Math.max(endTimestamp, end);

                            if (isOrdered(containerCreate, end)) {
                                metrics.put(ReportKeys.REQUEST_END_TO_CONTAINER_START, end - containerCreate);
                            }
                        }

                        if (isOrdered(startTimestamp, endTimestamp)) {
                            metrics.put(ReportKeys.JS_REQUEST_START_TO_END, endTimestamp - startTimestamp);

                            // Time from the end of the merged request window to the interactive
                            // report.
                            if (isOrdered(endTimestamp, apmInteractiveReport)) {
                                metrics.put(ReportKeys.JS_REQUEST_END_TO_INTERACTIVE, apmInteractiveReport - endTimestamp);
                            }
                        }

                        if (extraParams.containsKey(StageKeys.DATA_PREFETCH_HIT)) {
                            // Any Number type is accepted here, unlike the timestamps, which must
                            // be Long.
                            if (extraParams.get(StageKeys.DATA_PREFETCH_HIT) instanceof Number) {
                                metrics.put(StageKeys.DATA_PREFETCH_HIT, (Number) extraParams.get(StageKeys.DATA_PREFETCH_HIT));
                            }
                        }

                        // 额外字段与tag上报
                        Object extraFields = extraParams.get("retail_weex_monitor_extra_fields");
                        // Each value is parsed from its string form through BigDecimal and
                        // truncated to long; a non-numeric value throws, and the surrounding catch
                        // then drops the whole report.
                        if (extraFields instanceof JSONObject) {
                            for (Map.Entry<String, Object> entry : ((JSONObject) extraFields).entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if (key != null) {
                                    metrics.put(key, new BigDecimal(String.valueOf(value)).longValue());
                                }
                            }
                        }
                        Object extraTags = extraParams.get("retail_weex_monitor_extra_tags");
                        // Extra tags go in before the fixed fields below, so an extra tag named
                        // pageName, deviceModel, deviceLevel, networkType or isFirstLoad is
                        // overwritten.
                        if (extraTags instanceof JSONObject) {
                            for (Map.Entry<String, Object> entry : ((JSONObject) extraTags).entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if (key != null) {
                                    stringParams.put(key, String.valueOf(value));
                                }
                            }
                        }
                    }

                    // Called before curNetType is read for the networkType param.
                    NetAnalyUtils.checkNetworkStatus();
                    stringParams.put("pageName", pageName);
                    stringParams.put("deviceModel", Build.MODEL);
                    stringParams.put("deviceLevel", String.valueOf(SceneIdentifier.getDeviceLevel()));
                    stringParams.put("networkType", String.valueOf(NetAnalyUtils.curNetType));
                    // Read here before the flag is switched off at the end of report, so only the
                    // first qualifying report is marked "1".
                    stringParams.put("isFirstLoad", SharedFlag.getInstance().isEnabled() ? "1" : "0");

                    params.put("userId", ServiceLocator.getAccountService().getUserId());
                    params.put("havanaId", HavanaManager.getInstance().getUserId());

                    // Without autoReport, reported stays false, so a later call can still send the
                    // event.
                    if (autoReport) {
                        Tracking.MetricEvent metricEvent = Tracking.newBusinessEvent(reportName);
                        reported = true;
                        metricEvent.putNumbers(metrics);
                        metricEvent.putStringParams(stringParams);
                        metricEvent.putParams(params);
                        metricEvent.track();
                    }
                } catch (Exception e) {
                }
            }
            // Runs for every report call that passes the interactive-time and errorCode checks,
            // whether or not an event was sent.
            if (SharedFlag.getInstance().isEnabled()) {
                SharedFlag.getInstance().setEnabled(false);
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the metrics of the last report.
     */
    public Map<String, Number> getMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11372")) {
            return (Map<String, Number>) change.ipc$dispatch("11372", new Object[]{this});
        }
        return new HashMap<>(metrics);
    }

    /**
     * False when either value is null; equal times count as ordered.
     */
    private boolean isOrdered(Long start, Long end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11391")) {
            return (boolean) change.ipc$dispatch("11391", new Object[]{this, start, end});
        }
        return start != null && end != null && end >= start;
    }

    /**
     * Stored under INTERACTIVE_STAGE_KEY, which report requires to be in (0, 20000].
     */
    public void setInteractiveTime(long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11492")) {
            change.ipc$dispatch("11492", new Object[]{this, value});
            return;
        }
        stageTimes.put(INTERACTIVE_STAGE_KEY, value);
    }

    /**
     * Stored in stageTimes and subtracted from the WEEX_INIT span during report.
     */
    public void setTemplateDownloadTime(long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11518")) {
            change.ipc$dispatch("11518", new Object[]{this, value});
            return;
        }
        stageTimes.put(ReportKeys.WEEX_TEMPLATE_DOWNLOAD, value);
    }

    /**
     * Returns null if no download time has been set.
     */
    public Long getTemplateDownloadTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11387")) {
            return (Long) change.ipc$dispatch("11387", new Object[]{this});
        }
        return stageTimes.get(ReportKeys.WEEX_TEMPLATE_DOWNLOAD);
    }

    /**
     * Tags are copied into the event's string params at report time; null key or value throws
     * NullPointerException.
     */
    public void putTag(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11334")) {
            change.ipc$dispatch("11334", new Object[]{this, key, value});
            return;
        }
        tags.put(key, value);
    }

    /**
     * Sends a separate "APFPageTime" event with the duration under "renderInteraction" and the
     * name under "page"; an empty name sends nothing.
     */
    private void reportPageTime(String pageName, long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11475")) {
            change.ipc$dispatch("11475", new Object[]{this, pageName, time});
            return;
        }
        if (!TextUtils.isEmpty(pageName)) {
            HashMap<String, Number> performance = new HashMap<>();
            performance.put("renderInteraction", time);
            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("page", pageName);
            APFAnswers.getInstance().trackWebImageWithBuilder("APFPageTime", performance, dimens, null, null, LogLevel2.Info);
        }
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11527")) {
            return (String) change.ipc$dispatch("11527", new Object[]{this});
        }
        // Shows only the stage times, serialized as JSON by fastjson.
        return " stage: " + JSONObject.toJSONString(stageTimes);
    }

    /**
     * Clears collected data and extraParams, but keeps pageName and the reported flag, so a
     * reporter that has already sent an event stays blocked.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11359")) {
            change.ipc$dispatch("11359", new Object[]{this});
            return;
        }
        tags.clear();
        attributes.clear();
        stageTimes.clear();
        metrics.clear();
        extraParams = null;
    }
}
