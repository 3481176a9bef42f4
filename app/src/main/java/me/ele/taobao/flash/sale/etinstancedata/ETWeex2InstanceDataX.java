/*
 * Assembles the JSON instance data for a Weex2 page from the parsed tab schedule manifest, the
 * ability's caches, location history and optional async data, then hands it to the instance-data
 * extension of the controller embed or of the constructor embed. buildWeex2InstanceData is shared
 * by setInstanceData and createAsyncInstanceData. It writes placeholder entries keyed
 * "request.<name>", "kvStorage.<bizID>.<key>" and the AB test key, which fillKvStorage and the
 * update setters later overwrite one sub-key at a time. The static prefetch pass fills kvCache and
 * abTestCache on a background thread, so a build only sees cached values if that pass finished
 * first. While the manifest is enabled and no controller embed is set, updates are stored under
 * instanceKey instead of being sent. A local broadcast receiver registered in the constructor
 * starts the ability on first-screen render, and destroy stops it and blocks later updates.
 */
package me.ele.taobao.flash.sale.etinstancedata;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexValueFactoryImpl;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.weex.runtime.extension.IWeexInstanceDataExtension;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.BaseAbility;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.abtest.AbTestManager;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.tracking.ETLocation;

/**
 * Builds the Weex2 instance data from the manifest, location and prefetch caches
 * and pushes later updates into the running instance.
 */
public class ETWeex2InstanceDataX {

    private static final String TAG = "ETWeex2InstanceDataX";

    /**
     * Top-level section of the parsed manifest map that holds both the kvStorage group list and
     * the AB test key list; processManifestDependent and doPrefetch both read it.
     */
    private static final String WEEX2_INSTANCE_DATA = "weex2InstanceData";
    /**
     * Section of the tab config whose key set names the requests that get "request.<name>" items;
     * the map's values are never read.
     */
    private static final String PRE_REQUEST = "preRequest";
    private static final String REQUEST = "request";
    private static final String KV_STORAGE = "kvStorage";
    private static final String ELEME_AB_TESTS = "elemeABTests";
    /**
     * Request entries are keyed with this prefix, so request "foo" lives under "request.foo" for
     * both building and updating.
     */
    private static final String REQUEST_PREFIX = REQUEST + ".";
    /**
     * Combined with bizID and key by buildKvKey: bizID "a" and key "b" give "kvStorage.a.b", used
     * in the caches and in the instance data alike.
     */
    private static final String KV_STORAGE_PREFIX = KV_STORAGE + ".";
    /**
     * Key in the build wrapper that holds the instance-data JSON itself; USE_MANIFEST and
     * MANIFEST_KV_STORAGE sit beside it and are never sent to the page.
     */
    private static final String VALUE = "value";

    private static final String USE_MANIFEST = "useManifest";
    private static final String MANIFEST_KV_STORAGE = "manifestKVStorage";

    /**
     * Sub-keys inside every entry: each request, kv or location entry is an object such as {data:
     * ..., error: ..., params: ...}, and streamed requests add numbered keys like data1.
     */
    public static final String PARAMS_KEY = "params";
    public static final String DATA_KEY = "data";
    public static final String ERROR_KEY = "error";

    /**
     * The four location keys are written by fillLocationData during the build and later replaced
     * through setPreLocation and the other location setters.
     */
    public static final String PRE_LOCATION_V2_KEY = "ETNative.preLocationV2";
    public static final String DIFF_PRE_LOCATION_V2_KEY = "ETNative.diff_preLocationV2";
    public static final String LOCATION_PERMISSION_V2_KEY = "ETNative.locationPermissionV2";
    public static final String PRE_LOCATION_V2_INFO_KEY = "ETNative.preLocationV2Info";
    public static final String ELEME_AB_TESTS_KEY = "ETNative.elemeABTests";
    public static final String OFFLINE_REQUEST_DATA_KEY = "ETNative.offlineRequestData";

    // Static caches
    private static final Map<String, String> kvCache = new ConcurrentHashMap<>();
    /**
     * Both caches are static and shared by every instance; doPrefetch writes them from a
     * background thread while builds read them, so kvCache is keyed by buildKvKey and abTestCache
     * by the raw AB test key.
     */
    private static final Map<String, String> abTestCache = new ConcurrentHashMap<>();

    /**
     * When true and no controller embed has been set yet, updateInstanceData stores values under
     * instanceKey instead of sending them to an extension.
     */
    private final boolean manifestEnabled;
    private final BaseAbility ability;

    /**
     * Set to true after every setInstanceData attempt that found an extension, even if building or
     * setting then threw.
     */
    private volatile boolean instanceDataReady = false;
    /**
     * Preferred source of the extension in getExtension; volatile because destroy clears it and
     * other threads read it.
     */
    private volatile TMSEmbed controllerEmbed;
    /**
     * Fallback embed from the constructor; it may be null, and then only the controller embed can
     * receive data.
     */
    private final TMSEmbed embed;
    /**
     * Needed only for the stored path in updateInstanceData; while it is empty, updates made in
     * that state are dropped.
     */
    private String instanceKey;
    /**
     * Checked first by every update and by setControllerEmbed, so once set no new data reaches the
     * page through those paths.
     */
    private volatile boolean destroyed = false;

    // LocalBroadcastReceiver fields
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Replaced by a fresh object on every build; the PrefetchContext result and the returned VALUE
     * entry point at this same object.
     */
    private JSONObject instanceData;

