/*
 * Prefetches MTOP requests for a JS bridge and keeps their results in a keyed cache, so that a
 * later matching page request can be answered from it. parseJSParams turns front-end JSON into a
 * parameter map, buildMtopBusiness turns that map into a request, and sendMtopRequest starts it
 * under a timeout; putMtopCache then records the outcome in a cache entry. Entries are keyed by
 * the api name alone, or by api plus "|" and an extra-key JSON text when the extra-key switch is
 * on. findAndCompareCache matches an incoming request to an entry by a recursive comparison that
 * honours an ignore list, reports misses and evicts an entry once its miss budget is spent;
 * hitMtopPrefetchCache replays a stored success and removes the entry. Timeouts and forwarded
 * callbacks share one lazily created single-thread scheduled executor.
 */
package com.taobao.android.tschedule.task.mtop;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tschedule.utils.TScheduleSwitchCenter;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目前主要支持Prefetch JSBridge接口
 */
public class MtopScheduleManager {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's string id, each method
     * here passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body; otherwise the body runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TS.MtopScheduleManager";

    /**
     * Compared case-insensitively against the "sessionOption" field; only this value turns the
     * login UI off in buildMtopBusiness.
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    public static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    /**
     * Matched exactly, with case, against the "dataType" field; any other non-blank value leaves
     * the JSON type unset.
     */
    private static final String DATA_TYPE_JSON = "json";
    private static final String DATA_TYPE_ORIGINAL_JSON = "originaljson";

    /**
     * Keys are the bare api name, or api + "|" + the JSON text of the extra-key object, e.g.
     * "some.api|{\"id\":\"7\"}". ConcurrentHashMap lets lookups, puts and the removal loop in
     * clearCache run while other threads change the map.
     */
    private Map<String, ALMtopCache> mtopCacheMap = new ConcurrentHashMap<>();

    public static final String MTOPTASKPARAMS_EXTRAKEY = "extraKey";
    /**
     * Separates the api from the extra key in cache keys. It also splits a task's extraKey setting
     * such as "a|b" into a mapping name and a field name.
     */
    public static final String MTOPTASKPARAMS_EXTRAKEY_SPLIT = "|";
    /**
     * Regex form of the separator for split and replaceFirst. A bare "|" there would be read as
     * alternation and match the empty string.
     */
    public static final String MTOPTASKPARAMS_EXTRAKEY_SPLIT_ESCAPE = "\\|";

    private MtopScheduleManager() {

    }

