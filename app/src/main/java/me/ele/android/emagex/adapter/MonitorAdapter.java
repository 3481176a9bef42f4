/*
 * Routes LMagex monitoring events to APFAnswers tracking and, for page loads, also to
 * PerformanceGateManager. reportMapEvent and reportFullEvent forward the maps after copying or
 * casting them. reportMapEventWithMetrics additionally sends "PageLoad" events of page "LMagex" to
 * reportPageLoad, which maps known scene names to performance page keys and records their timings
 * as strings. reportFullEvent turns a type string into a LogLevel2 and can drop the "LMagex" id
 * through the "isReportLMagex" extra. The last four report methods do nothing beyond the handler
 * check.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * @description 监控接口的实现
 */
public class MonitorAdapter implements EventReporter {
    /**
     * Optional handler; when it accepts a method's id, that call goes to it instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void reportMapEvent(String pageName, String arg, Map<String, String> dimensionValueSet, Map<String, Object> measureValueSet) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64704")) {
            change.ipc$dispatch("64704", new Object[]{this, pageName, arg, dimensionValueSet, measureValueSet});
            return;
        }
        // Both maps are cast to HashMap, so callers must pass HashMap instances or the cast throws
        // ClassCastException.
        APFAnswers.getInstance().trackClickWithIdsBuilder("LMagex", "", arg, (HashMap) measureValueSet, (HashMap) dimensionValueSet, pageName, LogLevel2.Info);
    }

    @Override
    public void reportMapEventWithMetrics(String pageName, String arg, Map<String, String> dimensionValueSet, Map<String, Double> measureValueSet, Map<String, Object> extraArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64724")) {
            change.ipc$dispatch("64724", new Object[]{this, pageName, arg, dimensionValueSet, measureValueSet, extraArgs});
            return;
        }
        // Page-load timings go to the performance gate in addition to the normal report below, not
        // instead of it.
        if ("LMagex".equals(pageName) && "PageLoad".equals(arg)) {
            reportPageLoad(dimensionValueSet, measureValueSet);
        }
        // The Double measures are copied into a raw HashMap because the tracking call takes a
        // HashMap; a null measure map gives an empty copy.
        HashMap measureSet = new HashMap();
        if (measureValueSet != null) {
            for (Map.Entry<String, Double> entry : measureValueSet.entrySet()) {
                measureSet.put(entry.getKey(), entry.getValue());
            }
        }
        if (RemoteConfigAdapter.isEnabled()) {
            // Any non-empty "errorCode" dimension marks the event as Error, otherwise Info; for
            // example, {errorCode: ""} still reports Info. dimensionValueSet is dereferenced here
            // and must be non-null.
            LogLevel2 logLevel = TextUtils.isEmpty(dimensionValueSet.get("errorCode")) ? LogLevel2.Info : LogLevel2.Error;
            APFAnswers.getInstance().trackWebImageWithIdsBuilder("LMagex", "", arg, measureSet, (HashMap) dimensionValueSet, (HashMap) extraArgs, pageName, logLevel);
        }
        // Logging runs only when TraceUtil.enableLogcat is set; it calls toString on both maps, so
        // they must be non-null, while extras may be null.
        if (TraceUtil.enableLogcat) {
            MagexLogger.logDebugPlain("MonitorUtil_" + pageName + "_" + arg, "monitorStat " + pageName + " " + arg
                    + ", dimensionValueSet = " + dimensionValueSet.toString()
                    + ", measureValueSet = " + measureValueSet.toString()
                    + ", extras = " + (extraArgs != null ? extraArgs.toString() : null));
        }
    }

    @Override
    public void reportFullEvent(String pageName, String arg, String type, Map<String, String> dimensionValueSet, Map<String, Number> measureValueSet, Map<String, Object> extraArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64737")) {
            change.ipc$dispatch("64737", new Object[]{this, pageName, arg, type, dimensionValueSet, measureValueSet, extraArgs});
            return;
        }
        // Copies the measures as a raw HashMap; null gives an empty map.
        HashMap measureSet = new HashMap();
        if (measureValueSet != null) {
            for (Map.Entry<String, Number> entry : measureValueSet.entrySet()) {
                measureSet.put(entry.getKey(), entry.getValue());
            }
        }
        LogLevel2 logLevel;
        // "warning" and "warn" both give Warning. Any other value, including a differently cased
        // "Info", returns without reporting, and a null type makes the string switch throw
        // NullPointerException.
        switch (type) {
            case "info":
                logLevel = LogLevel2.Info;
                break;
            case "warning":
            case "warn":
                logLevel = LogLevel2.Warning;
                break;
            case "error":
                logLevel = LogLevel2.Error;
                break;
            default:
                return;
        }
        // Reporting under the "LMagex" id is the default; only a Boolean "isReportLMagex" extra
        // changes it, so a String "false" is ignored.
        boolean isNeedReportLMagex = true;
        if (extraArgs != null) {
            Object isReportLMagex = extraArgs.get("isReportLMagex");
            if (isReportLMagex instanceof Boolean) {
                isNeedReportLMagex = (Boolean) isReportLMagex;
            }
        }
        // Null dimension values become the literal "null" string, so every key survives into the
        // tags.
        HashMap<String, String> tags = new HashMap<>();
        if (dimensionValueSet != null) {
            Set<String> keys = dimensionValueSet.keySet();
            for (String key : keys) {
                final String value = dimensionValueSet.get(key);
                if (value != null) {
                    tags.put(key, value.toString());
                } else {
                    tags.put(key, "null");
                }
            }
        }

        // Shallow copy of the extras; it stays empty when extraArgs is null.
        HashMap commonExtra = new HashMap();
        if (extraArgs != null) {
            Set<String> keys = extraArgs.keySet();
            for (String key : keys) {
                commonExtra.put(key, extraArgs.get(key));
            }
        }
        // With the flag set, the event goes through the ids builder with "LMagex" as its id;
        // otherwise it goes through the plain builder without it.
        if (isNeedReportLMagex) {
            APFAnswers.getInstance().trackWebImageWithIdsBuilder("LMagex", "", arg, measureSet, tags, commonExtra, pageName, logLevel);
        } else {
            APFAnswers.getInstance().trackWebImageWithBuilder(arg, measureSet, tags, commonExtra, pageName, logLevel);
        }
    }

    /**
     * Returns early when PerformanceGateManager is not initialized or when sceneName matches none
     * of the five listed scenes.
     */
    private void reportPageLoad(Map<String, String> dimensionValueSet, Map<String, Double> measureValueSet) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64757")) {
            change.ipc$dispatch("64757", new Object[]{this, dimensionValueSet, measureValueSet});
            return;
        }
        if (!PerformanceGateManager.getInstance().isInitialized()) {
            return;
        }
        // find pageName
        String pageNameSceneMapping = null;
        // For example, sceneName "wm_shop_food_detail" maps to page key "food_detail"; an unknown
        // or missing sceneName leaves the key null. dimensionValueSet must be non-null.
        String sceneName = dimensionValueSet.get("sceneName");
        if ("ELEME_WM_CHANNEL_PAGE".equals(sceneName)) {
            pageNameSceneMapping = "food_channel";
        } else if ("ELEME_ORDER_DETAIL_LMAGEX".equals(sceneName)) {
            pageNameSceneMapping = "order_detail";
        } else if ("wm_shop_food_detail".equals(sceneName)) {
            pageNameSceneMapping = "food_detail";
        } else if ("ELEME_PERSONAL_CENTER".equals(sceneName)) {
            pageNameSceneMapping = "personal_tab";
        } else if ("ELEME_COUPON".equals(sceneName)) {
            pageNameSceneMapping = "me.ele.coupon.CouponActivity_me.ele.android.lmagex.container.LMagexFragment";
        }

        if (pageNameSceneMapping == null) return;
        // report
        Map<String, String> extraArgs = new HashMap<>();
        // Each timing is stored as its String.valueOf form, so 123.0 becomes "123.0" and an absent
        // measure becomes "null".
        extraArgs.put("containerTotalTime", String.valueOf(measureValueSet.get("containerTotalTime")));
        extraArgs.put("requestTime", String.valueOf(measureValueSet.get("requestTime")));
        // These two timings are unboxed, unlike the others, so both keys must be present in
        // measureValueSet or a NullPointerException is thrown.
        double requestReceivedDataTime = measureValueSet.get("requestReceivedDataTime").doubleValue();
        double requestFirstDataTime = measureValueSet.get("requestFirstDataTime").doubleValue();
        extraArgs.put("requestReceivedDataTime", String.valueOf(requestReceivedDataTime));
        extraArgs.put("requestFirstDataTime", String.valueOf(requestFirstDataTime));
        extraArgs.put("requestServerTime", String.valueOf(measureValueSet.get("requestServerTime")));
        extraArgs.put("parseDataTime", String.valueOf(measureValueSet.get("parseDataTime")));
        extraArgs.put("sceneConfigTime", String.valueOf(measureValueSet.get("sceneConfigTime")));
        extraArgs.put("syncDownloadTime", String.valueOf(measureValueSet.get("syncDownloadTime")));
        extraArgs.put("loadTemplateTime", String.valueOf(measureValueSet.get("loadTemplateTime")));
        extraArgs.put("preRenderTime", String.valueOf(measureValueSet.get("preRenderTime")));
        extraArgs.put("loadAndPreRenderTime", String.valueOf(measureValueSet.get("loadAndPreRenderTime")));
        extraArgs.put("requestMtopAllTime", String.valueOf(measureValueSet.get("requestMtopAllTime")));
        extraArgs.put("requestMtopNetTotalTime", String.valueOf(measureValueSet.get("requestMtopNetTotalTime")));
        PerformanceGateManager.getInstance().recordSubStage(pageNameSceneMapping, extraArgs);
    }

    /**
     * This method and the three below only forward to the handler when it accepts their id;
     * otherwise the call has no effect.
     */
    @Override
    public void reportEvent(String s, String s1, String s2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64750")) {
            change.ipc$dispatch("64750", new Object[]{this, s, s1, s2});
        }
    }

    @Override
    public void reportEventWithValue(String s, String s1, String s2, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64697")) {
            change.ipc$dispatch("64697", new Object[]{this, s, s1, s2, i});
        }
    }

    @Override
    public void reportEventWithDetails(String s, String s1, String s2, String s3, String s4) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64717")) {
            change.ipc$dispatch("64717", new Object[]{this, s, s1, s2, s3, s4});
        }
    }

    @Override
    public void reportListEvent(String s, String s1, List<String> list, List<String> list1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64771")) {
            change.ipc$dispatch("64771", new Object[]{this, s, s1, list, list1});
        }
    }
}
