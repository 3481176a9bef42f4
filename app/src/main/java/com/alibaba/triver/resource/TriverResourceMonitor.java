/*
 * Reports resource-load hit rates to the app monitor proxy, sending one "Triver"/"Resource" stat
 * per call. The two overloads build records of the same shape, one for a plugin (isPlugin "true")
 * and one for a main app package (isPlugin "false"). Each record has a dimension object describing
 * the app, package URL, ZCache key and info, and source. It also has a measure object with
 * successCount and failedCount, exactly one of which is 1. The app overload also gathers template
 * and version data and takes the ZCache key from the app's parsed pack data.
 */
package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TriverResourceMonitor {
    private static transient IpChange $ipChange;
    public static final int DOWNLOAD_FAILED = 1;
    public static final int INNER_EXCEPTION_FAILED = 2;
    public static final int NULL_FAILED = 3;
    public static final String RESOURCE_ERROR_ERROR_NULL = "ERROR_IS_NULL";
    public static final String RESOURCE_ERROR_HTTP_FAILED = "HTTP_FAILED";
    public static final String RESOURCE_ERROR_RETURN_NULL = "UPDATE_PACK_RETURN_NULL";

    public static void resourceHitRate(PluginModel pluginModel, boolean hit, boolean isZcacheHttp, String cacheKey, String cacheInfo, String zCacheError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171821")) {
            ipChange.ipc$dispatch("171821", new Object[]{pluginModel, hit, isZcacheHttp, cacheKey, cacheInfo, zCacheError});
            return;
        }
        JSONObject dimen = new JSONObject();
        dimen.put("miniAppId", pluginModel.getAppId());
        dimen.put("url", pluginModel.getPackageUrl());
        dimen.put("zCacheKey", cacheKey);
        dimen.put("zCacheInfo", cacheInfo);
        dimen.put("isPlugin", "true");
        // Both branches write the same zCacheError. Only source differs: "zCache" when the load
        // went through ZCache HTTP, otherwise "http".
        if (isZcacheHttp) {
            dimen.put("source", "zCache");
            dimen.put("zCacheError", zCacheError);
        } else {
            dimen.put("source", "http");
            dimen.put("zCacheError", zCacheError);
        }
        JSONObject measure = new JSONObject();
        // Each call adds one unit to exactly one counter, so summing calls gives the rate. For
        // example, three hits and one miss total successCount 3.0 and failedCount 1.0, which is a
        // 75% hit rate.
        if (hit) {
            measure.put("successCount", Float.valueOf(1.0f));
            measure.put("failedCount", Float.valueOf(0.0f));
        } else {
            measure.put("successCount", Float.valueOf(0.0f));
            measure.put("failedCount", Float.valueOf(1.0f));
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "Resource", dimen, measure);
    }

    public static void resourceHitRate(AppModel appModel, boolean hit, boolean isZcacheHttp, String zCacheError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171835")) {
            ipChange.ipc$dispatch("171835", new Object[]{appModel, hit, isZcacheHttp, zCacheError});
            return;
        }
        JSONObject dimen = new JSONObject();
        dimen.put("miniAppId", appModel.getAppId());
        dimen.put("url", ResUtils.getPackUrl(appModel));
        // templateId is written only when the app info has a template config; otherwise the key is
        // left out of the dimensions.
        if (appModel.getAppInfoModel().getTemplateConfig() != null) {
            dimen.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
        }
        // These lookups are wrapped so that a null app info or extend info only drops the fields
        // from that point on and logs a warning. For example, a throw at developVersion also skips
        // bizType and subBizType, but the stat is still reported.
        try {
            dimen.put("deployVersion", appModel.getAppVersion());
            dimen.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            dimen.put("bizType", appModel.getExtendInfos().getString("bizType"));
            dimen.put("subBizType", appModel.getExtendInfos().getString("subBizType"));
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
        // Only the first key in the HashMap's iteration order is reported. With several entries,
        // which one that is depends on hash order, not on insertion order.
        if (map.size() != 0) {
            String key = map.keySet().iterator().next();
            dimen.put("zCacheKey", key);
            dimen.put("zCacheInfo", map.get(key).toString());
        }
        dimen.put("isPlugin", "false");
        if (isZcacheHttp) {
            dimen.put("source", "zCache");
            dimen.put("zCacheError", zCacheError);
        } else {
            dimen.put("source", "http");
            dimen.put("zCacheError", zCacheError);
        }
        JSONObject measure = new JSONObject();
        if (hit) {
            measure.put("successCount", Float.valueOf(1.0f));
            measure.put("failedCount", Float.valueOf(0.0f));
        } else {
            measure.put("successCount", Float.valueOf(0.0f));
            measure.put("failedCount", Float.valueOf(1.0f));
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "Resource", dimen, measure);
    }
}