    /**
     * Returns the process-wide instance held by SingletonHolder.
     */
    public static MtopScheduleManager instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97003")) {
            return (MtopScheduleManager) ipChange.ipc$dispatch("97003", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized only on first access, so the instance is built lazily. The
     * JVM's class-initialization lock ensures it is created once across threads.
     */
    private static class SingletonHolder {
        private static MtopScheduleManager instance = new MtopScheduleManager();
    }

    /**
     * 查找和对比 mtop 请求
     */
    public ALMtopCache findAndCompareCache(String api, Map<String, Object> jsParamMap) {
        // Returns the cached entry whose stored request matches this one, or null. With the
        // extra-key switch on, it first picks an "api|extra" entry using the page's parameter
        // named by that entry's jsBridgeMappingKey; if none is picked, it falls back to the bare
        // api key. A stated expectPrefetchKey that differs from the entry's own returns null
        // without counting a miss. Any other mismatch goes through handleCompareResult, which may
        // evict the entry.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96921")) {
            return (ALMtopCache) ipChange.ipc$dispatch("96921", new Object[]{this, api, jsParamMap});
        }
        // Optional tag from the page. When present it must equal the tag saved from the task, and
        // it is also copied into the cached side so both maps carry the same key.
        String expectPrefetchKey = null;
        if (jsParamMap.containsKey("expectPrefetchKey") && jsParamMap.get("expectPrefetchKey") != null) {
            expectPrefetchKey = String.valueOf(jsParamMap.get("expectPrefetchKey"));
        }

        // Stays "" unless an extra-key entry is chosen, so the final lookup then uses the bare api
        // key.
        String extraKey = "";

        if (TScheduleSwitchCenter.isEnableExtrakey()) {
            try {
                for (Map.Entry<String/*api|extraKey*/, ALMtopCache> entry : mtopCacheMap.entrySet()) {
                    String key = entry.getKey();

                    // Only this api's entries stored with an extra key are considered. A bare key
                    // "a.b", or another api such as "a.bc|...", is skipped because of the trailing
                    // separator.
                    if (!key.startsWith(api + MTOPTASKPARAMS_EXTRAKEY_SPLIT)) {
                        continue;
                    }

                    ALMtopCache mtopCache = entry.getValue();
                    if (mtopCache.extraKeyMapping != null && (!TextUtils.isEmpty(mtopCache.extraKeyMapping.jsBridgeMappingKey))) {
                        Object extraKeyObj = jsParamMap.get(mtopCache.extraKeyMapping.jsBridgeMappingKey);
                        // The page's value for the mapping key decides how matching works. A
                        // JSONObject is compared field by field with the cached extra-key JSON;
                        // any other type is used verbatim as the extra-key text for a direct map
                        // lookup.
                        if (extraKeyObj != null && !TextUtils.isEmpty(extraKeyObj.toString())) {
                            if (extraKeyObj instanceof JSONObject) {
                                try {
                                    // Strips the leading api and separator to recover the stored
                                    // JSON text, e.g. "a.b|{\"id\":1}" yields "{\"id\":1}".
                                    String cachedExtraKey = key.replaceFirst(api + MTOPTASKPARAMS_EXTRAKEY_SPLIT_ESCAPE, "");
                                    JSONObject realExtraKey = ((JSONObject) extraKeyObj);
                                    JSONObject extraKeyJson = new JSONObject(cachedExtraKey);

                                    boolean matchPrefetch = false;
                                    if (!TextUtils.isEmpty(expectPrefetchKey) && TextUtils.equals(mtopCache.expectPrefetchKey, expectPrefetchKey)) {
                                        matchPrefetch = true;
                                    }

                                    //匹配到预请求
                                    if (matchPrefetch) {
                                        // The page's params carry expectPrefetchKey, so adding it
                                        // to the cached JSON keeps key counts and values aligned
                                        // for the comparison.
                                        extraKeyJson.put("expectPrefetchKey", expectPrefetchKey);
                                    }

                                    // Uses the entry's mtopIgnore list, so ignored fields may
                                    // differ or be absent on either side.
                                    CompareResult compareResult = similar(api, mtopCache.extraKeyMapping.jsBridgeMappingKey, realExtraKey, extraKeyJson, mtopCache.taskParams.params.mtopIgnore);

                                    // On a match extraKey becomes "|" + the cached JSON text. This
                                    // makes api + extraKey equal this entry's map key for the
                                    // lookup below.
                                    if (compareResult.isSame) {
                                        extraKey = MTOPTASKPARAMS_EXTRAKEY_SPLIT + cachedExtraKey;
                                        TLog.loge(TAG, "【" + api + "】【findAndCompareCache】命中extraKey:" + extraKey + ",jsBridgeMappingKey=" + mtopCache.extraKeyMapping.jsBridgeMappingKey);
                                        break;
                                    } else if (matchPrefetch) {
                                        // A tagged entry that fails the comparison is still
                                        // selected. The miss is reported and counted here, and the
                                        // loop stops so no other extra-key entry is tried.
                                        extraKey = MTOPTASKPARAMS_EXTRAKEY_SPLIT + cachedExtraKey;
                                        handleCompareResult(compareResult, api, jsParamMap, mtopCache, mtopCache.taskParams.params.mtopIgnore, extraKey);
                                        break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Non-object values are taken as the literal extra-key text. A
                                // String "{\"id\":1}" hits the key "a.b|{\"id\":1}" only if the
                                // text is identical.
                                String expectExtraKey = extraKeyObj.toString();
                                if (mtopCacheMap.containsKey(api + MTOPTASKPARAMS_EXTRAKEY_SPLIT + expectExtraKey)) {
                                    extraKey = MTOPTASKPARAMS_EXTRAKEY_SPLIT + expectExtraKey;
                                    TLog.loge(TAG, "【" + api + "】【findAndCompareCache】命中extraKey:" + extraKey + ",jsBridgeMappingKey=" + mtopCache.extraKeyMapping.jsBridgeMappingKey);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // With extraKey still "", this reads the bare api entry.
        ALMtopCache mtopCache = mtopCacheMap.get(api + extraKey);
        if (mtopCache == null) {
            return null;
        }

        TLog.loge(TAG, "【" + api + "】【findAndCompareCache】find mtop cache");
        HashSet<String> mtopIgnore = null;
        // mtopIgnore stays null when the entry has no task parameters, so no field is skipped in
        // the comparison.
        if (mtopCache.taskParams != null && mtopCache.taskParams.params != null) {
            mtopIgnore = mtopCache.taskParams.params.mtopIgnore;
        }
        // A tag mismatch leaves the entry untouched and its miss budget unchanged.
        if (!TextUtils.isEmpty(expectPrefetchKey) && !TextUtils.equals(mtopCache.expectPrefetchKey, expectPrefetchKey)) {
            TLog.loge(TAG, "【" + api + "】【findAndCompareCache】same api but diff");
        } else {
            boolean hitExpectPrefetchKey = false;
            if (!TextUtils.isEmpty(expectPrefetchKey) && TextUtils.equals(mtopCache.expectPrefetchKey, expectPrefetchKey)) {
                hitExpectPrefetchKey = true;
            }

            //匹配到预请求
            if (hitExpectPrefetchKey) {
                // Writes into the stored parameter map itself. The tag therefore stays in the
                // entry's jsParamMap for later comparisons and for the missData report.
                mtopCache.jsParamMap.put("expectPrefetchKey", expectPrefetchKey);
            }
            // Compares the page's parameters with those saved at prefetch time. The returned
            // missKey names the first field that differed.
            CompareResult result = compareRequest(api, jsParamMap, mtopCache.jsParamMap, mtopIgnore);

            if (result.isSame) {
                rvlogi("DataPrefetches", "【" + api + "】预请求已命中");
                //拼接extraKey，确保缓存条件一致
                TLog.loge(TAG, "【" + api + "】【findAndCompareCache】find mtop cache and compare success");
                // Reads the map again instead of returning the local entry, so an entry removed in
                // the meantime yields null.
                return mtopCacheMap.get(api + extraKey);
            } else {
                handleCompareResult(result, api, jsParamMap, mtopCache, mtopIgnore, extraKey);
            }

        }
        return null;
    }

    /**
     * Reports a failed comparison and charges it against the entry's miss budget; a matching
     * result does nothing. The report goes to the entry's ScheduleProtocolCallback as TYPE_MISS
     * with api, pageUrl and missKey. In debug mode, or when the upload switch is on, it also
     * carries a JSON "missData" holding both parameter maps and the ignore list.
     */
    private void handleCompareResult(CompareResult result, String api, Map<String, Object> jsParamMap, ALMtopCache mtopCache, HashSet<String> mtopIgnore, String extraKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96979")) {
            ipChange.ipc$dispatch("96979", new Object[]{this, result, api, jsParamMap, mtopCache, mtopIgnore, extraKey});
            return;
        }

        if (!result.isSame) {
            ScheduleProtocolCallback scheduleProtocolCallback = mtopCache.scheduleProtocolCallback;
            if (scheduleProtocolCallback != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("api", api);
                // String.valueOf turns an absent pageUrl into the text "null" rather than a null
                // map value.
                params.put("pageUrl", String.valueOf(jsParamMap.get("pageUrl")));
                // Failures while building missData are swallowed. The TYPE_MISS callback below
                // still fires with whatever fields were added before the error.
                try {
                    params.put("missKey", result.missKey);
                    boolean uploadMissDataEnable = TScheduleSwitchCenter.isUploadMissDataEnable(TScheduleInitialize.getContext());

                    if (TScheduleInitialize.isDebug() || uploadMissDataEnable) {
                        JSONObject missKeyObject = new JSONObject();
                        missKeyObject.put("real", new JSONObject(jsParamMap));
                        missKeyObject.put("cache", new JSONObject(mtopCache.jsParamMap));
                        missKeyObject.put("mtopIgnore", new JSONArray(mtopIgnore));
                        String s = missKeyObject.toString();
                        params.put("missData", s);
                        TLog.logi(TAG, "【" + api + "】" + "missData is " + s);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                scheduleProtocolCallback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS, params);

            }
            rvlogw("DataPrefetches", "【" + api + "】预请求未命中，missKey=" + result.missKey);
            TLog.logi(TAG, "【" + api + "】 before " + "missLimit is " + mtopCache.missLimit + ", missKey is " + result.missKey);
            // Post-decrement, so the check sees the value before it drops. With missLimit 2, the
            // first miss sees 2 and leaves 1, the second sees 1 and leaves 0, and the third sees 0
            // and evicts. An entry thus survives missLimit misses and is removed on the next one.
            if (mtopCache.missLimit-- <= 0) {
                removeMtopCache(api, extraKey);
                TLog.logi(TAG, "【" + api + "】" + "cache remove" + ", missLimit is " + mtopCache.missLimit);
            }
        }
    }

    /**
     * 缓存请求结果
     */
    public void putMtopCache(MtopTaskContext.MtopTaskParams taskParams, String callbackType, Map<String, Object> jsParamMap, int requestType,
                             MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext, ScheduleProtocolCallback scheduleProtocolCallback,
                             MtopTaskContext taskContext, ALMtopCache cache, Map<String, Object> extraMap) {

        // Records a finished prefetch in a cache entry under api plus extra key. It only fills an
        // entry passed in, or one already in the map under that key; with neither it returns and
        // nothing is cached. taskContext is read without a null check, so callers must pass one.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97019")) {
            ipChange.ipc$dispatch("97019", new Object[]{this, taskParams, callbackType, jsParamMap, requestType, mtopResponse, baseOutDo, requestContext, scheduleProtocolCallback, taskContext, cache, extraMap});
            return;
        }

        if (taskParams == null) {
            return;
        }

        String api = taskParams.api;
        String extraKey = ""; //支持extraKey，mapping
        ExtraKeyMapping extraKeyMapping = null;
        try {
            // The extra key is built only when the switch is on and the task declares one as
            // "mappingKey|fieldName". The taskParams field named after the separator supplies the
            // JSON whose text becomes part of the map key.
            if (TScheduleSwitchCenter.isEnableExtrakey()) {
                if (!TextUtils.isEmpty(taskParams.extraKey)) {
                    String realExtraKeyStr = getExtraKey(taskParams.extraKey, false);
                    extraKey = getExtraKeyFromMtopTaskParams(realExtraKeyStr, taskParams);
                    // A mapping is recorded only when the named field yielded a JSON object.
                    // Otherwise the entry is stored under the bare api with no mapping, so
                    // findAndCompareCache cannot pick it by extra key.
                    if (!TextUtils.isEmpty(extraKey)) {
                        String mappingKeyStr = getExtraKey(taskParams.extraKey, true);
                        extraKeyMapping = new ExtraKeyMapping(mappingKeyStr, realExtraKeyStr);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cache == null) {
            cache = mtopCacheMap.get(api + extraKey);
            if (cache == null) {
                return;
            }
        }

        // Uptime in milliseconds, as text. SystemClock.uptimeMillis stops while the device sleeps,
        // so it is only meaningful against other uptime readings.
        cache.cacheTime = String.valueOf(SystemClock.uptimeMillis());
        cache.cacheKey = api + extraKey;

        cache.extraKeyMapping = extraKeyMapping;
        // Stored by reference; findAndCompareCache later writes expectPrefetchKey into this map.
        cache.jsParamMap = jsParamMap;
        cache.callbackType = callbackType;
        cache.requestType = requestType;
        cache.mtopResponse = mtopResponse;
        cache.baseOutDo = baseOutDo;
        cache.requestContext = requestContext;
        cache.scheduleProtocolCallback = scheduleProtocolCallback;
        cache.taskParams = taskContext;
        // Copies the miss budget and keep-alive flag from the task. handleCompareResult and
        // clearCache can then act on them without the task.
        cache.missLimit = taskContext.missLimit;
        cache.keepAlive = taskContext.keepAlive;
        cache.extraMap = extraMap;

        cache.extraKey = extraKey;
        cache.expectPrefetchKey = taskParams.expectPrefetchKey;

        // Putting again under the same key replaces any earlier entry for that key.
        mtopCacheMap.put(api + extraKey, cache);
        TLog.loge(TAG, "putMtopCache【" + api + extraKey + "】");
    }

    /**
     * 删除缓存 && 获取缓存
     */
    public ALMtopCache removeMtopCache(MtopTaskContext.MtopTaskParams taskParams) {
        // Removes and returns a task's entry, deriving the extra key the same way putMtopCache
        // does. An extra key that resolves to nothing falls back to the bare api key. taskParams
        // must be non-null, because the log line and the key read taskParams.api.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97041")) {
            return (ALMtopCache) ipChange.ipc$dispatch("97041", new Object[]{this, taskParams});
        }


        String extraKey = "";
        if (TScheduleSwitchCenter.isEnableExtrakey() && taskParams != null && !TextUtils.isEmpty(taskParams.extraKey)) {
            extraKey = getExtraKeyFromMtopTaskParams(taskParams);
            if (TextUtils.isEmpty(extraKey)) {
                extraKey = "";
            }
        }
        TLog.loge(TAG, "【" + taskParams.api + extraKey + "】" + "【removeMtopCache】the mtop cache has been consumed");
        return mtopCacheMap.remove(taskParams.api + extraKey);
    }

    /**
     * Removes only under the bare api key.
     */
    @Deprecated
    public ALMtopCache removeMtopCache(String api) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97053")) {
            return (ALMtopCache) ipChange.ipc$dispatch("97053", new Object[]{this, api});
        }
        String extraKey = "";
        return removeMtopCache(api, extraKey);
    }

    /**
     * Removes and returns the entry under api + extraKey, or returns null if there was none.
     * extraKey is expected to start with "|", as held in ALMtopCache.extraKey. When the switch is
     * off, the extra key is dropped to match how putMtopCache stored the entry.
     */
    public ALMtopCache removeMtopCache(String api, String extraKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97059")) {
            return (ALMtopCache) ipChange.ipc$dispatch("97059", new Object[]{this, api, extraKey});
        }
        extraKey = TScheduleSwitchCenter.isEnableExtrakey() ? extraKey : "";
        TLog.loge(TAG, "【" + api + extraKey + "】" + "【removeMtopCache】the mtop cache has been consumed");
        return mtopCacheMap.remove(api + (extraKey));
    }

    /**
     * Reads only the bare api entry. Returns null when no entry exists or the entry has no
     * listener.
     */
    @Deprecated
    public IRemoteBaseListener getMtopBridgeListener(String api) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96964")) {
            return (IRemoteBaseListener) ipChange.ipc$dispatch("96964", new Object[]{this, api});
        }
        ALMtopCache cache = mtopCacheMap.get(api);
        if (cache == null) {
            return null;
        }
        return cache.mtopBridgeListener;
    }

    /**
     * Derives the key the same way as removeMtopCache(MtopTaskParams). params must be non-null,
     * because params.api is read unconditionally.
     */
    public IRemoteBaseListener getMtopBridgeListener(MtopTaskContext.MtopTaskParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96969")) {
            return (IRemoteBaseListener) ipChange.ipc$dispatch("96969", new Object[]{this, params});
        }

        String extraKey = "";
        if (TScheduleSwitchCenter.isEnableExtrakey() && params != null && !TextUtils.isEmpty(params.extraKey)) {
            extraKey = getExtraKeyFromMtopTaskParams(params);
            if (TextUtils.isEmpty(extraKey)) {
                extraKey = "";
            }
        }
        ALMtopCache cache = mtopCacheMap.get(params.api + extraKey);
        if (cache == null) {
            return null;
        }
        return cache.mtopBridgeListener;
    }

    /**
     * 命中了缓存
     */
    public boolean hitMtopPrefetchCache(String api, ALMtopCache cache, ALMtopBridge.MtopBridgeListener mtopBridgeListener) {
        // Replays a matched entry to the page's listener and reports the outcome. Only a stored
        // "onSuccess" is delivered, with the performance data marked as prefetch, and only then
        // does it return true; stored errors and unknown types return false. Whenever the listener
        // is non-null, the entry's callback gets TYPE_HIT and the entry is removed under its own
        // stored extraKey, so the entry can be used only once this way.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96989")) {
            return ((Boolean) ipChange.ipc$dispatch("96989", new Object[]{this, api, cache, mtopBridgeListener})).booleanValue();
        }

        if (cache == null) {
            return false;
        }
        boolean isHit = true;

        ScheduleProtocolCallback scheduleProtocolCallback = cache.scheduleProtocolCallback;
        //MTOP额外参数中没有添加监听，直接返回
        if (mtopBridgeListener == null) {
            // With no listener, the entry stays in the map and the callback gets TYPE_MISS instead
            // of TYPE_HIT.
            TLog.loge(TAG, "【" + api + "】【hitMtopPrefetchCache】mtopBridgeListener is null");
            if (scheduleProtocolCallback != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("api", api);
                params.put("pageUrl", String.valueOf(cache.jsParamMap.get("pageUrl")));
                scheduleProtocolCallback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS, params);
            }
            return false;
        }
        // Recorded failures are not replayed; returning false lets the caller issue its own
        // request.
        if (TextUtils.equals(cache.callbackType, "onSystemError")) {
            TBSdkLog.e(TAG, "【" + api + "】" + "【hitMtopPrefetchCache】【onSystemError】" + "end with hit cache: " + SystemClock.uptimeMillis());
            isHit = false;
        } else if (TextUtils.equals(cache.callbackType, "onSuccess")) {
            //增加预请求标识
            if (mtopBridgeListener.getPerformanceData() != null) {
                mtopBridgeListener.getPerformanceData().setPrefetch(true);
            }


            mtopBridgeListener.onSuccess(cache.requestType, cache.mtopResponse, cache.baseOutDo, cache.requestContext);
            TBSdkLog.e(TAG, "【" + api + "】" + "【hitMtopPrefetchCache】【onSuccess】" + "end with hit cache: " + SystemClock.uptimeMillis());
        } else if (TextUtils.equals(cache.callbackType, "onError")) {
            TBSdkLog.e(TAG, "【" + api + "】" + "【hitMtopPrefetchCache】【onError】" + "end with hit cache: " + SystemClock.uptimeMillis());
            isHit = false;
        } else {
            isHit = false;
        }
        // Fires even when isHit is false, so TYPE_HIT here means the entry was used, not that data
        // was delivered.
        if (scheduleProtocolCallback != null) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("api", api);
            hm.put("pageUrl", String.valueOf(cache.jsParamMap.get("pageUrl")));
            scheduleProtocolCallback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT, hm);
        }
        //删除缓存
        removeMtopCache(api, cache.extraKey);
        return isHit;
    }

