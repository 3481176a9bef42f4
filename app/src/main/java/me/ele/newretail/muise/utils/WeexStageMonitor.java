/*
 * Records timestamps for the loading stages of a Weex page and turns them into one metrics event.
 * Callers store stage times and extras, may hand over an extra-info map, and then call
 * collectMetrics. Once a positive interactive time exists and the stages are in order,
 * collectMetrics derives durations into numericMetrics, tags into stringMetrics and account IDs
 * into commonInfo. report sends those three maps through Track, marks the monitor as reported so
 * that later collections add nothing, and clears them. Stage times and extras survive the
 * clearing.
 */
package me.ele.newretail.muise.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.scene.SceneIdentifier;
import com.taobao.analysis.util.NetAnalyUtils;
import com.taobao.android.weex_framework.MUSInstance;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.ServiceLocator;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.havana.HavanaLoginManager;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.utils.ToggleHolder;

public class WeexStageMonitor {
    public static final String apmInteractiveKey = "apm_interactive";
    public static final String weexMonitorReportKey = "weex_monitor_report";

    /**
     * Concurrent maps hold the raw timestamps and extras written by the put and set methods; reset
     * leaves them untouched.
     */
    private Map<String, Long> stageTimes = new ConcurrentHashMap<>();
    private Map<String, Object> stageExtras = new ConcurrentHashMap<>();
    /**
     * Output maps filled by collectMetrics and putTag, then sent and cleared by report.
     */
    Map<String, Number> numericMetrics = new HashMap<>();
    Map<String, String> stringMetrics = new HashMap<>();
    Map<String, Object> commonInfo = new HashMap<>();
    private String pageName;
    /**
     * Set only by report; once true, collectMetrics skips metric collection, though it can still
     * switch off the first-load toggle.
     */
    private boolean reported;
    private Map<String, Object> extraInfo;

    public WeexStageMonitor(String pageName) {
        this.pageName = pageName;
    }

    public void putStageTime(@RetailMonitorUtils.StageName String name, long time) {
        stageTimes.put(name, time);
    }

    /**
     * Returns null for an unrecorded stage, and collectMetrics relies on that null to skip
     * durations through isOrdered.
     */
    public Long getStageTime(@RetailMonitorUtils.StageName String pageName) {
        if (stageTimes.containsKey(pageName)) {
            return stageTimes.get(pageName);
        }
        return null;
    }

    public boolean hasStage(@RetailMonitorUtils.StageName String pageName) {
        return stageTimes.containsKey(pageName);
    }

