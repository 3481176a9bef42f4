/*
 * Builds monitoring events for the external-link launch flow and records them through APFAnswers.
 * Most public report methods fill a metric map with success flags and durations, and a dimension
 * map with phase, status, subBiz, device level, login and code. They then pass through
 * reportPhaseAll into sendEvent, which adds ExtlinkState.launchId when it is set and records under
 * monitorEventName. Durations of consumeThreshold or more are left out of the metric map, and the
 * rest of the event is still sent. sendMonitor, sendExpo, sendMist, reportExpoChain,
 * reportExpoChainReady and reportLaunchInfo call APFAnswers directly, so their events never pass
 * through sendEvent and carry no launchId dimension.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 监控数据
 */
public class MethodPromotionContentData {

    /**
     * Event name shared by sendEvent, sendMonitor, reportExpoChain and reportExpoChainReady, so
     * all their phases land in one event stream and are told apart by dimensions.
     */
    private static final String monitorEventName = "monitor_extlink";
    private static final String expoEventName = "extlink_expo";
    private static final String infoEventName = "extlink_info";
    private static final String mistMonitorEventName = "extlink_mist_monitor";
    private static final String mistEventName = "extlink_mist";
    private static final String extlinkEventName = "extlink";
    /**
     * Compared with a strict "<", so 19999 is reported and 20000 is dropped. Negative durations
     * pass the check; only reportRendering clamps them to 0.
     */
    private static final int consumeThreshold = 20000; // 耗时超过20s属于异常数据

    /**
     * Values for the "status" dimension; reportPhaseAll adds status only when it is non-empty.
     */
    public static final class Status {
        public static final String statusStart = "start";
        public static final String statusEnd = "end";
    }

    private static final class Phase {
        public static final String phaseMainCache = "mainCache";
        public static final String phaseLocate = "locate";
        public static final String phaseRequest = "request";
        public static final String phaseParse = "parse";
        public static final String phasePreRender = "preRender";
        public static final String phaseRender = "render";
        public static final String phaseExpoChain = "expo_chain";
    }

    /**
     * Values used as subBiz or type dimensions; toTypeName and the preload switches map type
     * numbers 1 to 6 onto some of them.
     */
    public static final class LaunchType {
        public static final String typeCold = "cold";
        public static final String typeIn = "in";
        public static final String typeOut = "out";
        public static final String typeExtlink = "extlink";
        public static final String typeExtlink2 = "extlink2";
        public static final String typePreload = "preload";
        public static final String typePreloadNoLbs = "preloadNoLbs";
        public static final String typePreloadGetLbs = "preloadGetLbs";
        public static final String typePreloadCacheAll = "preloadCacheAll";
        public static final String typeRequest = "request";
        public static final String typeCache = "cache";
        public static final String typeLoad = "load";
        public static final String typeLoad2 = "load2";
    }

    /**
     * Values for the expo-chain status dimension; reportExpoChainReady sends code100, and
     * reportExpoChain accepts any non-empty string.
     */
    public static final class StatusCode {
        public static final String code10 = "10";
        public static final String code11 = "11";
        public static final String code12 = "12";
        public static final String code13 = "13";
        public static final String code14 = "14";
        public static final String code20 = "20";
        public static final String code21 = "21";
        public static final String code22 = "22";
        public static final String code23 = "23";
        public static final String code24 = "24";
        public static final String code100 = "100";
    }

    private static final class Metric {
        public static final String metricSuccess = "success";
        public static final String metricConsume = "consume";
        public static final String metricRendering = "rendering";
        public static final String metricLaunchConsume = "launchConsume";
        public static final String metricCreateConsume = "createConsume";
        public static final String metricRenderConsume = "renderConsume";
        public static final String metricPreloadConsume = "preloadConsume";
        public static final String metricRenderOrder = "renderOrder";
        public static final String metricNetworkConsume = "networkConsume";
        public static final String metricPreRequestTotalConsume = "preRequestTotalConsume";
    }