    /**
     * 对比请求参数
     */
    public CompareResult compareRequest(String api, Map<String, Object> jsParamMap, Map<String, Object> checkMap, HashSet<String> mtopIgnore) {
        // Wraps both maps in org.json JSONObjects and compares them recursively, starting from the
        // key "_root_". If either map is null, the result is a mismatch reported at "_root_".
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96899")) {
            return (CompareResult) ipChange.ipc$dispatch("96899", new Object[]{this, api, jsParamMap, checkMap, mtopIgnore});
        }
        if (jsParamMap != null && checkMap != null) {
            JSONObject jsParamO = new JSONObject(jsParamMap);
            JSONObject checkO = new JSONObject(checkMap);

            return similar(api, "_root_", jsParamO, checkO, mtopIgnore);
        }
        return new CompareResult(false, "_root_");
    }

    /**
     * Compares two values of any type. Two nulls match; one null does not. Strings that both start
     * with "[", or both with "{", are parsed and compared as JSON, and stay strings if parsing
     * fails. Objects and arrays go to the typed overloads; anything else is compared by
     * String.valueOf text, so 1 and "1" are equal. A mismatch reports the key of the value that
     * differed.
     */
    private CompareResult similar(String api, String key, Object realValue, Object cacheValue, HashSet<String> mtopIgnore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97105")) {
            return (CompareResult) ipChange.ipc$dispatch("97105", new Object[]{this, api, key, realValue, cacheValue, mtopIgnore});
        }

        if (realValue == null && cacheValue == null) {
            return new CompareResult(true, key);
        }

        if (realValue == null || cacheValue == null) {
            return new CompareResult(false, key);
        }

        if (realValue instanceof String && cacheValue instanceof String) {
            String realStr = (String) realValue;
            String cacheStr = (String) cacheValue;

            // Both sides must look like arrays; "[1]" against "1" is still compared as text.
            if (realStr.startsWith("[") && cacheStr.startsWith("[")) {
                try {
                    // If only the second parse fails, realValue is already a JSONArray while
                    // cacheValue is still a String. The typed branches below then do not apply,
                    // and the text comparison decides.
                    realValue = new JSONArray(realStr);
                    cacheValue = new JSONArray(cacheStr);
                } catch (JSONException e) {
                    TLog.loge(TAG, "【" + api + "】" + "similar object " + "parse array error, exception: " + e.getMessage());
                }

            }

            if (realStr.startsWith("{") && cacheStr.startsWith("{")) {
                try {
                    realValue = new JSONObject(realStr);
                    cacheValue = new JSONObject(cacheStr);
                } catch (JSONException e) {
                    TLog.loge(TAG, "【" + api + "】" + "similar object " + "parse object error, exception: " + e.getMessage());
                }

            }
        }

        // The casts select the JSONObject overload; without them this call would recurse into the
        // Object overload.
        if (realValue instanceof JSONObject && cacheValue instanceof JSONObject) {
            CompareResult compareResult = similar(api, key, (JSONObject) realValue, (JSONObject) cacheValue, mtopIgnore);
            if (!compareResult.isSame) {
                TLog.loge(TAG, "【" + api + "】" + "similar object the json object is different");
                return compareResult;
            }
        } else if (realValue instanceof JSONArray && cacheValue instanceof JSONArray) {
            CompareResult compareResult = similar(api, key, (JSONArray) realValue, (JSONArray) cacheValue, mtopIgnore);
            if (!compareResult.isSame) {
                TLog.loge(TAG, "【" + api + "】" + "similar object the json array is different");
                return compareResult;
            }
        } else if (!TextUtils.equals(String.valueOf(realValue), String.valueOf(cacheValue))) {
            //ua兼容
            if ("x-ua".equals(key) || "user-agent".equals(key)) {
                // For user-agent keys, an ignore entry "x-ua-simple" relaxes the check to a
                // prefix. If the current UA is 40 characters long, the first 40 characters of the
                // cached value are compared with the same-length prefix of the page's value, so
                // differing suffixes are allowed.
                if (mtopIgnore.contains("x-ua-simple")) {
                    try {
                        if (cacheValue instanceof String && realValue instanceof String) {
                            String userAgent = TScheduleInitialize.getUA();
                            if (!TextUtils.isEmpty(userAgent)) {
                                // subSequence throws when either value is shorter than the current
                                // UA. The catch below then falls through to a mismatch.
                                String simple = ((String) cacheValue).subSequence(0, userAgent.length()).toString();
                                String simple1 = ((String) realValue).subSequence(0, simple.length()).toString();

                                if (simple1.equals(simple)) {
                                    TLog.logi(TAG, "【" + api + "】" + "x-ua-simple" + " suc" + ", msg: realValue: " + realValue + ", cacheValue: " + cacheValue);
                                    return new CompareResult(true, key);
                                } else {
                                    TLog.loge(TAG, "【" + api + "】" + "x-ua-simple" + " fail" + ", msg: realValue: " + realValue + ", cacheValue: " + cacheValue);
                                }

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.loge(TAG, "【" + api + "】" + "x-ua-simple" + " fail, msg: " + e.getMessage());
                    }
                }
            }
            TLog.loge(TAG, "【" + api + "】" + "similar object the string value is different");
            return new CompareResult(false, key);
        }
        return new CompareResult(true, key);
    }

    /**
     * Arrays match only when their lengths are equal and every element matches in order, so [1,2]
     * and [2,1] differ. A mismatch carries the parent key, because indexes are not keys.
     */
    private CompareResult similar(String api, String key, JSONArray realValue, JSONArray checkValue, HashSet<String> mtopIgnore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97138")) {
            return (CompareResult) ipChange.ipc$dispatch("97138", new Object[]{this, api, key, realValue, checkValue, mtopIgnore});
        }

        if (realValue == null && checkValue == null) {
            return new CompareResult(true, key);
        }

        if (realValue == null || checkValue == null) {
            return new CompareResult(false, key);
        }

        if (realValue.length() != checkValue.length()) {
            return new CompareResult(false, key);
        }
        for (int i = 0; i < realValue.length(); i++) {
            Object value1 = null;
            Object value2 = null;
            try {
                value1 = realValue.get(i);
                value2 = checkValue.get(i);
            } catch (JSONException e) {
                TLog.loge(TAG, "【" + api + "】" + "similar array get item " + "error, exception: " + e.getMessage());
            }
            CompareResult compareResult = similar(api, key, value1, value2, mtopIgnore);
            if (!compareResult.isSame) {
                return compareResult;
            }
        }

        return new CompareResult(true, key);
    }

    /**
     * Objects match when they have the same number of non-ignored keys and every non-ignored key
     * of the page's object matches the cached value. If the cache lacks a key, get throws and
     * leaves value2 null, which yields a mismatch at that key. Example: with ignore {t}, {a:1,t:5}
     * and {a:1,t:9} match, since each counts one key and t is skipped.
     */
    private CompareResult similar(String api, String key, JSONObject realValue, JSONObject checkValue, HashSet<String> mtopIgnore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97145")) {
            return (CompareResult) ipChange.ipc$dispatch("97145", new Object[]{this, api, key, realValue, checkValue, mtopIgnore});
        }

        if (realValue == null && checkValue == null) {
            return new CompareResult(true, key);
        }

        if (realValue == null || checkValue == null) {
            return new CompareResult(false, key);
        }

        // The size is checked first because the loop below walks only the page's keys. Without it,
        // a cached object with extra keys could pass.
        boolean isSizeEqual = checkSizeEqual(api, realValue, checkValue, mtopIgnore);
        if (!isSizeEqual) {
            return new CompareResult(false, key);
        }

        Iterator<String> keys = realValue.keys();
        while (keys.hasNext()) {
            String keyName = keys.next();

            //忽略某些字段对比
            if (mtopIgnore != null) {
                // The same ignore set is passed down the recursion, so ignored names apply at
                // every depth, not only at the top level.
                if (mtopIgnore.contains(keyName)) {
                    TLog.logi(TAG, "【" + api + "】" + "compare pass, key: " + keyName);
                    continue;
                }
            }

            Object value1 = null;
            Object value2 = null;
            try {
                value1 = realValue.get(keyName);
                value2 = checkValue.get(keyName);
            } catch (JSONException e) {
                TLog.loge(TAG, "【" + api + "】" + "similar json object " + "get item error, exception: " + e.getMessage());
            }
            CompareResult compareResult = similar(api, keyName, value1, value2, mtopIgnore);
            if (!compareResult.isSame) {
                TLog.loge(TAG, "【" + api + "】" + "the request is different" + ", key: " + keyName);
                return compareResult;
            }
        }

        TLog.loge(TAG, "【" + api + "】" + "the request is same");

        return new CompareResult(true, key);
    }

    /**
     * Compares key counts after subtracting the ignored keys present on each side. opt returns
     * JSONObject.NULL for an explicit null, so such keys count as present. Example: with ignore
     * {t,u}, real {a,t} gives 2-1=1 and cache {a,t,u} gives 3-2=1, so the sizes are equal.
     */
    private boolean checkSizeEqual(String api, JSONObject realValue, JSONObject checkValue, HashSet<String> mtopIgnore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96881")) {
            return ((Boolean) ipChange.ipc$dispatch("96881", new Object[]{this, api, realValue, checkValue, mtopIgnore})).booleanValue();
        }

        // If only one side were null, the length calls below would throw; the JSONObject
        // comparison rules that case out before calling.
        if (realValue == null && checkValue == null) {
            return true;
        }

        int realIgnoreCount = 0;
        int cacheIgnoreCount = 0;
        if (mtopIgnore != null) {
            Iterator<String> iterator = mtopIgnore.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                Object realExtraKeyObj = null;
                Object cacheExtraKeyObj = null;
                if (realValue != null) {
                    realExtraKeyObj = realValue.opt(next);
                }
                if (checkValue != null) {
                    cacheExtraKeyObj = checkValue.opt(next);
                }
                //对请求有效
                if (realExtraKeyObj != null) {
                    realIgnoreCount += 1;
                }
                if (cacheExtraKeyObj != null) {
                    cacheIgnoreCount += 1;
                }
            }
        }
        int realCompareCount = realValue.length() - realIgnoreCount;
        int cacheCompareCount = checkValue.length() - cacheIgnoreCount;
        if (realCompareCount == cacheCompareCount) {
            return true;
        }

        TLog.loge(TAG, "【" + api + "】" + "the request is different" + ", size is different" + "realCompareCount: " + realCompareCount + ", cacheCompareCount: " + cacheCompareCount);
        return false;
    }

    /**
     * 执行 MTOP 预请求
     *
     * @param jsParamMap mtop API 解析后的参数
     * @param listener   mtop 回调 (包括系统超时，或者结果返回)
     */
    public MtopBusiness sendMtopRequest(Map<String, Object> jsParamMap, @NonNull IRemoteBaseListenerProxy listener) {
        // Starts a prefetch built from the parameter map. The caller's listener is wrapped so that
        // only the first of the MTOP result or the timeout reaches it. A null or empty map, or a
        // map that cannot be built into a request, is reported through onSystemError and returns
        // null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97092")) {
            return (MtopBusiness) ipChange.ipc$dispatch("97092", new Object[]{this, jsParamMap, listener});
        }

        // 防御
        if (listener == null) {
            TBSdkLog.e(TAG, "illegal param listener.");
            return null;
        }

        // 解析 jsParams
        if (jsParamMap == null || jsParamMap.isEmpty()) {
            // callback illegal param
            TBSdkLog.e(TAG, "illegal param jsParamMap.");
            listener.onSystemError(0, new MtopResponse("ANDROID_SYS_ILLEGAL_JSPARAM_ERROR", "MTOP JSBridge 参数错误"), null);
            return null;
        }

        // Timing marks use wall-clock milliseconds. The same map instance is passed to onSystemMsg
        // before executePreRequest and sendRequest are added to it.
        Map<String, Object> map = new HashMap<>();
        map.put("buildParamsStart", System.currentTimeMillis());
        MtopBusiness mtopBusiness = buildMtopBusiness(jsParamMap);
        map.put("buildParamsEnd", System.currentTimeMillis());
        listener.onSystemMsg(map);
        if (mtopBusiness == null) {
            //回调errorCallback
            listener.onSystemError(0, new MtopResponse("ANDROID_SYS_PARSE_JSPARAM_ERROR", "MTOP JSBridge 参数解析错误"), null);
            return null;
        }

        // 解析超时时间
        int timeout = 20000;
        // The cast unboxes only an Integer. A missing value or another type throws, and the 20000
        // ms default is kept. Values above 60000 are capped (90000 becomes 60000), and a negative
        // value becomes 20000.
        try {
            timeout = (int) jsParamMap.get("timeout");
            if (timeout >= 0) {
                timeout = timeout > 60000 ? 60000 : timeout;
            } else {
                timeout = 20000;
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "parse timeout (jsParam field) error.");
        }

        // 给回调包装一层超时
        final MtopJSListener jsListener = new MtopJSListener(mtopBusiness, listener);
        // The wrapper is registered instead of the caller's listener, so the result and the
        // timeout race through one flag.
        mtopBusiness.registerListener(jsListener);

        map.put("executePreRequest", System.currentTimeMillis());
        mtopBusiness.startRequest();
        // The stats are marked as prefetch after the start call, once the request context exists.
        if (mtopBusiness.getMtopContext() != null && mtopBusiness.getMtopContext().stats != null) {
            mtopBusiness.getMtopContext().stats.isPrefetch = true;
        }
        map.put("sendRequest", mtopBusiness.sendStartTime);

        // The timer runs on the shared thread even after a response has arrived. onTimeOut then
        // finds the flag already set and does nothing.
        getScheduledExecutorService().schedule(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "97175")) {
                    ipChange2.ipc$dispatch("97175", new Object[]{this});
                } else {
                    jsListener.onTimeOut();
                }
            }
        }, timeout, TimeUnit.MILLISECONDS);
        return mtopBusiness;
    }

    /**
     * 构造MtopBusiness类
     */
    public MtopBusiness buildMtopBusiness(Map<String, Object> jsParamMap) {
        // Translates the parameter map into a configured MtopBusiness. "api" is required;
        // getString throws without it, and null is returned. Version defaults to "*" and the login
        // flag to false. Exceptions are logged, and whatever was built before the failure is
        // returned, so a failure after MtopBusiness.build yields a partly configured object.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96871")) {
            return (MtopBusiness) ipChange.ipc$dispatch("96871", new Object[]{this, jsParamMap});
        }

        MtopBusiness mtopBusiness = null;

        try {
            JSONObject jsObj = new JSONObject(jsParamMap);

            String api = jsObj.getString("api");
            String version = jsObj.optString("v", "*");
            String dataJson = "{}";
            Map<String, String> mtopDataParams = null;
            // 传dataMap
            JSONObject jsDataObj = jsObj.optJSONObject("data");
            // Each data value is copied as text into dataParams. Scalars are also rewritten as
            // strings in the data JSON, while nested objects and arrays are kept. Example:
            // {"n":1,"o":{"x":2}} sends {"n":"1","o":{"x":2}}, with dataParams n="1" and
            // o="{\"x\":2}".
            if (jsDataObj != null) {
                mtopDataParams = new HashMap<>();
                Iterator<String> it = jsDataObj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = jsDataObj.get(key);
                    String valueString = value.toString();
                    mtopDataParams.put(key, valueString);
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                        jsDataObj.put(key, valueString);
                    }
                }

                dataJson = jsDataObj.toString();
            }

            boolean needLogin = jsObj.optBoolean("needLogin", false);
            // The login UI is shown for every sessionOption except "AutoLoginOnly" in any letter
            // case, including the default value.
            String sessionOption = jsObj.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);

            MtopRequest mtopReq = new MtopRequest();
            mtopReq.setApiName(api);
            mtopReq.setVersion(version);
            // needLogin is passed on as setNeedEcode.
            mtopReq.setNeedEcode(needLogin);
            mtopReq.setData(dataJson);
            mtopReq.dataParams = mtopDataParams;

            // An empty instance id uses the default Mtop instance. A named instance that is not
            // registered returns null without building.
            String instanceId = jsObj.optString("instanceid", "");

            // 支持非全局Mtop单元化
            if (TextUtils.isEmpty(instanceId)) {
                mtopBusiness = MtopBusiness.build(mtopReq);
            } else {
                Mtop targetInstance = Mtop.getInstance(instanceId);
                if (targetInstance == null) {
                    TBSdkLog.e(TAG, "【buildMtopBusiness】mtop instance is null: " + instanceId);
                    return null;
                }
                mtopBusiness = MtopBusiness.build(targetInstance, mtopReq);
            }

            // 非自动登录
            mtopBusiness.showLoginUI(!AUTO_LOGIN_ONLY.equalsIgnoreCase(sessionOption));
            // methodType
            String method = jsObj.optString("method", "GET");
            // Only "POST", in any case, changes the method; anything else leaves the library
            // default.
            if (MethodEnum.POST.getMethod().equalsIgnoreCase(method)) {
                mtopBusiness.reqMethod(MethodEnum.POST);
            }
            // mpHost
            String mpHost = jsObj.optString("mpHost", "");
            if (StringUtils.isNotBlank(mpHost)) {
                mtopBusiness.setCustomDomain(mpHost);
            }
            // wua
            int secType = jsObj.optInt("secType", 0);
            // Any positive secType turns on useWua; 0 or a missing field leaves it off.
            if (secType > 0) {
                mtopBusiness.useWua();
            }
            // json 解析类型，首先检查输出类型
            String dataType = jsObj.optString("dataType", "");
            if (!StringUtils.isBlank(dataType)) {
                if (DATA_TYPE_JSON.equals(dataType)) {
                    mtopBusiness.setJsonType(JsonTypeEnum.JSON);
                } else if (DATA_TYPE_ORIGINAL_JSON.equals(dataType)) {
                    mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                }
            }
            // 添加扩展的headers
            JSONObject extHeadersObj = jsObj.optJSONObject("ext_headers");
            Map<String, String> extHeaders = null;
            if (extHeadersObj != null) {
                extHeaders = new HashMap<>();
                Iterator<String> it2 = extHeadersObj.keys();
                while (it2.hasNext()) {
                    String key = it2.next();
                    String value = extHeadersObj.getString(key);
                    // Headers with an empty name or value are dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // 检查Header字段是否合法
                        extHeaders.put(key, value);
                    }
                }
            }
            // 增加标识位
            if (extHeaders == null) {
                extHeaders = new HashMap<>();
            }
            // The x-prefetch marker is sent on every request built here, even when no ext_headers
            // were given.
            extHeaders.put("x-prefetch", "1");

            // 添加UA
            String realUserAgent = jsObj.optString("x-ua");
            if (!StringUtils.isBlank(realUserAgent)) {
                if (null == extHeaders) {
                    extHeaders = new HashMap<>();
                }
                // The page's x-ua value is URL-encoded as UTF-8 for the header; URLEncoder turns
                // spaces into "+".
                extHeaders.put("x-ua", URLEncoder.encode(realUserAgent, "utf-8"));
            }
            mtopBusiness.headers(extHeaders);


            // 添加扩展的 httpQuerys
            JSONObject extHttpQuerysObj = jsObj.optJSONObject("ext_querys");
            if (extHttpQuerysObj != null) {
                Iterator<String> it2 = extHttpQuerysObj.keys();
                while (it2.hasNext()) {
                    String key = it2.next();
                    String value = extHttpQuerysObj.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mtopBusiness.addHttpQueryParameter(key, value);
                    }
                }
            }

            //添加TTID
            String ttid = jsObj.optString("ttid");

            if (!StringUtils.isBlank(ttid)) {
                mtopBusiness.ttid(ttid);
            }


            //添加Page
            String pageUrl = jsObj.optString("pageUrl");
            if (!StringUtils.isBlank(pageUrl)) {
                mtopBusiness.setPageUrl(pageUrl);
            }
            // Every request built here is tagged with request source 1.
            mtopBusiness.setReqSource(1);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "parse mtop jsParamMap error, jsParamMap=" + jsParamMap, e);
        }
        // Also applied when the try block failed after build, so a partly configured object still
        // carries this flag.
        if (mtopBusiness != null) {
            mtopBusiness.directTransmission(true);
        }

        return mtopBusiness;
    }

    /**
     * MTOP回调超时器
     */
    public static class MtopJSListener implements IRemoteBaseListener, IRemoteCacheListener {
        /**
         * Wraps a caller's listener so that at most one of success, error, system error or timeout
         * is forwarded. Each of these flips isFinish with compareAndSet: the first one wins, and
         * later calls return at once. Results are forwarded on the shared executor rather than on
         * the MTOP callback thread. onCached only stores a response, for use if the timeout fires
         * first.
         */
        private static transient IpChange $ipChange;
        private final MtopBusiness mtopBusiness;
        final IRemoteBaseListener listener;
        // CAS
        private AtomicBoolean isFinish = new AtomicBoolean(false);
        /**
         * Last response from onCached. onTimeOut delivers it as a success if no final result
         * arrived in time.
         */
        private MtopResponse cachedResponse;

        public MtopJSListener(MtopBusiness mtopBusiness, IRemoteBaseListener listener) {
            this.mtopBusiness = mtopBusiness;
            this.listener = listener;
        }

        /**
         * Runs on the executor when the timer expires. If nothing was delivered yet, it cancels
         * the request and reports the cached response as onSuccess with request type 0, or
         * onSystemError with a null response when nothing was cached. Listener exceptions are
         * logged and dropped.
         */
        public void onTimeOut() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96729")) {
                ipChange.ipc$dispatch("96729", new Object[]{this});
                return;
            }
            // The request is cancelled only after the flag is won. A result that arrives during
            // the cancel loses its own compareAndSet and is discarded.
            if (!this.isFinish.compareAndSet(false, true)) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onTimeOut");
            }
            // call cancel()
            this.mtopBusiness.cancelRequest();
            // call callback onTimeout
            try {
                if (this.cachedResponse != null) {
                    this.listener.onSuccess(0, this.cachedResponse, null, null);
                } else {
                    this.listener.onSystemError(0, null, null);
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, "do onTimeOut callback error.", e);
            }
        }

        /**
         * The flag is set before the task is submitted. A timeout that runs while this task waits
         * in the queue therefore does nothing.
         */
        @Override
        public void onSuccess(final int requestType, final MtopResponse response, final BaseOutDo baseOutDo, final Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96703")) {
                ipChange.ipc$dispatch("96703", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, requestContext});
                return;
            }
            if (!this.isFinish.compareAndSet(false, true)) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onSuccess");
            }
            // 回调放到新的线程，避免阻塞回调的处理
            MtopScheduleManager.getScheduledExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "96792")) {
                        ipChange2.ipc$dispatch("96792", new Object[]{this});
                        return;
                    }
                    try {
                        MtopJSListener.this.listener.onSuccess(requestType, response, baseOutDo, requestContext);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "do onSuccess callback error.", e);
                    }
                }
            });
        }

        /**
         * Same single-delivery rule as onSuccess, forwarding onError.
         */
        @Override
        public void onError(final int requestType, final MtopResponse response, final Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96693")) {
                ipChange.ipc$dispatch("96693", new Object[]{this, Integer.valueOf(requestType), response, requestContext});
                return;
            }
            if (!this.isFinish.compareAndSet(false, true)) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onError");
            }
            MtopScheduleManager.getScheduledExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "96856")) {
                        ipChange2.ipc$dispatch("96856", new Object[]{this});
                        return;
                    }
                    try {
                        MtopJSListener.this.listener.onError(requestType, response, requestContext);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "do onError callback error.", e);
                    }
                }
            });
        }

        /**
         * Does not set the flag, so a later network result still wins. A null event leaves any
         * earlier cached response in place.
         */
        @Override
        public void onCached(MtopCacheEvent event, BaseOutDo baseOutDo, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96685")) {
                ipChange.ipc$dispatch("96685", new Object[]{this, event, baseOutDo, requestContext});
                return;
            }
            if (event != null) {
                this.cachedResponse = event.getMtopResponse();
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onCached");
            }
        }

        /**
         * Same single-delivery rule, forwarding onSystemError.
         */
        @Override
        public void onSystemError(final int requestType, final MtopResponse response, final Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96716")) {
                ipChange.ipc$dispatch("96716", new Object[]{this, Integer.valueOf(requestType), response, requestContext});
                return;
            }
            if (!this.isFinish.compareAndSet(false, true)) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onSystemError");
            }

            MtopScheduleManager.getScheduledExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "97222")) {
                        ipChange2.ipc$dispatch("97222", new Object[]{this});
                        return;
                    }
                    try {
                        MtopJSListener.this.listener.onSystemError(requestType, response, requestContext);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "do onSystemError callback error.", e);
                    }
                }
            });
        }
    }

    /**
     * Created lazily by getScheduledExecutorService. It is volatile so the double-checked read
     * sees a fully built executor.
     */
    static volatile ScheduledExecutorService scheduledExecutorService;

    /**
     * One core thread serves every timer and forwarded callback, so they run one at a time and a
     * slow listener delays the rest. Locking on the class during creation makes concurrent first
     * calls share a single executor.
     */
    static ScheduledExecutorService getScheduledExecutorService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96976")) {
            return (ScheduledExecutorService) ipChange.ipc$dispatch("96976", new Object[0]);
        }
        if (MtopScheduleManager.scheduledExecutorService == null) {
            synchronized (MtopScheduleManager.class) {
                if (MtopScheduleManager.scheduledExecutorService == null) {
                    MtopScheduleManager.scheduledExecutorService = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory("MtopScheduleManager"));
                }
            }
        }
        return MtopScheduleManager.scheduledExecutorService;
    }

    /**
     * 定制线程池名称
     */
    public static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Names threads "<poolName>-pool-<n>-thread-<m>": n counts factories created in the
         * process, and m counts threads from this factory. The first thread of the first factory
         * here is "MtopScheduleManager-pool-1-thread-1". Threads are forced to be non-daemon and
         * to priority 5, the normal priority, whatever the creating thread had.
         */
        private static transient IpChange $ipChange;
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        /**
         * Takes the thread group from the security manager when one is installed, otherwise from
         * the creating thread.
         */
        DefaultThreadFactory(@NonNull String poolName) {
            SecurityManager securityManager = System.getSecurityManager();
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = poolName + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable r) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "96822")) {
                return (Thread) ipChange.ipc$dispatch("96822", new Object[]{this, r});
            }
            // A stack size of 0 leaves the choice to the VM default.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
            return t;
        }
    }

    /**
     * Turns a front-end JSON string into the map used by buildMtopBusiness and by the cache
     * comparison. It accepts legacy field names: ecode for needLogin, post for method, type for
     * dataType, isSec for secType and timer for timeout. Returns null for a missing or blank
     * jsParam. On a parse error, the partly filled map is returned; a missing "api" yields an
     * empty map, which sendMtopRequest rejects.
     */
    public Map<String, Object> parseJSParams(ALFrontEndParams frontEndParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97005")) {
            return (Map) ipChange.ipc$dispatch("97005", new Object[]{this, frontEndParams});
        }

        Map<String, Object> mtopParamsMap = null;
        if (frontEndParams != null && !StringUtils.isBlank(frontEndParams.jsParam)) {
            try {
                JSONObject jsObj = new JSONObject(frontEndParams.jsParam);
                mtopParamsMap = new HashMap<>();
                mtopParamsMap.put("api", jsObj.getString("api"));
                mtopParamsMap.put("v", jsObj.optString("v", "*"));
                // "data" is used only when it has two or more keys. {"data":{"id":1}} has one key,
                // so "param" is taken instead, which is null if that field is absent or not an
                // object.
                JSONObject data = jsObj.optJSONObject("data");
                // 兼容性判断，data字段不足时取param
                if (data != null && data.length() > 1) {
                    mtopParamsMap.put("data", data);
                } else {
                    mtopParamsMap.put("data", jsObj.optJSONObject("param"));
                }
                mtopParamsMap.put("instanceid", jsObj.optString("instanceid", ""));
                // isNull is true for a missing key and for an explicit null. Either falls back to
                // ecode, where any nonzero number means login is needed.
                boolean needLogin = jsObj.isNull("needLogin") != true ? jsObj.optBoolean("needLogin") : jsObj.optInt("ecode", 0) != 0;
                String sessionOption = jsObj.optString("sessionOption");
                mtopParamsMap.put("needLogin", needLogin);
                mtopParamsMap.put("sessionOption", sessionOption);

                String method = "GET";
                // An explicit method wins; otherwise a nonzero post flag selects POST.
                if (jsObj.isNull("method") != true) {
                    method = jsObj.optString("method");
                } else if (jsObj.optInt("post", 0) != 0) {
                    method = "POST";
                }
                mtopParamsMap.put("method", method);
                String dataType = jsObj.isNull("dataType") != true ? jsObj.optString("dataType") : jsObj.optString("type");
                mtopParamsMap.put("dataType", dataType);

                int secType = jsObj.isNull("secType") != true ? jsObj.optInt("secType") : jsObj.optInt("isSec", 0);
                mtopParamsMap.put("secType", secType);

                // Clamps the timeout to 0..60000 ms, with negatives reset to 20000: -5 gives
                // 20000, and 75000 gives 60000.
                int timeout = jsObj.isNull("timeout") != true ? jsObj.optInt("timeout", 20000) : jsObj.optInt("timer", 20000);
                if (timeout < 0) {
                    timeout = 20000;
                } else if (timeout > 60000) {
                    timeout = 60000;
                }
                mtopParamsMap.put("timeout", timeout);
                mtopParamsMap.put("ext_headers", jsObj.optJSONObject("ext_headers"));

                // Both user-agent and x-ua fall back to the front end's userAgent when the JSON
                // has no non-empty value of its own.
                if (!TextUtils.isEmpty(jsObj.optString("user-agent"))) {
                    mtopParamsMap.put("user-agent", jsObj.optString("user-agent"));
                } else {
                    mtopParamsMap.put("user-agent", frontEndParams.userAgent);
                }

                if (!TextUtils.isEmpty(jsObj.optString("pageUrl"))) {
                    mtopParamsMap.put("pageUrl", jsObj.optString("pageUrl"));
                } else {
                    mtopParamsMap.put("pageUrl", frontEndParams.pageUrl);
                }

                if (!TextUtils.isEmpty(jsObj.optString("x-ua"))) {
                    mtopParamsMap.put("x-ua", jsObj.optString("x-ua"));
                } else {
                    mtopParamsMap.put("x-ua", frontEndParams.userAgent);
                }

                mtopParamsMap.put("ttid", jsObj.optString("ttid"));
                mtopParamsMap.put("ext_querys", jsObj.optJSONObject("ext_querys"));
                mtopParamsMap.put("mpHost", jsObj.optString("mpHost"));

            } catch (Throwable e) {
                TBSdkLog.e(TAG, "parseJSParams error." + "params =" + frontEndParams.jsParam, e);
            }
        }

        return mtopParamsMap;
    }


    /**
     * With clearAll, every entry is removed; otherwise only entries whose keepAlive equals 1 stay.
     * Removing while iterating is allowed: ConcurrentHashMap iterators are weakly consistent and
     * never throw ConcurrentModificationException.
     */
    public void clearCache(boolean clearAll) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96889")) {
            ipChange.ipc$dispatch("96889", new Object[]{this, Boolean.valueOf(clearAll)});
            return;
        }
        if (clearAll) {
            mtopCacheMap.clear();
        } else {
            for (Map.Entry<String, ALMtopCache> entry : mtopCacheMap.entrySet()) {
                String api = entry.getKey();
                ALMtopCache cache = entry.getValue();
                if (cache.keepAlive != 1) {
                    mtopCacheMap.remove(api);
                }
            }
        }
    }

    /**
     * Takes the field name from the task's own extraKey setting.
     */
    public String getExtraKeyFromMtopTaskParams(MtopTaskContext.MtopTaskParams taskparams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96948")) {
            return (String) ipChange.ipc$dispatch("96948", new Object[]{this, taskparams});
        }
        return getExtraKeyFromMtopTaskParams("", taskparams);
    }

    /**
     * Returns "|" + the JSON text of the taskparams field named realExtraKeyStr, e.g.
     * "|{\"id\":\"7\"}". Returns "" when the name is empty, the field is absent or not a JSON
     * object, or anything throws. The name must match a key in fastjson's serialized form of the
     * task.
     */
    public String getExtraKeyFromMtopTaskParams(String realExtraKeyStr, MtopTaskContext.MtopTaskParams taskparams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96955")) {
            return (String) ipChange.ipc$dispatch("96955", new Object[]{this, realExtraKeyStr, taskparams});
        }
        String extraKey = "";
        try {
            if (TextUtils.isEmpty(realExtraKeyStr)) {
                realExtraKeyStr = getExtraKey(taskparams.extraKey, false);
            }

            com.alibaba.fastjson.JSONObject rootJsonObj = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.toJSON(taskparams);
            if (rootJsonObj != null) {
                com.alibaba.fastjson.JSONObject extraJsonObj = rootJsonObj.getJSONObject(realExtraKeyStr);
                if (extraJsonObj != null) {
                    String extraKeyJsonStr = extraJsonObj.toString();
                    if (!TextUtils.isEmpty(extraKeyJsonStr)) {
                        extraKey = MTOPTASKPARAMS_EXTRAKEY_SPLIT + extraKeyJsonStr;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return extraKey;
    }

    /**
     * 获取extraKey的实际key或映射的key
     */
    public String getExtraKey(String extraKey, boolean isMappingKey) {
        // Splits "mapping|field" at the separator and returns the first part for a mapping key,
        // the second part otherwise. Both parts must be non-empty: "a|b" gives "a" or "b", "a|"
        // and "|b" give "", and "a|b|c" still gives "a" or "b".
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "96929")) {
            return (String) ipChange.ipc$dispatch("96929", new Object[]{this, extraKey, Boolean.valueOf(isMappingKey)});
        }
        if (!TextUtils.isEmpty(extraKey)) {
            String[] extras = extraKey.split(MTOPTASKPARAMS_EXTRAKEY_SPLIT_ESCAPE);
            if (extras != null && extras.length >= 2 && !TextUtils.isEmpty(extras[0]) && !TextUtils.isEmpty(extras[1])) {
                return isMappingKey ? extras[0] : extras[1];

            }
        }
        return "";
    }


    /**
     * Any failure inside the RVL logger is swallowed, so logging never interrupts the cache flow.
     */
    public void rvlogi(String prefix, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97067")) {
            ipChange.ipc$dispatch("97067", new Object[]{this, prefix, message});
            return;
        }
        try {
            RVLLog.log(RVLLevel.Info, prefix, message);
        } catch (Throwable e) {

        }
    }

    /**
     * Warning-level counterpart of rvlogi, with the same swallowing of errors.
     */
    public void rvlogw(String prefix, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97077")) {
            ipChange.ipc$dispatch("97077", new Object[]{this, prefix, message});
            return;
        }
        try {
            RVLLog.log(RVLLevel.Warn, prefix, message);
        } catch (Throwable e) {

        }
    }

    /**
     * onSystemMsg receives sendMtopRequest's timing map, with keys buildParamsStart,
     * buildParamsEnd, executePreRequest and sendRequest.
     */
    public interface IRemoteBaseListenerProxy extends IRemoteBaseListener {
        void onSystemMsg(Map<String, Object> map);
    }

    /**
     * Outcome of a comparison. missKey is the key where the first difference was found, or on a
     * match the key the comparison started from; handleCompareResult reports it as "missKey".
     */
    private static class CompareResult {
        public final boolean isSame;
        public final String missKey;

        public CompareResult(boolean isSame, String missKey) {
            this.isSame = isSame;
            this.missKey = missKey;
        }
    }
}