    /**
     * The receiver is registered right away, so the first-screen render broadcast can start the
     * ability before any data is set.
     */
    public ETWeex2InstanceDataX(@Nullable TMSEmbed embed, boolean manifestEnabled, @NonNull BaseAbility ability) {
        this.embed = embed;
        this.manifestEnabled = manifestEnabled;
        this.ability = ability;
        registerReceiver();
    }

    /**
     * Ignored after destroy; otherwise the new embed takes priority over the constructor embed in
     * getExtension and moves manifest-enabled updates from storage to direct delivery.
     */
    public void setControllerEmbed(TMSEmbed embed) {
        if (destroyed) {
            return;
        }

        this.controllerEmbed = embed;

        // Double-check: destroy() may have executed between the destroyed check above
        // and this assignment, so ensure reference is cleared.
        if (destroyed) {
            this.controllerEmbed = null;
        }
    }

    /**
     * Only used when manifestEnabled is true and no controller embed exists; it names the slot
     * storeInstanceData writes into.
     */
    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    /**
     * Builds the whole instance data and sets it in one call, then fills kv storage values later
     * on the executor through separate string updates. If neither embed has an extension it
     * returns without marking ready; any exception while building or setting is only logged, and
     * ready is still set.
     */
    @SuppressLint("RestrictedApi")
    public void setInstanceData(@NonNull InstanceRequest request) {
        try {
            IWeexInstanceDataExtension weexControllerExtension = getExtension();
            if (null == weexControllerExtension) {
                Logger2.info(TAG, "setInstanceData, weexControllerExtension is null");
                return;
            }
            final JSONObject weex2InstanceData = buildWeex2InstanceData(request);
            // Only the VALUE part reaches the page; useManifest and the kv list are kept for this
            // class alone.
            JSONObject jsonObject = weex2InstanceData.getJSONObject(VALUE);
            weexControllerExtension.setInstanceData(
                    WeexValueFactoryImpl.getInstance().ofObject(jsonObject)
            );

            // buildWeex2InstanceData always puts this key, so the task runs after every successful
            // build; the array's slot may still hold null, and fillKvStorage then returns empty.
            if (weex2InstanceData.containsKey(MANIFEST_KV_STORAGE)) {
                ExecutorHelper.execute(() -> {
                    handleManifestKv(weex2InstanceData);
                });
            }
        } catch (Exception e) {
            Logger2.info(TAG, "setInstanceData, error:" + e.getMessage());
        }

        instanceDataReady = true;
    }

    /**
     * Casts back the one-element kv array stored by buildWeex2InstanceData and pushes each cached
     * kv value as its own update, because skipUpdate is false.
     */
    private void handleManifestKv(JSONObject weex2InstanceData) {
        KvStorageHolder kvStorageHolder = new KvStorageHolder(
                (List<Map<String, String>>[]) weex2InstanceData.get(MANIFEST_KV_STORAGE));
        fillKvStorage(kvStorageHolder, false);
    }

    /**
     * Async variant: returns the instance data with kv values merged in directly instead of
     * sending it, or null if building throws. fillKvStorage runs with skipUpdate false here too,
     * so each non-null kv value is also pushed as an update on the calling thread.
     */
    public JSONObject createAsyncInstanceData(@NonNull InstanceRequest request) {
        try {
            Logger2.info(TAG, "setAsyncWeex2InstanceData");
            JSONObject weex2InstanceData = this.buildWeex2InstanceData(request);

            KvStorageHolder kvStorageHolder = new KvStorageHolder(
                    (List<Map<String, String>>[]) weex2InstanceData.get(MANIFEST_KV_STORAGE));
            JSONObject fillKvResult = fillKvStorage(kvStorageHolder, false);

            JSONObject jsonObject = weex2InstanceData.getJSONObject(VALUE);
            if (null != jsonObject) {
                // putAll replaces the kvStorage placeholders (data null) written by
                // processManifestDependent with the cached values under the same keys, for example
                // kvStorage.a.b.
                jsonObject.putAll(fillKvResult);
            }

            return jsonObject;
        } catch (Exception e) {

        }
        return null;
    }

    public boolean isManifestEnabled() {
        return manifestEnabled;
    }

    /**
     * Lets callers reset or force the flag that setInstanceData otherwise sets; nothing in this
     * class reads it except isInstanceDataReady.
     */
    public void setInstanceDataReady(boolean ready) {
        this.instanceDataReady = ready;
    }