    /**
     * Dimension keys; keyLaunchId is also the key that reportLaunchInfo looks up in the launch
     * data map.
     */
    private static final class Key2 {
        private static final String keyPhase = "phase";
        private static final String keyStatus = "status";
        public static final String keySubBiz = "subBiz";
        public static final String keySuccess = "success";
        private static final String keyCode = "code";
        private static final String keyLogin = "login";
        private static final String keyDeviceLevel = "deviceLevel";
        public static final String keyType = "type";
        private static final String keyLaunchId = "launchId";
    }

    private static void reportPhaseStatus(String phase, String status) {
        // A fresh empty metric map, so the event carries only phase, status and launchId
        // dimensions.
        reportPhaseMetrics(phase, status, new HashMap<String, Number>());
    }

    private static void reportPhaseSubBiz(String phase, String status, String subBizName) {
        reportPhaseMetricsSubBiz(phase, status, subBizName, new HashMap<String, Number>());
    }

    /**
     * ---------以下是所有打点的实现---------
     */

    /**
     * 打点阶段和Metric
     * 只有start和end两种状态。
     */
    private static void reportPhaseMetrics(String phase, String status, HashMap<String, Number> metric) {
        // Passing null subBiz is safe here because reportPhaseAll skips empty subBiz values.
        reportPhaseMetricsSubBiz(phase, status, null, metric);
    }

    /**
     * 打点阶段和SubBiz
     * 用subBiz区分不同的请求
     * 只有start和end两种状态。
     */
    private static void reportPhaseMetricsSubBiz(String phase, String status, String subBizName, HashMap<String, Number> metric) {
        // A new mutable map is required because reportPhaseAll writes phase, status and subBiz
        // into it.
        reportPhaseAll(phase, status, subBizName, metric, new HashMap<String, String>());
    }

    /**
     * Writes into the caller's dimension map, so phase, status and subBiz overwrite any same-named
     * keys the caller set. Phase is put even when null, while status and subBiz are added only
     * when non-empty.
     */
    private static void reportPhaseAll(String phase, String status, String subBiz, HashMap<String, Number> metric, HashMap<String, String> dimension) {
        dimension.put(Key2.keyPhase, phase);
        if (!TextUtils.isEmpty(status)) {
            dimension.put(Key2.keyStatus, status);
        }
        if (!TextUtils.isEmpty(subBiz)) {
            dimension.put(Key2.keySubBiz, subBiz);
        }
        // Extra is always empty on this path; all data rides in metric and dimension.
        sendEvent(dimension, metric, new HashMap<String, Object>());
    }

    /**
     * Also mutates the given dimension map. It is reached from reportPhaseAll and from the methods
     * that build their own dimensions (reportParseEndByType, reportPreRenderRequest,
     * reportAppState).
     */
    private static void sendEvent(HashMap<String, String> dimension, HashMap<String, Number> metric, HashMap<String, Object> extra) {
        if (!TextUtils.isEmpty(ExtlinkState.launchId)) {
            dimension.put(Key2.keyLaunchId, ExtlinkState.launchId);
        }
        // Recorded as a metric event with the "eleme_extlink" modifier at Info level.
        APFAnswers.getInstance().recordMetricWithModifier(
                monitorEventName,
                metric,
                dimension,
                extra,
                "eleme_extlink",

                LogLevel2.Info);
    }

    /**
     * 一般监控Map
     */
    public static void sendMonitor(HashMap<String, Object> extra) {
        // Sends extra only, with an empty dimension map and no metric, under the same event name
        // and modifier as sendEvent.
        APFAnswers.getInstance().recordSimpleWithModifier(
                monitorEventName,
                extra,
                new HashMap<String, String>(),

                "eleme_extlink",
                LogLevel2.Info
        );
    }

