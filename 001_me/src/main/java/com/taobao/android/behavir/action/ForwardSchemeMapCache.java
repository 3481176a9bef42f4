/*
 * Caches the forward-gateway response that maps scheme ids to per-business entries, so decisions
 * can be answered from memory. A lookup checks the entry for the scheme and the notify info's
 * materialNumId and checks its time window. On a miss before the first load, it queues a retry and
 * calls requestOnce, and only the first caller actually sends the request. When the response or an
 * error arrives, the cache and invalidMap are replaced, loaded is set, and each queued retry
 * reruns fetchFromCache, which then either hits or reports null. getInvalidInfo reads the same
 * shared state to explain why an entry was not used.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.utils.MainHandler;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Story:
 * <p>
 * - 获取方案参数SchemaMap。
 * - 请求SchemaMap通过Mtop网关请求。
 * - 对结果进行缓存。
 * - 多次请求通过只有一次请求逻辑。
 */
public class ForwardSchemeMapCache {
    private ContextImpl context;
    private IUcpTracker tracker;
    @NonNull
    private volatile JSONObject schemeMapCache;
    /**
     * Set from the response's "invalidMap", with keys of the form schemeId#bizId#materialNumId and
     * values giving a reason; null until a successful load.
     */
    private volatile JSONObject invalidMap;
    /**
     * Flipped to true by the first requestOnce call, so later misses only queue their retry
     * instead of sending another request.
     */
    AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set after success or error; once true, a miss answers callback(null) instead of queueing a
     * request.
     */
    AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Retries queued by each miss before loading; all of them run once the response or error
     * arrives.
     */
    List<Runnable> pendingCallbacks = new ArrayList<>();
    /**
     * Request input: its nested "schemeMap" object is logged at request start, and the whole
     * object goes to generateRequestParams2.
     */
    private JSONObject schemeMap;

    ForwardSchemeMapCache(ContextImpl context, IUcpTracker ucpTracker, JSONObject schemeMapCache, @NonNull JSONObject schemeMap) {
        this.schemeMapCache = Utils.emptyIfNull(schemeMapCache);
        this.context = context;
        this.schemeMap = schemeMap;
        this.tracker = ucpTracker;
    }

    /**
     * Returns true only on a cache hit, where the callback runs synchronously; even then the
     * result is null when the entry lacks a valid actualResult. On a miss it returns false: before
     * the first load the callback waits for the retry after the response, and after it
     * callback(null) is called at once.
     */
    public boolean fetchFromCache(String schemeId, JSONObject notifyTrackInfo, IUcpTracker ucpTracker, CacheCallback callback) {
        // Entries are keyed by the notify info's materialNumId, which serves as the business id
        // here.
        String bizId = notifyTrackInfo.getString("materialNumId");
        String traceId = ucpTracker.getTraceId();

        // Re-enters this method with the same arguments once the gateway answers; because loaded
        // is set before retries run, the re-entry does not queue again.
        final Runnable fetchRunnable = new Runnable() {
            @Override
            public void run() {
                fetchFromCache(schemeId, notifyTrackInfo, ucpTracker, callback);
            }
        };
        JSONObject entry = getValidEntry(schemeId, bizId);
        if (entry != null && !entry.isEmpty()) {
            // 命中缓存。
            JSONObject result = buildCacheResult(entry, notifyTrackInfo, traceId, context.getConfig().getConfigName());
            callback.callback(result);
            return true;
        } else {
            if (!loaded.get()) {
                // 缓存未加载
                requestOnce(fetchRunnable);
            } else {
                callback.callback(null);
            }
        }
        return false;
    }

    @Nullable
    private JSONObject getValidEntry(String schemeId, String bizId) {
        JSONObject schemeObject = schemeMapCache.getJSONObject(schemeId);
        if (schemeObject == null) {
            return null;
        }
        JSONObject entry = schemeObject.getJSONObject(bizId);
        if (!isValidTime(entry)) {
            return null;
        }
        return entry;
    }

    @NonNull
    public Pair<String, String> getInvalidInfo(String schemeId, String bizId, String materialNumId) {
        JSONObject invalidMap = this.invalidMap;
        String key = String.format("%s#%s#%s", schemeId, bizId, materialNumId);
        String value;
        if (invalidMap == null || TextUtils.isEmpty(value = invalidMap.getString(key))) {
            value = "";
        }
        if (TextUtils.isEmpty(value)) {
            // Looks up by materialNumId, matching how fetchFromCache keys entries.
            JSONObject cache = getValidEntry(schemeId, materialNumId);
            if (cache == null) {
                value = "NO_Data";  //没有数据
            } else {
                value = "NO_Priority"; //没有经过优先级排序
            }
        }
        return new Pair<>(key, value);
    }

    /**
     * Returns null unless the entry's actualResult is a valid JSON object. It merges the entry's
     * algParams with the caller's, with the caller winning on equal keys, then adds traceId and
     * configName; e.g. entry {a:1,b:2} and notify {b:3} give {a:1,b:3,traceId,configName}.
     */
    private JSONObject buildCacheResult(JSONObject cache, JSONObject notifyTrackInfo, String traceId, String configName) {
        if (!JSONUtils.isValidJSONObject(cache.getJSONObject("actualResult"))) {
            return null;
        }
        JSONObject defaultTrackInfo = cache.getJSONObject("algParams");
        JSONObject trackInfo = notifyTrackInfo.getJSONObject("algParams");
        // Cloned so the merge does not write into the cached entry's own algParams object.
        JSONObject commonTrackInfo = (JSONObject) Utils.newIfNull(defaultTrackInfo).clone();
        if (trackInfo != null) {
            commonTrackInfo.putAll(trackInfo);
        }
        // TraceId
        commonTrackInfo.put("traceId", traceId);
        // ConfigName
        commonTrackInfo.put("configName", configName);
        // 覆盖对应KEY
        commonTrackInfo.put("algParams", commonTrackInfo.toString());
        // The returned copy gets the merged algParams, while the cached entry keeps its original
        // algParams key.
        JSONObject returnObj = (JSONObject) cache.clone();
        returnObj.put("algParams", commonTrackInfo);

        return returnObj;
    }