    /**
     * Resets instanceData, refreshes the tab manifest state from the uri and location, then fills
     * instanceData in a fixed order: manifest request, kv and AB entries, then location entries,
     * then async data, so a later step replaces an earlier key with the same name. Returns a
     * wrapper with VALUE, USE_MANIFEST and MANIFEST_KV_STORAGE; when the manifest is unused the kv
     * array still holds null.
     */
    @NonNull
    private JSONObject buildWeex2InstanceData(@NonNull InstanceRequest request) {
        // X 中自己的处理，最后返回
        JSONObject result = new JSONObject();
        // A fresh object per build, so a wrapper returned earlier keeps its own data and is not
        // changed by this build.
        instanceData = new JSONObject();

        // Parsing must come before getTabConfig, which reads the parsed state.
        TabPrefetch.updateTrackingVars(request.uri, request.location);// 重置和解析
        // The callback only logs the parse outcome; the parsed state itself is read back through
        // getTabConfig.
        TabPrefetch.parseTabScheduleManifestForce((parse_status, default_request, manifest_version, fail_reason) -> {
            logCreateStatus(parse_status, default_request, manifest_version, fail_reason);
        });
        final Map<String, Object> manifestRequestMap = TabPrefetch.getTabConfig();
        // A null or empty tab config turns off every manifest-driven entry; location and async
        // data are still filled.
        final boolean useManifest = manifestRequestMap != null && !manifestRequestMap.isEmpty();
        Logger2.info(TAG, "createWeex2InstanceData, useManifest:" + useManifest
        );

        // One-element arrays act as out parameters: processManifestDependent writes slot 0 through
        // the PrefetchContext, and the kv array is then returned in the wrapper.
        List<Map<String, String>>[] manifestKvStorageList = new List[]{null};
        List<String>[] manifestElemeABTests = new List[]{null};

        // 异步相关逻辑
        boolean isAsync = request.asyncConfig != null && request.asyncConfig.isAsync
                && request.asyncConfig.asyncData != null && request.asyncConfig.asyncMode != null;
        // Async needs a config with isAsync true and both asyncData and asyncMode non-null; the
        // realtime comparison only feeds this log and changes nothing else in the build.
        Logger2.info(TAG, "createWeex2InstanceData, isAsync:" + isAsync
                + ", isAsyncRealtime:" + (isAsync && TextUtils.equals("realtime", request.asyncConfig.asyncMode))
        );

        if (useManifest) {
            // The context carries instanceData as its result, so processManifestDependent writes
            // straight into the object that is later returned under VALUE.
            final PrefetchContext prefetchContext = new PrefetchContext(
                    request.host,

                    instanceData,
                    request.ability,

                    manifestKvStorageList,
                    manifestElemeABTests,
                    manifestRequestMap,

                    request
            );

            processManifestDependent(prefetchContext);
        }

        {
            // 定位数据
            fillLocationData(instanceData, request);

            // asyncData is merged last, so its keys replace any manifest or location entry of the
            // same name; isAsync already ensures it is non-null when merged.
            final JSONObject asyncData = null != request.asyncConfig ? request.asyncConfig.asyncData : null;
            if (isAsync) {
                instanceData.putAll(asyncData);
            }
        }

        // 上面直接修改 instanceData, 下面是新的返回数据
        result.put(VALUE, instanceData);
        // 是否使用 manifest: manifestRequestMap != null && !manifestRequestMap.isEmpty()
        result.put(USE_MANIFEST, useManifest);
        // kvStorage 原始列表，之后包装为 KvStorageHolder
        result.put(MANIFEST_KV_STORAGE, manifestKvStorageList);

        return result;
    }

    private static void logCreateStatus(boolean parse_status, boolean default_request, String manifest_version, String fail_reason) {
        Logger2.info(TAG, "createWeex2InstanceData"
                        + ", parseStatus:" + parse_status
                        + ", defaultRequest:" + default_request
                        + ", manifest:" + manifest_version
                        + ", failReason:" + fail_reason
        );
    }