    public void putExtra(String key, Object value){
        stageExtras.put(key, value);
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void collectMetrics(MUSInstance instance, boolean isDynamic) {
        Long containerStart = getStageTime(ApmKeys.containerCreateKey);
        Long containerEnd = getStageTime(ApmKeys.containerRenderUrlKey);
        Long prepareSuccess = getStageTime(ApmKeys.prepareSuccessKey);
        Long jsEnd = getStageTime(ApmKeys.apmInteractiveReportKey);
        if (stageTimes.containsKey(WeexStageMonitor.apmInteractiveKey)) {
            long apmInteractive = stageTimes.get(WeexStageMonitor.apmInteractiveKey);
            if (apmInteractive > 0) {
                // An errorCode of "0" counts as success. Any other value returns at once, before
                // the toggle below is touched.
                if (stageExtras.containsKey("errorCode") && !TextUtils.equals(stageExtras.get("errorCode").toString(), "0")) {
                    return;
                }
                // Requires a page name and renderUrl ≤ prepare_success ≤ APM_INTERACTIVE_REPORT
                // with all three present, which keeps the unboxing in the init and JS totals below
                // free of nulls.
                if (!TextUtils.isEmpty(pageName)
                        && isOrdered(containerEnd, prepareSuccess) && isOrdered(prepareSuccess, jsEnd) && !reported) {
                    try {
                        // Stays 0 when no download time was recorded, so the init cost then spans
                        // all of renderUrl to prepare_success.
                        long templateDownload = 0L;
                        if (stageTimes.containsKey(StageKeys.weexTemplateDownloadKey)) {
                            templateDownload = stageTimes.get(StageKeys.weexTemplateDownloadKey);
                            numericMetrics.put(StageKeys.weexTemplateDownloadKey, templateDownload);
                        }

                        // Weex's own stage map supplies the build start and end; a missing entry
                        // just skips the metrics that need it.
                        Map<String, Long> costInfo = WeexPerformanceUtils.getStageMap(instance);
                        if (costInfo != null) {
                            Long wxBuildEnd = costInfo.get("build_instance_end");
                            Long wxBuildStart = costInfo.get("build_instance_start");
                            if (isOrdered(wxBuildStart, wxBuildEnd)) {
                                numericMetrics.put(StageKeys.weexBuildInstanceKey, wxBuildEnd - wxBuildStart);
                            }

                            // Measures from container_create to the Weex build start.
                            if (isOrdered(containerStart, wxBuildStart)) {
                                numericMetrics.put(StageKeys.weexBuildInstanceBeforeKey, wxBuildStart - containerStart);
                            }

                        }
                        //2,INIT阶段
                        long initCost;
                        // Template download is excluded. For example, renderUrl 1000,
                        // prepare_success 1500 and download 200 give 300. A download longer than
                        // the span yields a negative value.
                        initCost = prepareSuccess - containerEnd - templateDownload;
                        numericMetrics.put(StageKeys.weexInitKey, initCost);

                        long jsTotalTime;
                        // For example, prepare_success 1500 and an interactive report at 2300 give
                        // 800.
                        jsTotalTime = jsEnd - prepareSuccess;
                        numericMetrics.put(StageKeys.jsTotalKey, jsTotalTime);

                        if (stageTimes.containsKey(WeexStageMonitor.apmInteractiveKey)) {
                            numericMetrics.put(WeexStageMonitor.apmInteractiveKey, stageTimes.get(WeexStageMonitor.apmInteractiveKey));
                        }


                        //3.js阶段
                        Long jsStart = null;
                        Long jsEnd2 = null;
                        // Without extraInfo, the JS-phase metrics, the prefetch hit and caller
                        // fields are all skipped.
                        if (extraInfo != null) {
                            // Both channel bounds must be Long instances; values of other number
                            // types such as Integer are ignored.
                            if (extraInfo.get(ApmKeys.channelStartKey) instanceof Long && extraInfo.get(ApmKeys.channelEndKey) instanceof Long) {
                                jsStart = (Long) extraInfo.get(ApmKeys.channelStartKey);
                                jsEnd2 = (Long) extraInfo.get(ApmKeys.channelEndKey);
                                if (isOrdered(prepareSuccess, jsStart)) {
                                    numericMetrics.put(StageKeys.jsWeexEndToChannelStartKey, jsStart - prepareSuccess);
                                }

                                if (isOrdered(jsStart, jsEnd2)) {
                                    numericMetrics.put(StageKeys.jsChannelStartToEndKey, jsEnd2 - jsStart);
                                }

                                if (isOrdered(containerStart, jsEnd2)) {
                                    numericMetrics.put(StageKeys.requestEndToContainerStartKey, jsEnd2 - containerStart);
                                }
                            }

                            Long jsStartV2 = null;
                            Long jsEndV2 = null;
                            if (extraInfo.get(ApmKeys.collectionStartKey) instanceof Long && extraInfo.get(ApmKeys.collectionEndKey) instanceof Long) {
                                jsStartV2 = (Long) extraInfo.get(ApmKeys.collectionStartKey);
                                jsEndV2 = (Long) extraInfo.get(ApmKeys.collectionEndKey);
                                // Merges the channel and collection windows into their union. For
                                // example, channel 2000–2400 and collection 1900–2600 give
                                // 1900–2600, so the request span below is 700.
                                jsStart = jsStart == null ? jsStartV2 : Math.min(jsStart, jsStartV2);
                                jsEnd2 = jsEnd2 == null ? jsEndV2 : Math.max(jsEnd2, jsEndV2);
                                if (isOrdered(jsStartV2, jsEndV2)) {
                                    numericMetrics.put(StageKeys.jsCollectionStartToEndKey, jsEndV2 - jsStartV2);
                                }

                                if (isOrdered(containerStart, jsEndV2)) {
                                    // When both windows exist, this overwrites the channel-based
                                    // value under the same key.
                                    numericMetrics.put(StageKeys.requestEndToContainerStartKey, jsEndV2 - containerStart);
                                }
                            }

                            if (isOrdered(jsStart, jsEnd2)) {
                                numericMetrics.put(StageKeys.jsRequestStartToEndKey, jsEnd2 - jsStart);
                                // Measures from the merged request end to the interactive report,
                                // and only when the merged window itself is ordered.
                                if (isOrdered(jsEnd2, jsEnd)) {
                                    numericMetrics.put(StageKeys.jsRequestEndToInteractiveKey, jsEnd - jsEnd2);
                                }
                            }

                            if (extraInfo.containsKey(ApmKeys.dataPrefetchHitKey) && extraInfo.get(ApmKeys.dataPrefetchHitKey) instanceof Number) {
                                // Copied as-is for any Number type, unlike the channel bounds.
                                numericMetrics.put(ApmKeys.dataPrefetchHitKey, (Number) extraInfo.get(ApmKeys.dataPrefetchHitKey));
                            }

                            //4.上层传入拓展内容
                            Object temp = extraInfo.get("retail_weex_monitor_extra_fields");
                            if (temp instanceof JSONObject) {
                                JSONObject extraFields = (JSONObject) temp;
                                for(Map.Entry<String, Object> entry: extraFields.entrySet()){
                                    String key = entry.getKey();
                                    Object value = entry.getValue();
                                    if(key != null){
                                        // Each value passes through its string form into
                                        // BigDecimal and is truncated, so 12.7 becomes 12. A
                                        // non-numeric value throws, the catch below ends
                                        // collection, and metrics already put stay in the maps. A
                                        // key may overwrite a built-in metric of the same name.
                                        numericMetrics.put(key, new BigDecimal(String.valueOf(value)).longValue());
                                    }
                                }
                            }

                            temp = extraInfo.get("retail_weex_monitor_extra_tags");
                            if(temp instanceof JSONObject){
                                JSONObject extraTags = (JSONObject)temp;
                                for(Map.Entry<String, Object> entry: extraTags.entrySet()){
                                    String key = entry.getKey();
                                    Object value = entry.getValue();
                                    if(key != null){
                                        // Any value is stored in its string form, so a null value
                                        // becomes "null".
                                        stringMetrics.put(key, String.valueOf(value));
                                    }
                                }
                            }
                        }

                        //5.通用信息
                        NetAnalyUtils.checkNetworkStatus();
                        // The network status is refreshed just before, so the current type read
                        // below is up to date.
                        stringMetrics.put("pageName", pageName);
                        stringMetrics.put("deviceModel", Build.MODEL);
                        stringMetrics.put("deviceLevel", String.valueOf(SceneIdentifier.getDeviceLevel()));
                        stringMetrics.put("networkType", String.valueOf(NetAnalyUtils.curNetType));
                        // Read before the toggle is switched off below, so the collection that
                        // turns it off still reports "1".
                        stringMetrics.put("isFirstLoad", ToggleHolder.getInstance().getEnabled() ? "1" : "0");

                        commonInfo.put("userId", ServiceLocator.getAccountService().getUserId());
                        commonInfo.put("havanaId", HavanaLoginManager.getInstance().getUserId());
                    } catch (Exception e) {
                        // 采集失败时不上报部分数据
                    }
                }

                //关闭开关
                if(ToggleHolder.getInstance().getEnabled()){
                    // Reached whenever a positive interactive time exists and no error code
                    // blocks, even when metrics were skipped for disorder, a missing page name or
                    // a prior report.
                    ToggleHolder.getInstance().setEnabled(false);
                }
            }
        }
    }

    public void report(boolean isOnline) {
        // Reports from offline instances use the event name with "_u" appended.
        Track.MetricBuilder builder = Track.count(weexMonitorReportKey + (isOnline ? "" : "_u"));
        // The flag is set before sending. reset afterwards clears the output maps and extraInfo
        // but not stageTimes, stageExtras or this flag.
        reported = true;
        builder.putNumbers(numericMetrics);
        builder.putTags(stringMetrics);
        builder.putFields(commonInfo);
        builder.send();
        reset();
    }

    public Map<String, Number> getNumericMetrics() {
        return numericMetrics;
    }

    /**
     * Leaves stage times, extras, pageName and the reported flag intact, so a new collection needs
     * a fresh extraInfo.
     */
    public void reset() {
        stringMetrics.clear();
        numericMetrics.clear();
        commonInfo.clear();
        extraInfo = null;
    }

    /**
     * Either side null gives false, so a missing stage suppresses its metric instead of throwing.
     * Equal times count as ordered and give a zero duration.
     */
    private boolean isOrdered(Long start, Long end) {
        if (start != null && end != null) {
            return end >= start;
        } else {
            return false;
        }
    }

    public void setApmInteractive(long time) {
        stageTimes.put(apmInteractiveKey, time);
    }

    public void setTemplateDownloadTime(long time) {
        stageTimes.put(StageKeys.weexTemplateDownloadKey, time);
    }

    /**
     * Null when no download time was set.
     */
    public Long getTemplateDownloadTime() {
        return stageTimes.get(StageKeys.weexTemplateDownloadKey);
    }

    /**
     * Tags added here go out with the next report and are cleared by it.
     */
    public void putTag(String key, String value) {
        Map<String, String> tags = this.stringMetrics;
        if (tags != null) {
            tags.put(key, value);
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Only the stage timestamps are included, serialized as JSON.
        return " stage: " + JSONObject.toJSONString(stageTimes);
    }

    /**
     * Keys shared by the stage-time map and the extraInfo entries that collectMetrics reads.
     */
    public static class ApmKeys {
        public static final String containerCreateKey = "container_create";
        public static final String containerRenderUrlKey = "container_renderUrl";
        public static final String prepareSuccessKey = "prepare_success";
        public static final String renderSuccessKey = "render_success";
        public static final String channelStartKey = "channel_start";
        public static final String channelEndKey = "channel_end";
        public static final String collectionStartKey = "collection_start";
        public static final String collectionEndKey = "collection_end";
        public static final String dataPrefetchHitKey = "data_prefetch_hit";
        public static final String apmVisibleKey = "apm_visible";
        public static final String apmInteractiveReportKey = "APM_INTERACTIVE_REPORT";
    }

    /**
     * Metric names for the derived durations; each trailing comment names the span measured.
     */
    public interface StageKeys {
        String containerTotalKey = "container_total";//容器总时长
        String weexInitKey = "weex_init";//Weex实例初始化时间
        String weexBuildInstanceKey = "weex_build_instance";//Weex创建时间
        String weexBuildInstanceBeforeKey = "weex_build_instance_before";//Weex创建前耗时
        String weexBuildInstanceAfterKey = "weex_build_instance_after";//Weex创建后耗时
        String weexTemplateDownloadKey = "weex_template_download";//Weex模板下载时间

        String jsTotalKey = "js_total";//js总时间
        String jsRequestStartToEndKey = "js_request_start_to_end";//js请求耗时
        String jsWeexEndToChannelStartKey = "js_weex_end_to_channel_start";//prepare_success到js采集开始的耗时
        String jsChannelStartToEndKey = "js_channel_start_to_end";//js采集start至end时间差
        String requestEndToContainerStartKey = "request_end_to_container_start";//请求结束到容器开始的时间耗时
        String jsCollectionStartToEndKey = "js_collection_start_to_end";//collection start至end时间差
        String jsRequestEndToInteractiveKey = "js_request_end_to_interactive";//js请求结束到interactive
    }
}