    boolean isValidTime(JSONObject entry) {
        if (entry == null) {
            return false;
        }
        // Missing times read as 0 through getLongValue; the window check itself is left to
        // Utils.isInTime.
        long beginTime = entry.getLongValue("startTime");
        long endTime = entry.getLongValue("endTime");
        return Utils.isInTime(beginTime, endTime);
    }

    /**
     * Queues the retry before the compare-and-set, so callers arriving while a request is in
     * flight are still rerun when it completes. Only the caller that wins the compare-and-set
     * posts the request to the main handler.
     */
    private void requestOnce(@NonNull final Runnable fetchRunnable) {
        pendingCallbacks.add(fetchRunnable);
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ResourceRequestParams params = buildRequestParams();
                if (params == null) {
                    return;
                }

                params.API_NAME = "mtop.taobao.mp.ucp.forward.gateway";
                params.VERSION = "1.0";

                UppMTopRequest request = new UppMTopRequest(params);
                request.execute(new UppMTopRequest.UppMTopRequestCallback() {
                    @Override
                    public void start() {
                        // Logs the scheme ids and plan/business info of the request input's nested
                        // schemeMap before the call.
                        JSONObject validSchemeMap = schemeMap.getJSONObject("schemeMap");
                        String planInfoString = UppUtils.getPlanAndBizInfoFromSchemeMap(validSchemeMap, true);
                        tracker.addGeneralContent("validPlanInfo", planInfoString);
                        tracker.addTrace(TrackerCode.PASS, "UCP_POP", "Request", "",
                                JSONUtils.buildObject("schemeIds", TextUtils.join(",", validSchemeMap.keySet())), validSchemeMap);
                    }

                    @Override
                    public void success(MtopResponse mtopResponse, JSONObject data) {
                        if (PreviewHandler.isEnableRealTimeUtDebug()) {
                            DebugUtil.uploadServiceForwardRequestToMTop("request", "forward", params, new HashMap<String, Object>(), data);
                        }
                        if (data == null) {
                            return;
                        }
                        // The "args" block is reported as a ForwardABTest custom event only when
                        // Utils.checkOnPage(context) holds.
                        JSONObject mtopArgs = data.getJSONObject("args");
                        if (mtopArgs != null && Utils.checkOnPage(context)) {
                            UtUtils.commitUCPCustomEvent("ForwardABTest", null, null, mtopArgs);
                        }
                        JSONObject schemeMapCache = data.getJSONObject("schemeMapCache");
                        ForwardSchemeMapCache.this.schemeMapCache = Utils.emptyIfNull(schemeMapCache);
                        invalidMap = data.getJSONObject("invalidMap");
                        // Set after the new cache and invalidMap are stored and before retries
                        // run, so each rerun of fetchFromCache sees fresh data and answers instead
                        // of queueing again.
                        loaded.set(true);
                        tracker.addGeneralContent("validPlanInfo", buildBizInfo(schemeMapCache));
                        tracker.addTrace(TrackerCode.PASS, "UCP_POP", "RequestFinished", "").commit();
                        for (Runnable runnable : pendingCallbacks) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void error(MtopResponse mtopResponse, String code, String error) {
                       // An error also marks the cache loaded and keeps the existing cache, so
                       // retries hit only entries already present and otherwise get
                       // callback(null).
                       loaded.set(true);
                       tracker.addGeneralContent("validPlanInfo", "");
                       tracker.addTrace(TrackerCode.ERROR, "UCP_POP", "RequestFinished", "请求失败",
                               JSONUtils.buildObject("eagleEyeTraceId", UppUtils.getEagleeyeId(mtopResponse)));
                        for (Runnable runnable : pendingCallbacks) {
                            runnable.run();
                        }
                    }

                    // Formats each entry as schemeId:materialNumId(bizId) joined by ";", e.g.
                    // "s1:m9(b2);s1:m8(b3)", reading materialNumId from the entry's "bizId" field.
                    // Any value that is not a JSONObject makes the whole summary null.
                    private String buildBizInfo(JSONObject schemeMapCache) {
                        if (schemeMapCache == null) {
                            return "";
                        }
                        List<String> result = new ArrayList<>();
                        try {
                            for (Map.Entry<String, Object> entry : schemeMapCache.entrySet()) {
                                String schemeId = entry.getKey();
                                JSONObject bizMapStr = (JSONObject) entry.getValue();
                                for (Map.Entry<String, Object> settingEntry : bizMapStr.entrySet()) {
                                    String bizId = settingEntry.getKey();
                                    JSONObject bizMap = (JSONObject) settingEntry.getValue();
                                    String materialNumId = bizMap.getString("bizId");
                                    result.add(String.format("%s:%s(%s)", schemeId, materialNumId, bizId));
                                }
                            }
                        } catch (Exception e) {
                            return null;
                        }
                        return TextUtils.join(";", result);
                    }
                });
            }
        });
    }

    private ResourceRequestParams buildRequestParams() {
        return UppRequestUtils.generateRequestParams2(schemeMap, context.getConfig(), UcpSolution.getInstance(), context.getInstanceId(), context);
    }

    /**
     * Receives either the built cache result or null when nothing usable is cached or loaded.
     */
    interface CacheCallback {
        void callback(@Nullable JSONObject result);
    }
}