    // 会修改传入的 param
    private void processManifestDependent(@NonNull PrefetchContext prefetchContext) {
        // Adds three groups to the context result: one "request.<name>" item per allowed
        // preRequest name, a null-data placeholder per kvStorage group, and a single AB test item.
        // It also hands the kv list and AB key list back through the context's one-element arrays.
        // Any exception ends the method silently and keeps whatever entries were already written.
        try {
            // preRequest, 即 setInstanceData
            if (TabPrefetch.isEnablePrefetch()
                    && TabPrefetch.isTabPreRequestEnabled(true)) {
                Map<String, ?> preRequest = (Map<String, ?>) prefetchContext.requestMap.get(PRE_REQUEST);
                if (preRequest != null && !preRequest.isEmpty()) {
                    final Set<String> setInstanceDataNames = (Set<String>) preRequest.keySet();

                    if (TabPrefetch.isTabPreRequestEnabled(true)) {
                        // A null flag counts as enabled; only an explicit false from the ability
                        // leaves out every request item.
                        Boolean prefetchEnablePreRequestOpen = ability.getEnabled();
                        Logger2.info(TAG, "setInstanceData, processManifestDependent"
                                + ", isPreRequestSent:" + prefetchEnablePreRequestOpen);

                        if (prefetchEnablePreRequestOpen == null || prefetchEnablePreRequestOpen) {
                            for (String requestName : setInstanceDataNames) {
                                // 请求检查
                                boolean setInstanceDataRequestCheck = isRequestAllowed(requestName);
                                Logger2.info(TAG, "setInstanceData, processManifestDependent"
                                        + ", setInstanceDataRequestCheck:" + (setInstanceDataRequestCheck));
                                if (!setInstanceDataRequestCheck) {
                                    continue;
                                }

                                // 判断是否过滤流式数据
                                boolean isStreamPrefetchEnable = TabPrefetch.isStreamRequestEnabled(requestName);
                                boolean prefetchStreamMode = TabPrefetch.isPrefetchStreamMode();
                                // A streaming request gets no item at all unless prefetch stream
                                // mode is on, so the page sees no placeholder for it.
                                if (isStreamPrefetchEnable && !prefetchStreamMode) {
                                    Logger2.info(TAG, "setInstanceData, processManifestDependent"
                                            + ", request, instance data 关, prefetchStreamMode is false, api:" + requestName
                                    );
                                    continue;
                                }

                                final JSONObject item = new JSONObject();

                                // ----- params start -----
                                Map<String, Object> params = null;
                                // Params come from the ability's params cache; a missing, null or
                                // empty entry is stored as an explicit null so the params key
                                // still exists.
                                if (ability.getParamsCache() != null
                                        && ability.getParamsCache().containsKey(requestName)) {
                                    params = (Map<String, Object>) prefetchContext.ability.getParamsCache().get(requestName);
                                    if (params == null || params.isEmpty()) {
                                        params = null;
                                    }
                                }
                                item.put(PARAMS_KEY, params);
                                // ----- params end -----

                                // ----- data start -----
                                {
                                    // A step count from the manifest marks a streamed request with
                                    // numbered data slots; without one the item gets a single data
                                    // and error pair.
                                    Integer multiLength = TabPrefetch.getStreamStepsNumber(requestName);
                                    if (multiLength == null) {
                                        tryFillDataOrError(ability, requestName, item);
                                    } else {
                                        fillMultiData(ability, requestName, item, multiLength);
                                    }
                                }

                                // Stored under the same "request.<name>" key that
                                // updateRequestInstance targets, so setParams, setData and
                                // setError later update this item's sub-keys.
                                prefetchContext.result.put(buildRequestKey(requestName), item);
                                // ----- data end -----

                                if (params == null) {
                                    Logger2.info(TAG, "setInstanceData, processManifestDependent"
                                            + ", request, instance data 预推请求配置命中, params null 占位"
                                            + ", name:" + requestName);
                                } else {
                                    Logger2.info(TAG, "setInstanceData, processManifestDependent"
                                            + ", request, instance data 预推请求配置命中, params 实际数据 占位"
                                            + ", name:" + requestName);
                                }
                            }// static_request_config_item_for
                        }// preRequest_enabled
                    }
                }
            } else {
                // Reached only when prefetch or tab pre-request is off; a null or empty preRequest
                // map under an enabled switch logs nothing.
                Logger2.info(TAG, "setInstanceData, processManifestDependent"
                        + ", request, instance data 关, preRequest is null");
            }

            // The weex2InstanceData section is handled whatever the preRequest switches are, so kv
            // and AB entries can exist without request items.
            Map<String, List> weex2InstanceDataFull = (Map<String, List>) prefetchContext.requestMap.get(WEEX2_INSTANCE_DATA);
            if (weex2InstanceDataFull != null && !weex2InstanceDataFull.isEmpty()) {
                try {
                    // Writing slot 0 hands the kv list back to buildWeex2InstanceData, which fills
                    // the real values later through fillKvStorage.
                    prefetchContext.kvGroups[0] = (List<Map<String, String>>) weex2InstanceDataFull.get(KV_STORAGE);
                    if (prefetchContext.kvGroups[0] != null && !prefetchContext.kvGroups[0].isEmpty()) {
                        for (Map<String, String> group : prefetchContext.kvGroups[0]) {
                            String key = buildKvKey(group.get("bizID"), group.get("key"));
                            JSONObject item = new JSONObject();
                            // Placeholder with data null so the key exists before the value
                            // arrives; a group with bizID "a" and key "b" yields kvStorage.a.b.
                            item.put(DATA_KEY, null);
                            prefetchContext.result.put(key, item);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "setInstanceData, processManifestDependent"
                            + ", kv", e);
                }

                try {
                    prefetchContext.abTestGroups[0] = (List<String>) weex2InstanceDataFull.get(ELEME_AB_TESTS);

                    // 获取 ab 数据
                    JSONObject item = new JSONObject();
                    if (prefetchContext.abTestGroups[0] != null && !prefetchContext.abTestGroups[0].isEmpty()) {
                        JSONObject data = new JSONObject();
                        for (String key : prefetchContext.abTestGroups[0]) {
                            try {
                                // A cached value wins; otherwise the host resolves the key on this
                                // thread. A key that throws is left out of data without stopping
                                // the rest.
                                String abTestValue = abTestCache.containsKey(key)
                                        ? abTestCache.get(key) : prefetchContext.host.resolve(key, null);
                                data.put(key, abTestValue);
                            } catch (Exception e) {
                            }
                        }

                        item.put(DATA_KEY, data);

                        // All AB test values share one item under the AB tests key, unlike kv and
                        // request entries which get one item per key; nothing is added when the
                        // key list is empty.
                        prefetchContext.result.put(ELEME_AB_TESTS_KEY, item);
                    }
                } catch (Exception e) {
                }

                // The full dump is built only in debuggable builds, since toJSONString walks the
                // entire instance data.
                if (TrackUtils.isDebuggable()) {
                    Logger2.debug(
                            TAG,
                            "setInstanceData, processManifestDependent, data:" + prefetchContext.result.toJSONString()
                    );
                }
            } else {
                Logger2.info(TAG, "setInstanceData, processManifestDependent"
                        + ", weex2InstanceData is null");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns kvStorage.<bizID>.<key> mapped to {data: cached value} for each group in slot 0 of
     * the holder, or an empty object when the holder has no list. A key missing from kvCache gives
     * data null; unless skipUpdate is set, each value is also pushed through updateStringData,
     * which drops null data. A group that throws is skipped and the rest continue.
     */
    private JSONObject fillKvStorage(@NonNull KvStorageHolder kvStorageHolder, boolean skipUpdate) {
        JSONObject result = new JSONObject();
        try {
            if (null == kvStorageHolder.lists || 0 == kvStorageHolder.lists.length) {
                return result;
            }
            if (null == kvStorageHolder.lists[0] || kvStorageHolder.lists[0].isEmpty()) {
                return result;
            }
            // ---- process_manifest start ----
            for (Map<String, String> group : kvStorageHolder.lists[0]) {
                try {
                    String key = buildKvKey(group.get("bizID"), group.get("key"));
                    String kvValue = kvCache.get(key);
                    JSONObject item = new JSONObject();
                    item.put(DATA_KEY, kvValue);

                    result.put(key, item);

                    if (skipUpdate) {
                        continue;
                    }

                    updateStringData(key, DATA_KEY, kvValue);
                } catch (Exception e) {
                }
            }
            // ---- process_manifest end ----
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Adds four location entries, each shaped {data: value}, from the ability's history cache and
     * extra data; an absent value becomes data null. Nothing is added while tab pre-request is
     * off, and any throwable leaves result as filled so far.
     */
    private void fillLocationData(@NonNull JSONObject result, @NonNull InstanceRequest request) {
        try {
            if (!TabPrefetch.isTabPreRequestEnabled(true)) {
                return;
            }

            JSONObject preLocation = null;
            JSONObject diffLocation = null;
            JSONObject locationPermission = null;
            // A null or empty history cache leaves all three history values null, which still
            // produces the entries with data null.
            if (null != request.ability.getHistoryCache() && !request.ability.getHistoryCache().isEmpty()) {
                preLocation = request.ability.getHistoryCache().get(PRE_LOCATION_V2_KEY);
                diffLocation = request.ability.getHistoryCache().get(DIFF_PRE_LOCATION_V2_KEY);
                locationPermission = request.ability.getHistoryCache().get(LOCATION_PERMISSION_V2_KEY);

                preLocation = null == preLocation ? null : preLocation;
                diffLocation = null == diffLocation ? null : diffLocation;
                locationPermission = null == locationPermission ? null : locationPermission;
            }

            JSONObject preLocationInfo = null;
            // The ability's extra data is used whole as the preLocationInfo value.
            if (null == request.ability.getExtraData()) {
                preLocationInfo = null;
            } else {
                preLocationInfo = request.ability.getExtraData();
            }

            // 匹配新模型
            final JSONObject preLocationItem = new JSONObject();
            final JSONObject diffLocationItem = new JSONObject();
            final JSONObject locationPermissionItem = new JSONObject();
            final JSONObject preLocationInfoItem = new JSONObject();
            preLocationItem.put(DATA_KEY, preLocation);
            diffLocationItem.put(DATA_KEY, diffLocation);
            locationPermissionItem.put(DATA_KEY, locationPermission);
            preLocationInfoItem.put(DATA_KEY, preLocationInfo);
            // These keys match the location setters, which later replace only the data sub-key of
            // each entry.
            result.put(PRE_LOCATION_V2_KEY, preLocationItem);
            result.put(DIFF_PRE_LOCATION_V2_KEY, diffLocationItem);
            result.put(LOCATION_PERMISSION_V2_KEY, locationPermissionItem);
            result.put(PRE_LOCATION_V2_INFO_KEY, preLocationInfoItem);
        } catch (Throwable e) {}
    }

    /**
     * 检查请求是否允许执行
     *
     * @param requestName 请求名称
     * @return true表示允许, false表示不允许
     */
    private static boolean isRequestAllowed(@NonNull String requestName) {
        // 0.是否命中白名单
        if (!TabPrefetch.getTabPrefetchWhiteList().contains(requestName)) {
            Logger2.info(TAG, "setInstanceDataRequestCheck request, instance data 白名单未命中, name:" + requestName);
            return false;
        }
        // 1.是否命中 manifest 配置中的开关配置
        if (!TabPrefetch.isTabInterfaceConfigEnable(requestName)) {
            Logger2.info(TAG, "setInstanceDataRequestCheck request, enable false, name:" + requestName);
            return false;
        }

        // Both checks must pass; the whitelist check runs first, so a name failing both logs only
        // the whitelist miss.
        return true;
    }

    /**
     * Puts the pending-cache entry for the request under data and the data-cache entry under
     * error; a missing entry is stored as null.
     */
    private static void tryFillDataOrError(
            @NonNull
            BaseAbility ability,
            @NonNull
            String requestName,

            @NonNull
            JSONObject item) {
        if (ability.getPendingCache() != null
                || !ability.getPendingCache().isEmpty()) {
            JSONObject data = ability.getPendingCache().get(requestName);// getData
            if (data == null) {
                Logger2.info(TAG, "tryFillingDataOrError request, instance data 预推请求配置命中, data null 占位"
                        + ", name:" + requestName);
            } else {
                Logger2.info(TAG, "tryFillingDataOrError request, instance data 预推请求配置命中, data 实际数据 占位"
                        + ", name:" + requestName);
            }
            item.put(DATA_KEY, data);
        }

        if (ability.getDataCache() != null
                || !ability.getDataCache().isEmpty()) {
            JSONObject error = ability.getDataCache().get(requestName);// getError
            if (error == null) {
                Logger2.info(TAG, "tryFillingDataOrError request, instance data 预推请求配置命中, error null 占位"
                        + ", name:" + requestName);
            } else {
                Logger2.info(TAG, "tryFillingDataOrError request, instance data 预推请求配置命中, error 实际数据 占位"
                        + ", name:" + requestName);
            }
            item.put(ERROR_KEY, error);
        }
    }

    /**
     * Prepares a streamed item with error null and slots data1 to dataN null, then overlays the
     * result-cache object for the request. With multiLength 3 the item starts as error, data1,
     * data2, data3, and a cached {data2: x} replaces only that slot; extra keys in the cached
     * object are added as they are.
     */
    private static void fillMultiData(
            @NonNull
            BaseAbility ability,
            @NonNull
            String requestName,

            @NonNull
            JSONObject item,

            int multiLength) {
        item.put(ERROR_KEY, null);
        // Slots are 1-based, so zero or a negative count creates no data slots and leaves only
        // error.
        for (int i = 1; i <= multiLength; i++) {
            item.put(DATA_KEY + i, null);
        }

        if (ability.getResultCache() != null
                || !ability.getResultCache().isEmpty()) {
            JSONObject datas = ability.getResultCache().get(requestName);
            if (datas != null) {
                item.putAll(datas);
            }
        }
    }

    public boolean isInstanceDataReady() {
        return this.instanceDataReady;
    }

    /**
     * Replaces the data sub-key of the entry fillLocationData built; null data is dropped by
     * updateInstanceData.
     */
    public void setPreLocation(@Nullable JSONObject data) {
        updateObjectData(PRE_LOCATION_V2_KEY, DATA_KEY, data);
    }

    public void setDiffPreLocation(@Nullable JSONObject data) {
        updateObjectData(DIFF_PRE_LOCATION_V2_KEY, DATA_KEY, data);
    }

    public void setLocationPermission(@Nullable JSONObject data) {
        updateObjectData(LOCATION_PERMISSION_V2_KEY, DATA_KEY, data);
    }

    public void setPreLocationInfo(@Nullable JSONObject data) {
        updateObjectData(PRE_LOCATION_V2_INFO_KEY, DATA_KEY, data);
    }

    /**
     * Targets the params of "request.<requestName>"; a null name still builds the key
     * "request.null" and is sent.
     */
    public void setParams(@Nullable String requestName, @Nullable JSONObject data) {
        updateRequestInstance(PARAMS_KEY, requestName, data);
    }

    public void setData(@Nullable String requestName, @Nullable JSONObject data) {
        updateRequestInstance(DATA_KEY, requestName, data);
    }

    /**
     * fieldKey lets a streamed request update one numbered slot, such as data2, created by
     * fillMultiData.
     */
    public void setRequestData(@Nullable String requestName, @NonNull String fieldKey, @Nullable JSONObject data) {
        updateRequestInstance(fieldKey, requestName, data);
    }

    public void setError(@Nullable String requestName, @Nullable JSONObject data) {
        updateRequestInstance(ERROR_KEY, requestName, data);
    }

    // 会处理冒泡开关，向上传递调用 updateObjectData()
    private void updateRequestInstance(@NonNull String fieldKey, @Nullable String requestName, @Nullable JSONObject data) {
        // Request updates are dropped while tab pre-request is off, which matches the build, where
        // that switch also keeps request items from being created.
        if (!TabPrefetch.isTabPreRequestEnabled(true)) {
            Logger2.info(TAG, "instance data 关, " + "updateInstanceRequest 取消"
                    + ", subKey:" + fieldKey
                    + ", apiName:" + requestName
            );
            return;
        }

        Logger2.info(TAG, "updateInstanceRequest"
                + ", subKey:" + fieldKey
                + ", apiName:" + requestName
        );
        updateObjectData(REQUEST_PREFIX + requestName, fieldKey, data);
    }

    @SuppressLint("RestrictedApi")
    public void updateObjectData(@Nullable String key, @Nullable String subKey, @Nullable JSONObject data) {
        updateInstanceData(key, subKey, data, true);
    }

    @SuppressLint("RestrictedApi")
    public void updateStringData(@Nullable String key, @Nullable String subKey, @Nullable String data) {
        updateInstanceData(key, subKey, data, false);
    }

    /**
     * Common path for object and string updates: nothing happens after destroy, and an empty key
     * or subKey or null data is logged and dropped. With the manifest enabled and no controller
     * embed, the whole value is stored under instanceKey without subKey, or dropped when
     * instanceKey is empty; otherwise it goes to the extension. The success log appears even when
     * no target took the data.
     */
    @SuppressLint("RestrictedApi")
    private void updateInstanceData(@Nullable String key, @Nullable String subKey, @Nullable Object data, boolean isObject) {
        if (destroyed) {
            return;
        }

        final String infoPrefix = isObject ? "updateInstanceDataObject" : "updateInstanceDataString";

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey) || data == null) {
            Logger2.info(TAG, infoPrefix
                    + " return, tmsEmbed:" + embed
                    + ", key:" + key
                    + ", subKey:" + subKey
            );
            return;
        }

        try {
            if (manifestEnabled && controllerEmbed == null) {
                if (!TextUtils.isEmpty(instanceKey)) {
                    storeInstanceData(key, data);
                }
            } else {
                doUpdateInstanceData(key, subKey, data, isObject, infoPrefix);
            }
            Logger2.info(TAG, infoPrefix + " success, key:" + key + ", subKey:" + subKey);
        } catch (Exception e) {
            Logger2.error(TAG, "[ETPerformanceX] " + infoPrefix + " error", e);
        }
    }

    /**
     * isObject picks both the cast and the Weex value type, so a JSONObject must come with true
     * and a String with false, or the cast throws and the caller logs it.
     */
    @SuppressLint("RestrictedApi")
    private void doUpdateInstanceData(@NonNull String key, @NonNull String subKey, @NonNull Object data, boolean isObject, @NonNull String infoPrefix) {
        IWeexInstanceDataExtension weexControllerExtension = getExtension();
        if (TrackUtils.isDebuggable()) {
            String logData = isObject ? ((JSONObject) data).toJSONString() : (String) data;
            Logger2.debug(TAG, "[ETPerformanceX] " + infoPrefix + ", data:" + logData);
        }
        // With no extension on either embed the update is simply lost; nothing queues it for
        // later.
        if (null == weexControllerExtension) {
            Logger2.info(TAG, infoPrefix + ", weexControllerExtension is null");
            return;
        }

        if (isObject) {
            weexControllerExtension.updateInstanceData(key, subKey,
                    WeexValueFactoryImpl.getInstance().ofObject((JSONObject) data));
        } else {
            weexControllerExtension.updateInstanceData(key, subKey,
                    WeexValueFactoryImpl.getInstance().ofString((String) data));
        }
    }

    /**
     * Stores the value per instanceKey and key through the mega service; the subKey is not part of
     * the stored entry.
     */
    private void storeInstanceData(@NonNull String key, @NonNull Object data) {
        AppServices.getIPMega().putInstanceData(instanceKey, key, data);
    }

    /**
     * Prefers the controller embed's extension and falls back to the constructor embed when the
     * controller is absent or has none; returns null if neither provides one. Reading the volatile
     * field once into a local keeps a concurrent destroy from clearing it between the check and
     * the call.
     */
    private IWeexInstanceDataExtension getExtension() {
        IWeexInstanceDataExtension weexControllerExtension = null;
        TMSEmbed controllerEmbed = this.controllerEmbed;
        if (null != controllerEmbed) {
            weexControllerExtension = controllerEmbed.getExtend(IWeexInstanceDataExtension.class);
        }
        if (null != weexControllerExtension) {
            return weexControllerExtension;
        }

        if (null != embed) {
            weexControllerExtension = embed.getExtend(IWeexInstanceDataExtension.class);
        }

        return weexControllerExtension;
    }

    /**
     * Same key format that updateRequestInstance builds, so callers can find the item for a
     * request name.
     */
    public static String buildRequestKey(String requestName) {
        return REQUEST_PREFIX + requestName;
    }

    /**
     * Null parts become the text "null"; doPrefetch skips empty parts, but the build paths do not,
     * so a group without bizID gives "kvStorage.null.<key>".
     */
    private static String buildKvKey(String bizId, String key) {
        return KV_STORAGE_PREFIX + bizId + "." + key;
    }

    /**
     * Reads the manifest's kvStorage and elemeABTests values into the static caches
     * on a background thread, then notifies the callback.
     *
     * @param host     host
     * @param callback callback
     */
    public static void prefetch(@Nullable FlashSaleHost host, @Nullable Callback callback) {
        ExecutorHelper.execute(() -> {
            ETWeex2InstanceDataX.doPrefetch(host, callback);
        });
    }

    /**
     * Parses the cached manifest under a temporary name, then reads every kvStorage group with
     * non-empty bizID and key from storage, plus every non-empty AB key, into the static caches.
     * Kv values are cached only when non-empty. A failure in one entry skips just that entry,
     * while a failure outside the loops ends the pass; the callback runs in finally, so it fires
     * on every path, including an empty manifest.
     */
    private static void doPrefetch(FlashSaleHost host, Callback callback) {
        try {
            String manifestString = TabPrefetch.getCachedManifest();
            if (TextUtils.isEmpty(manifestString)) {
                Logger2.info(TAG, "prefetch, manifest is empty");
                return;
            }

            String manifestKey = "Prefetch_Temp";
            Map<String, Map<String, List>> manifestParseResult = (Map) ScheduleManager.createInstance().forceParseConfig(
                    manifestKey,
                    manifestString);
            // A parse result without this section makes the next get throw, which ends the pass,
            // and the callback still runs.
            Map<String, List> manifestWeex2InstanceData = manifestParseResult.get(WEEX2_INSTANCE_DATA);

            List<Map<String, String>> manifestKvStorage = manifestWeex2InstanceData.get(KV_STORAGE);
            Logger2.info(TAG, "prefetch, manifestKVStorage:" + manifestKvStorage);
            if (null == manifestKvStorage || manifestKvStorage.isEmpty()) {
                Logger2.info(TAG, "prefetch, manifestKVStorage is empty");
            } else {
                for (Map<String, String> group : manifestKvStorage) {
                    String bizID = group.get("bizID");
                    String key = group.get("key");
                    if (TextUtils.isEmpty(bizID) || TextUtils.isEmpty(key)) {
                        continue;
                    }
                    try {
                        String kvValue = AppServices.getIPMega().getItem(bizID, key);
                        if (!TextUtils.isEmpty(kvValue)) {
                            kvCache.put(buildKvKey(bizID, key), kvValue);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            List<String> manifestElemeABTests = manifestWeex2InstanceData.get(ELEME_AB_TESTS);
            Logger2.info(TAG, "prefetch, manifestElemeABTests:" + manifestElemeABTests);
            if (null == manifestElemeABTests || manifestElemeABTests.isEmpty()) {
                Logger2.info(TAG, "prefetch, manifestElemeABTests is empty");
            } else {
                for (String key : manifestElemeABTests) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    try {
                        // With a host the value comes from its resolver, otherwise from
                        // AbTestManager.
                        String abTestValue = host != null ? host.resolve(key, null) : AbTestManager.getAbTestValue(key);
                        abTestCache.put(key, abTestValue);
                        Logger2.info(TAG, "prefetch, manifestElemeABTests key:" + key + ", value:" + abTestValue);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != callback) {
                callback.onDone();
            }
        }
    }

    /**
     * Repeated calls return early. Sets destroyed before anything else so setControllerEmbed and
     * updates back off, then clears the controller embed, unregisters the receiver and stops the
     * ability that the receiver may have started.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;
        controllerEmbed = null;
        unregisterReceiver();

        ability.onStop();
    }

    /**
     * Registers a StreamDataReceiver for the first-screen render action on the application's local
     * broadcast manager; skipped when no application is available, when already registered, or
     * after destroy. It is synchronized with unregisterReceiver, so the two fields are not set and
     * cleared at the same time.
     */
    private synchronized void registerReceiver() {
        try {
            Application application = AppServices.getIPRuntime().getApplication();
            if (application == null) {
                return;
            }

            if (receiver == null && !destroyed) {
                broadcastManager = LocalBroadcastManager.getInstance(application);
                receiver = new StreamDataReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("__ET_weex_first_screen_render__");
                broadcastManager.registerReceiver(receiver, intentFilter);
                Logger2.info(TAG, "[ETPerformanceX] LocalBroadcastReceiver registered successfully");
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "[ETPerformanceX] Failed to register LocalBroadcastReceiver", e);
        }
    }

    /**
     * Clearing both fields in finally lets registerReceiver register again later, though it
     * refuses once destroyed is set.
     */
    private synchronized void unregisterReceiver() {
        if (receiver != null && broadcastManager != null) {
            try {
                broadcastManager.unregisterReceiver(receiver);
                Logger2.info(TAG, "[ETPerformanceX] LocalBroadcastReceiver unregistered successfully");
            } catch (Throwable e) {
                Logger2.error(TAG, "[ETPerformanceX] Failed to unregister LocalBroadcastReceiver", e);
            } finally {
                // Always reset references
                receiver = null;
                broadcastManager = null;
            }
        }
    }

    /**
     * Called by doPrefetch when it finishes, on the thread that ran the pass.
     */
    public interface Callback {
        void onDone();
    }

    /**
     * Wraps the one-element kv array from buildWeex2InstanceData; the array and its slot may both
     * be null, and fillKvStorage checks both.
     */
    private static final class KvStorageHolder {
        @Nullable
        final List<Map<String, String>>[] lists;

        private KvStorageHolder(
                @Nullable
                List<Map<String, String>>[] list) {
            this.lists = list;
        }
    }

    /**
     * Bundles the inputs of processManifestDependent; result is the live instanceData, and
     * kvGroups and abTestGroups are one-element out arrays that it writes.
     */
    public static final class PrefetchContext {
        @NonNull
        final FlashSaleHost host;

        @NonNull
        final JSONObject result;
        @NonNull
        final BaseAbility ability;

        @NonNull
        final List<Map<String, String>>[] kvGroups;
        @NonNull
        final List<String>[] abTestGroups;
        @NonNull
        final Map<String, Object> requestMap;

        @NonNull
        final InstanceRequest request;

        public PrefetchContext(
                @NonNull
                FlashSaleHost host,

                @NonNull
                JSONObject result,
                @NonNull
                BaseAbility ability,

                @NonNull
                List<Map<String, String>>[] kvGroups,
                @NonNull
                List<String>[] abTestGroups,
                @NonNull
                Map<String, Object> requestMap,

                @NonNull
                InstanceRequest request
        ) {
            this.host = host;

            this.result = result;
            this.ability = ability;

            this.kvGroups = kvGroups;
            this.abTestGroups = abTestGroups;
            this.requestMap = requestMap;

            this.request = request;
        }
    }

    /**
     * Inputs for one build: ability and host supply caches and AB resolution, uri and location go
     * to TabPrefetch.updateTrackingVars, and asyncConfig controls merging of asyncData.
     */
    public static class InstanceRequest {
        // static
        @NonNull
        final BaseAbility ability;
        @NonNull
        final FlashSaleHost host;

        // dynamic
        @Nullable
        final Uri uri;// data 参数
        @Nullable
        final ETLocation location;// location new model
        @Nullable
        final AsyncConfig asyncConfig;// create ext info

        public InstanceRequest(
                @NonNull
                BaseAbility ability,
                @NonNull
                FlashSaleHost host,

                @Nullable
                Uri uri,
                @Nullable
                ETLocation location,

                @Nullable
                AsyncConfig asyncConfig
        ) {
            this.ability = ability;
            this.host = host;

            this.uri = uri;
            this.location = location;
            this.asyncConfig = asyncConfig;
        }

        /**
         * The build merges asyncData only when isAsync is true and both asyncMode and asyncData
         * are non-null.
         */
        public static class AsyncConfig {
            // async: is_async， 是否异步 create instance_data
            final boolean isAsync;
            // async_mode: 例如 realtime
            @Nullable
            final String asyncMode;

            // async_data: create-item 中内置的 data
            @Nullable
            final JSONObject asyncData;

            public AsyncConfig(boolean is_async, @Nullable String async_mode, @Nullable JSONObject async_data) {
                this.isAsync = is_async;
                this.asyncMode = async_mode;
                this.asyncData = async_data;
            }
        }
    }

    // LocalBroadcastReceiver
    public static final class StreamDataReceiver extends BroadcastReceiver {
        /**
         * Weak so the registered receiver does not keep an instance alive after nothing else
         * refers to it.
         */
        private final WeakReference<ETWeex2InstanceDataX> ref;

        StreamDataReceiver(ETWeex2InstanceDataX prefetch) {
            ref = new WeakReference<>(prefetch);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast once the instance is collected or destroyed; otherwise it
            // starts the ability, which destroy later stops.
            ETWeex2InstanceDataX prefetch = ref.get();
            if (prefetch == null
                    || prefetch.destroyed) {
                return;
            }
            Logger2.info(TAG, "[ETPerformanceX] LocalBroadcastReceiver receive!");
            prefetch.ability.onStart();
        }
    }
}