    public static void sendExpo(HashMap<String, Object> extra) {
        // Differs from sendMonitor in event name and in using extlinkEventName as the modifier
        // instead of "eleme_extlink".
        APFAnswers.getInstance().recordSimpleWithModifier(
                expoEventName, extra,
                new HashMap<String, String>(),

                extlinkEventName,
                LogLevel2.Info
        );
    }

    public static void sendMist(HashMap<String, String> dimension, HashMap<String, Number> metric, HashMap<String, Object> extra) {
        // Passes the caller's maps through unchanged under the mist event and modifier; no
        // launchId is added.
        APFAnswers.getInstance().recordMetricWithModifier(
                mistMonitorEventName,
                metric,
                dimension,
                extra,

                mistEventName,
                LogLevel2.Info
        );
    }

    /**
     * 缓存全量接口的结束
     */
    public static void reportMainCacheEnd(String subBizName, boolean success, long consume) {
        HashMap<String, Number> metric = new HashMap<>();
        // Success goes out twice: as a numeric metric (1/0) and as a string dimension ("1"/"0").
        // For example, a 25000 ms failure reports success 0 with no consume key.
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keySuccess, success ? "1" : "0");
        reportPhaseAll(Phase.phaseMainCache, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * 定位开始
     */
    public static void reportLocateStart(String subBizName) {
        reportPhaseSubBiz(Phase.phaseLocate, Status.statusStart, subBizName);
    }

    /**
     * 定位结束
     */
    public static void reportLocateEnd(String subBizName, boolean success, long consume) {
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keySuccess, success ? "1" : "0");
        // Device level is turned into a string by concatenation so it can sit in the String-valued
        // dimension map.
        dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
        reportPhaseAll(Phase.phaseLocate, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * 获取数据开始
     */
    public static void reportRequestStart(String subBizName) {
        reportPhaseSubBiz(Phase.phaseRequest, Status.statusStart, subBizName);
    }

    /**
     * 预加载数据开始
     */
    public static void reportPreloadStart(int type) {
        // Maps type 1 to 4 onto preload subBiz names. Types 5 and 6, which toTypeName knows, fall
        // to default here and are not reported.
        String subBiz;
        switch (type) {
            case 1:
                subBiz = LaunchType.typePreloadNoLbs;
                break;
            case 2:
                subBiz = LaunchType.typePreloadGetLbs;
                break;
            case 3:
                subBiz = LaunchType.typePreload;
                break;
            case 4:
                subBiz = LaunchType.typePreloadCacheAll;
                break;
            default: // 其他不需要监控
                subBiz = null;
                break;
        }
        // TextUtils.isEmpty treats null as empty, so unmapped types send nothing.
        if (!TextUtils.isEmpty(subBiz)) {
            reportPhaseSubBiz(Phase.phaseRequest, Status.statusStart, subBiz);
        }
    }

    /**
     * 获取数据结束
     */
    public static void reportRequestEnd(boolean success, String subBizName, long consume, long networkConsume, String statusCode, boolean isLogin) {
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        // Consume and networkConsume are filtered independently. For example, consume 21000 with
        // networkConsume 800 keeps only networkConsume.
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        if (networkConsume < consumeThreshold) {
            metric.put(Metric.metricNetworkConsume, networkConsume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keySuccess, success ? "1" : "0");
        dimension.put(Key2.keyLogin, isLogin ? "1" : "0"); // 是否处于登录态
        dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
        // The code dimension appears only when a status code was given.
        if (!TextUtils.isEmpty(statusCode)) {
            dimension.put(Key2.keyCode, statusCode);
        }
        reportPhaseAll(Phase.phaseRequest, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * 预加载数据结束
     */
    public static void reportPreloadEnd(int type, boolean success, long consume, long networkConsume, long preRequestTotalConsume, String statusCode, boolean isLogin) {
        // Uses the same type mapping as reportPreloadStart, so start and end events share one
        // subBiz and can be paired.
        String subBiz;
        switch (type) {
            case 1:
                subBiz = LaunchType.typePreloadNoLbs;
                break;
            case 2:
                subBiz = LaunchType.typePreloadGetLbs;
                break;
            case 3:
                subBiz = LaunchType.typePreload;
                break;
            case 4:
                subBiz = LaunchType.typePreloadCacheAll;
                break;
            default: // 其他不需要监控
                subBiz = null;
                break;
        }
        // For unmapped types the whole event is skipped, not just the subBiz.
        if (!TextUtils.isEmpty(subBiz)) {
            HashMap<String, Number> metric = new HashMap<>();
            metric.put(Metric.metricSuccess, success ? 1 : 0);
            if (consume < consumeThreshold) {
                metric.put(Metric.metricConsume, consume);
            }
            if (networkConsume < consumeThreshold) {
                metric.put(Metric.metricNetworkConsume, networkConsume);
            }
            // The third duration is filtered separately, like the other two.
            if (preRequestTotalConsume < consumeThreshold) {
                metric.put(Metric.metricPreRequestTotalConsume, preRequestTotalConsume);
            }
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put(Key2.keySuccess, success ? "1" : "0");
            dimension.put(Key2.keyLogin, isLogin ? "1" : "0"); // 是否处于登录态
            dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
            if (!TextUtils.isEmpty(statusCode)) {
                dimension.put(Key2.keyCode, statusCode);
            }
            // Preload ends are reported under the request phase and are told apart from ordinary
            // requests only by subBiz.
            reportPhaseAll(Phase.phaseRequest, Status.statusEnd, subBiz, metric, dimension);
        }
    }

    /**
     * 数据解析结束
     */
    public static void reportParseEnd(String subBizName, long consume) {
        // Parse end carries only the duration; there is no success flag.
        HashMap<String, Number> metric = new HashMap<>();
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        reportPhaseMetricsSubBiz(Phase.phaseParse, Status.statusEnd, subBizName, metric);
    }

    /**
     * 区分type的数据解析结束
     */
    public static void reportParseEndByType(int type, long consume) {
        // Builds the dimensions by hand instead of through reportPhaseAll, which is how it adds
        // device level and type. subBiz is fixed to "request".
        HashMap<String, Number> metric = new HashMap<>();
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keyPhase, Phase.phaseParse);
        dimension.put(Key2.keyStatus, Status.statusEnd);
        dimension.put(Key2.keySubBiz, LaunchType.typeRequest); // subBiz默认和request一致
        dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
        // An unknown type still adds the key with an empty value, because toTypeName returns "".
        dimension.put(Key2.keyType, toTypeName(type));
        sendEvent(dimension, metric, new HashMap<String, Object>());
    }

    /**
     * render预处理开始
     */
    public static void reportPreRenderStart(String subBizName) {
        reportPhaseSubBiz(Phase.phasePreRender, Status.statusStart, subBizName);
    }

    /**
     * render预处理结束
     */
    public static void reportPreRenderEnd(boolean success, String subBizName, long consume) {
        // Same pattern as reportMainCacheEnd, under the preRender phase.
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        if (consume < consumeThreshold) {
            metric.put(Metric.metricConsume, consume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keySuccess, success ? "1" : "0");
        reportPhaseAll(Phase.phasePreRender, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * 开启render
     */
    public static void reportRenderStart() {
        // No subBiz, so the event is keyed only by phase and status.
        reportPhaseStatus(Phase.phaseRender, Status.statusStart);
    }

    /**
     * render结束
     *
     * @param success        是否成功
     * @param subBizName     请求类型
     * @param launchConsume  启动耗时
     * @param createConsume  创建耗时
     * @param renderConsume  渲染耗时
     */
    public static void reportRenderEnd(boolean success, String subBizName, long launchConsume,
                                       long createConsume, long renderConsume) {
        // Unlike the other end reports, success appears only as a metric, not as a dimension.
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        if (launchConsume < consumeThreshold) {
            metric.put(Metric.metricLaunchConsume, launchConsume);
        }
        if (createConsume < consumeThreshold) {
            metric.put(Metric.metricCreateConsume, createConsume);
        }
        if (renderConsume < consumeThreshold) {
            metric.put(Metric.metricRenderConsume, renderConsume);
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
        reportPhaseAll(Phase.phaseRender, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * Extends reportRenderEnd with preloadConsume, renderOrder and a type dimension. Every
     * duration is filtered against consumeThreshold on its own.
     */
    public static void reportRenderEndFull(boolean success, String subBizName, long launchConsume,
                                           long createConsume, long renderConsume, long preloadConsume, boolean isFirstRenderAfterPreload, int type) {
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        if (launchConsume < consumeThreshold) {
            metric.put(Metric.metricLaunchConsume, launchConsume);
        }
        if (createConsume < consumeThreshold) {
            metric.put(Metric.metricCreateConsume, createConsume);
        }
        if (renderConsume < consumeThreshold) {
            metric.put(Metric.metricRenderConsume, renderConsume);
        }
        if (preloadConsume < consumeThreshold) {
            metric.put(Metric.metricPreloadConsume, preloadConsume);
        }
        // renderOrder is 1 for the first render after a preload and 2 otherwise; it is never left
        // out.
        metric.put(Metric.metricRenderOrder, isFirstRenderAfterPreload ? 1 : 2);
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keyDeviceLevel, ExtlinkUtils.getDeviceScoreLevel() + "");
        dimension.put(Key2.keyType, toTypeName(type));
        reportPhaseAll(Phase.phaseRender, Status.statusEnd, subBizName, metric, dimension);
    }

    /**
     * 渲染完成上报
     */
    public static void reportRendering(boolean isRendering, int type, long consume) {
        // The type name is used as subBiz here; for an unknown type it is "", so reportPhaseAll
        // leaves subBiz out.
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricRendering, isRendering ? 1 : 0);
        // Duration is sent only while rendering, and negatives are clamped. For example, -5
        // becomes 0 and 25000 is dropped.
        if (isRendering && consume < consumeThreshold) {
            metric.put(Metric.metricConsume, Math.max(consume, 0));
        }
        reportPhaseAll(Phase.phaseRender, Status.statusEnd, toTypeName(type), metric, new HashMap<String, String>());
    }

    /**
     * 预渲染请求结果
     */
    public static void reportPreRenderRequest(boolean success, int type) {
        // Carries phase, subBiz and type but no status dimension, so it stays separate from
        // start/end events of the same phase.
        HashMap<String, Number> metric = new HashMap<>();
        metric.put(Metric.metricSuccess, success ? 1 : 0);
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keyPhase, Phase.phasePreRender);
        dimension.put(Key2.keySubBiz, LaunchType.typeRequest); // subBiz默认和request一致
        dimension.put(Key2.keyType, toTypeName(type));
        sendEvent(dimension, metric, new HashMap<String, Object>());
    }

    /**
     * 打点逻辑流监控
     */
    public static void reportExpoChain(String status, int type) {
        // An empty status sends nothing. The direct APFAnswers call means no launchId or device
        // level is attached.
        if (!TextUtils.isEmpty(status)) {
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put(Key2.keyPhase, Phase.phaseExpoChain);
            dimension.put(Key2.keyStatus, status);
            dimension.put(Key2.keyType, toTypeName(type));
            APFAnswers.getInstance().recordMetricWithModifier(
                    monitorEventName,
                    new HashMap<String, Number>(),
                    dimension,
                    new HashMap<String, Object>(),

                    "eleme_extlink",
                    LogLevel2.Info
            );
        }
    }

    /**
     * 打点逻辑流结束（状态码100）
     */
    public static void reportExpoChainReady() {
        // Marks the end of the expo chain with status "100"; it has no type dimension, unlike
        // reportExpoChain.
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put(Key2.keyPhase, Phase.phaseExpoChain);
        dimension.put(Key2.keyStatus, StatusCode.code100);
        APFAnswers.getInstance().recordMetricWithModifier(
                monitorEventName,
                new HashMap<String, Number>(),
                dimension,
                new HashMap<String, Object>(),

                "eleme_extlink",
                LogLevel2.Info
        );
    }

    /**
     * 将开关数据复制为HashMap后上报
     */
    public static void reportMap(MethodPromotionGroupSwitchData switchData) {
        // Null or empty switch data sends nothing. The entries are copied into a fresh HashMap
        // because sendMonitor takes a HashMap.
        if (switchData != null && !switchData.isEmpty()) {
            HashMap<String, Object> extra = new HashMap<>();
            for (Map.Entry<String, Object> data : switchData.entrySet()) {
                extra.put(data.getKey(), data.getValue());
            }
            sendMonitor(extra);
        }
    }

    /**
     * 上报launch信息
     */
    public static void reportLaunchInfo(Map<String, Object> launchData, boolean isLMageX, String originURL, boolean isColdLaunch) {
        // Every failure, including an exception from APFAnswers, is swallowed, so reporting cannot
        // break the launch flow.
        try {
            HashMap<String, Object> extra = new HashMap<>();
            boolean success = false;
            if (launchData != null) {
                // Extra is a copy of launchData. Success is 1 only when that data holds a non-null
                // "launchId" value.
                extra = new HashMap<>(launchData);
                success = launchData.get(Key2.keyLaunchId) != null;
            }
            HashMap<String, Number> metric = new HashMap<>();
            metric.put(Metric.metricSuccess, success ? 1 : 0);
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put("isColdLaunch", isColdLaunch ? "true" : "false");
            dimension.put("isLMageX", isLMageX ? "1" : "0");
            // originURL is put as given, so it may be null in the dimension map.
            dimension.put("originURL", originURL);
            // linkType is "3" when LaunchStrategy.enabled is set, else "0".
            dimension.put("linkType", LaunchStrategy.enabled ? "3" : "0");
            APFAnswers.getInstance().recordMetricWithModifier(
                    infoEventName,
                    metric,
                    dimension,
                    extra,

                    "eleme_extlink",
                    LogLevel2.Info
            );
        } catch (Throwable e) {
        }
    }

    /**
     * 上报应用状态
     */
    public static void reportAppState(String applicationStatus) {
        try {
            HashMap<String, Object> extra = new HashMap<>();
            HashMap<String, Number> metric = new HashMap<>();
            // Success is always 1; the event only records the status string, plus launchId when
            // sendEvent finds one.
            metric.put(Metric.metricSuccess, 1);
            HashMap<String, String> dimension = new HashMap<>();
            dimension.put("applicationStatus", applicationStatus);
            sendEvent(dimension, metric, extra);
        } catch (Throwable e) {
            // Unlike reportLaunchInfo, a failure here is logged rather than silently dropped.
            AppLogger.logInfo("eleme_extlink", "MONITOR", false, "monitorAppState error: " + e);
        }
    }

    /**
     * 类型编号转为上报用的类型名，未知编号返回空串
     */
    public static String toTypeName(int type) {
        // Numbers 1 to 4 match the preload switches, 5 and 6 add load and load2, and anything else
        // returns "" rather than null.
        String typeName;
        switch (type) {
            case 1:
                typeName = LaunchType.typePreloadNoLbs;
                break;
            case 2:
                typeName = LaunchType.typePreloadGetLbs;
                break;
            case 3:
                typeName = LaunchType.typePreload;
                break;
            case 4:
                typeName = LaunchType.typePreloadCacheAll;
                break;
            case 5:
                typeName = LaunchType.typeLoad;
                break;
            case 6:
                typeName = LaunchType.typeLoad2;
                break;
            default:
                typeName = "";
        }
        return typeName;
    }
}
