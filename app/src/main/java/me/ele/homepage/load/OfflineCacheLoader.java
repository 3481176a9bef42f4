/*
 * Serves the home page from an on-device cache at cold start, and writes fresh page data back into
 * that cache for the next launch. On the read side, addCallback reads the cached JSON body and its
 * timestamp from ElderAwareCache and rejects it when empty or older than a configured number of
 * days. Otherwise it parses the body into a PageEntity, attaches the cached address and reports
 * the outcome through callbackSuccess, callbackPreset (built-in fallback JSON) or callbackFailure.
 * On the write side, updateData stashes an entity in the static CacheWriter, and flushing is held
 * back until writeIfRenderFinish first sets firstWriteDone. A worker thread then rebuilds the
 * entity and runs doCache, which trims, filters and serializes it and may later rewrite
 * screenshot-related keys. The reduction passes edit the tsfmData, tsfmStructure and tsfmTemplate
 * JSON trees in place, so their order in doCache matters.
 */
package me.ele.homepage.load;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.apm.trace.PageSpanTracer;
import me.ele.apm.trace.SpanHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.io.FileUtils2;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.cache.CacheSceneCard;
import me.ele.homepage.emagex.card.cache.CacheSceneCardV2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.FilePreferences;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.utils.scheduling.TraceableRunnable;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.cart.control.PageLoader;
import me.ele.util.SharedPreferencesUtils;

/**
 * Instances handle one cache read each, while the static members handle writing; cacheWriter and
 * firstWriteDone are shared by every instance in the process.
 */
public class OfflineCacheLoader implements LoadListener {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports the hook
     * active for a method's id, the arguments go to ipc$dispatch and the body below is skipped
     * (onCommand and forceAsyncMeta have no further body to skip).
     */
    private static transient IpChange $ipChange;
    /**
     * Shared by all log calls here; the anonymous callbacks reach it through getLogTag.
     */
    private static String logTag = "OfflineStrategyV2";
    /**
     * LaunchDataStore key that records progress of the snapshot rewrite: "0" when scheduled, "1"
     * to "4" as each step in onSnapshotsSaved starts, "5" or "6" for a true or false commit, and
     * "-1" when an exception aborts the rewrite.
     */
    private static final String CACHE_SCREEN_SHOT_STAGE = "cache_screen_shot_stage";
    /**
     * One process-wide writer, so only the entity stashed most recently is still pending when a
     * flush happens.
     */
    private static final CacheWriter cacheWriter = new CacheWriter();
    /**
     * Stays false until writeIfRenderFinish first runs; until then updateData only stashes, so
     * disk writes wait for the first render.
     */
    private static final AtomicBoolean firstWriteDone = new AtomicBoolean(false);
    /**
     * Its isReady() result picks which expiry limit loadCacheData applies: the external-link limit
     * when true, the normal home limit when false.
     */
    private final PageLoader homePageConfig;
    /**
     * Stays null when there is no current page span or span creation throws; every later
     * SpanHelper call receives this field as it is.
     */
    private FalcoAbilitySpan apmSpan;

    static String getLogTag() {
        return logTag;
    }

    /**
     * Span setup is wrapped in a catch-all, so a tracing failure leaves apmSpan null and the
     * loader still works.
     */
    public OfflineCacheLoader() {
        Log.i(logTag, "<init>");
        this.homePageConfig = HomePageUtils.getCachedInstance(PageLoader.class);
        try {
            FalcoBusinessSpan span = PageSpanTracer.getCurrentSpan();
            if (span != null) {
                this.apmSpan = SpanHelper.createAbilitySpan(span.context(), "OfflineStrategyV2", "冷启离线链路");
                SpanHelper.preProcess(this.apmSpan);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCommand(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45638")) {
            ipChange.ipc$dispatch("45638", new Object[]{this, errorCode});
        }
    }

    @Override
    public void addCallback(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45530")) {
            ipChange.ipc$dispatch("45530", new Object[]{this, callback});
            return;
        }
        AppLogger.logInfo("HomePage", logTag, "load()");
        HomePageTracker2.getInstance().startCacheLoad();
        loadCacheData(callback);
    }

    /**
     * Works in two phases, each with its own trace section: the first rejects empty or expired
     * data and returns early, and the second parses and delivers. Reaching the second phase means
     * the data is non-empty and within its age limit.
     */
    private void loadCacheData(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45536")) {
            ipChange.ipc$dispatch("45536", new Object[]{this, callback});
            return;
        }
        HomePageTrace.begin("OfflineStrategyV2#loadCacheData");
        // A missing timestamp defaults to 0, which makes the age roughly the whole current epoch
        // time in milliseconds, far beyond any limit of days, so data without a time counts as
        // expired.
        long cacheTime = ElderAwareCache.getInstance().getLong("time", 0L);
        String data = ElderAwareCache.getInstance().readFileContent("data", false);
        HomePageTrace.end();
        SpanHelper.setTag(this.apmSpan, "loadCacheData", "true");
        HomePageTrace.begin("OfflineStrategyV2#loadPresetData");
        try {
            // With no cached body, the preset JSON is served when the config allows it; otherwise
            // the load fails with OFFLINE_FAIL_NO_CACHE and no snapshot is cleared.
            if (TextUtils.isEmpty(data)) {
                Log.i(logTag, "loadCache(), offline no cache");
                if (HomeCacheConfig.getInstance().isUsePresetData()) {
                    callbackPreset(callback);
                } else {
                    callbackFailure("OFFLINE_FAIL_NO_CACHE", callback);
                }
                return;
            }
            // Math.abs keeps the age positive when the stored time is in the future, for example a
            // clock moved back by two hours still gives 7,200,000 ms.
            long duration = Math.abs(System.currentTimeMillis() - cacheTime);
            SpanHelper.setLongTag(this.apmSpan, "cacheDuration", duration);
            RealTimeReporter.getInstance().onTimeElapsed((double) duration);
            // The PageLoader state picks between two configured limits; both branches apply the
            // same preset-or-failure handling.
            if (this.homePageConfig.isReady()) {
                Log.i(logTag, "loadCache(), extlink homepage");
                // cache durations are configured in days
                if (duration > LaunchConfig.LaunchSettings.getExternalLinkCacheDuration() * 86400000L) {
                    Log.i(logTag, "loadCache(), extlink homepage cache expired");
                    if (HomeCacheConfig.getInstance().isUsePresetData()) {
                        callbackPreset(callback);
                    } else {
                        // Stored snapshots are cleared only on this no-preset failure path, so a
                        // stale snapshot can't be shown with an expired cache; the preset path
                        // keeps them.
                        callbackFailure("OFFLINE_FAIL_EXPIRED_EXTLINK", callback);
                        HomeSnapshotCache.getInstance().clearSnapshotCache();
                        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
                            ScreenSnapshotCache.getInstance().clearSnapshotCache();
                        }
                    }
                    return;
                }
            } else {
                Log.i(logTag, "loadCache(), normal homepage");
                // Example: with a home limit of 2 days the threshold is 2 × 86,400,000 =
                // 172,800,000 ms; a cache written 50 hours earlier (180,000,000 ms) exceeds it and
                // is treated as expired.
                if (duration > LaunchConfig.LaunchSettings.getHomeCacheDuration() * 86400000L) {
                    Log.i(logTag, "loadCache(), normal homepage cache expired");
                    if (HomeCacheConfig.getInstance().isUsePresetData()) {
                        callbackPreset(callback);
                    } else {
                        callbackFailure("OFFLINE_FAIL_EXPIRED_NORMAL", callback);
                        HomeSnapshotCache.getInstance().clearSnapshotCache();
                        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
                            ScreenSnapshotCache.getInstance().clearSnapshotCache();
                        }
                    }
                    return;
                }
            }
        } catch (Throwable ex) {
            Log.e(logTag, ex);
            SpanHelper.setTag(this.apmSpan, "error", ex.getMessage());
            callbackFailure("OFFLINE_FAIL_PARSE_PRESET", callback);
            return;
        } finally {
            // Runs on early returns too, so the loadPresetData trace section is always closed.
            HomePageTrace.end();
        }
        HomePageTrace.begin("OfflineStrategyV2#parseData");
        try {
            HomePageTrace.begin("OfflineStrategyV2#parseJson");
            Log.i(logTag, "loadCache(), json to PageEntity, start");
            PageEntity pageEntity = null;
            if (!TextUtils.isEmpty(data)) {
                // Circular reference handling is disabled, matching the serializer flag doCache
                // uses when it writes this same body.
                pageEntity = JSON.parseObject(data, PageEntity.class, Feature.DisableCircularReferenceDetect);
                if (pageEntity != null) {
                    // Marks the entity as a preloaded cache result, keeps the raw text, then runs
                    // assignTsfm, preprocess and setStateByCode in the same order callbackPreset
                    // uses, so setStateByCode sees code 1.
                    pageEntity.code = 1;
                    pageEntity.preload = true;
                    pageEntity.isCache = true;
                    pageEntity.textBody = data;
                    pageEntity.assignTsfm();
                    pageEntity.preprocess();
                    pageEntity.setStateByCode();
                }
            }
            Log.i(logTag, "loadCache(), json to PageEntity, end");
            HomePageTrace.end();
            HomePageTrace.begin("OfflineStrategyV2#parseAddress");
            if (pageEntity != null) {
                HomePageTracker2.getInstance().putStringSilently("homeSceneOffline", "2");
                LocationBundle lb = new LocationBundle();
                // doCache writes the address JSON into only the key that matches its type and
                // stores the other as empty, so at most one of poi and deliverAddress is normally
                // filled.
                String poi = ElderAwareCache.getInstance().getString("poi", "");
                SpanHelper.setTag(this.apmSpan, "poi", poi);
                if (!TextUtils.isEmpty(poi)) {
                    lb.reverseGeo = GsonProvider.getGson().fromJson(poi, Poi2.class);
                }
                String deliverAddress = ElderAwareCache.getInstance().getString("deliverAddress", "");
                if (!TextUtils.isEmpty(deliverAddress)) {
                    lb.deliverAddress = GsonProvider.getGson().fromJson(deliverAddress, DeliverAddress.class);
                }
                pageEntity.location = lb;
                // Only schedules background work, so it doesn't delay the success callback that
                // follows.
                preloadHomePageImages(pageEntity);
                Log.i(logTag, "loadCache(), successful");
                callbackSuccess(pageEntity, callback);
            } else {
                // A parse that yields null is reported as its own failure reason without trying
                // the preset.
                callbackFailure("OFFLINE_FAIL_PARSE_NULL", callback);
            }
            HomePageTrace.end();
        } catch (Throwable ex2) {
            Log.e(logTag, ex2);
            SpanHelper.setTag(this.apmSpan, "error", ex2.getMessage());
            try {
                if (HomeCacheConfig.getInstance().isUsePresetData()) {
                    callbackPreset(callback);
                } else {
                    callbackFailure("OFFLINE_FAIL_PARSE_ERROR", callback);
                }
            } catch (Throwable th) {
                callbackFailure("OFFLINE_FAIL_PARSE_ERROR", callback);
            }
        } finally {
            HomePageTrace.end();
        }
    }

    /**
     * Closes the launcher trace stages, reports the failure to tracking, finishes the span, and
     * then hands the callback a placeholder entity from PageEntity.newInstance(10) flagged as
     * preloaded cache, together with the reason string.
     */
    private void callbackFailure(@NonNull String reason, @NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45479")) {
            ipChange.ipc$dispatch("45479", new Object[]{this, reason, callback});
            return;
        }
        reportFinishCache();
        Log.e(logTag, "callbackFailure, %s", reason);
        HomePageTracker.reportCache(false, true, reason);
        SpanHelper.setTag(this.apmSpan, "failure", String.valueOf(true));
        SpanHelper.finishSpan(this.apmSpan);
        PageEntity pageEntity = PageEntity.newInstance(10);
        pageEntity.preload = true;
        pageEntity.isCache = true;
        callback.onResult(new LoadStatus(reason, pageEntity));
        // Runs after onResult on both result paths, so in-memory cache values are dropped only
        // once the callback has been handed its result.
        ElderAwareCache.getInstance().clearMemoryCache();
    }

    /**
     * Builds the fallback page from HomepageFallbackData for the elder or standard variant. preset
     * is set true so consumers can tell it apart from real cached data. There is no null check on
     * the parsed entity, so a null parse throws, and both callers catch that.
     */
    private void callbackPreset(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45489")) {
            ipChange.ipc$dispatch("45489", new Object[]{this, callback});
            return;
        }
        boolean isElder = ElderVersionHelper.isElderVersion();
        Log.w(logTag, "callbackPreset, isElder: %s", Boolean.valueOf(isElder));
        String text = HomepageFallbackData.buildPresetJson(isElder);
        PageEntity pageEntity = JSON.parseObject(text, PageEntity.class, Feature.DisableCircularReferenceDetect);
        pageEntity.code = 1;
        pageEntity.preload = true;
        pageEntity.preset = true;
        pageEntity.isCache = true;
        pageEntity.textBody = text;
        pageEntity.assignTsfm();
        pageEntity.preprocess();
        pageEntity.setStateByCode();
        SpanHelper.setTag(this.apmSpan, "presetData", String.valueOf(true));
        callbackSuccess(pageEntity, callback);
    }

    /**
     * Success path: closes trace stages, reports tracking, finishes the span and delivers status
     * "OK" with the entity.
     */
    private void callbackSuccess(@NonNull PageEntity pageEntity, @NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45493")) {
            ipChange.ipc$dispatch("45493", new Object[]{this, pageEntity, callback});
            return;
        }
        reportFinishCache();
        Log.i(logTag, "callbackSuccess");
        HomePageTracker.reportCache(true, true, "OK");
        // The foreground signal to RealTimeReporter is sent only while HomepageFallbackData.loaded
        // is still false.
        if (!HomepageFallbackData.loaded.get()) {
            RealTimeReporter.getInstance().onForeground(true);
        }
        SpanHelper.setTag(this.apmSpan, "success", String.valueOf(true));
        SpanHelper.finishSpan(this.apmSpan);
        callback.onResult(new LoadStatus("OK", pageEntity));
        ElderAwareCache.getInstance().clearMemoryCache();
    }

    /**
     * Ends the stage measured from preload start, then opens four stages that later code is
     * expected to close; success and failure both call it, once per load.
     */
    private void reportFinishCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45719")) {
            ipChange.ipc$dispatch("45719", new Object[]{this});
            return;
        }
        HomePageTrace.launcher().end("preloadStart_finishCache");
        HomePageTrace.launcher().begin("preloadFinishCache_finishRealtime");
        HomePageTrace.launcher().begin("preloadFinishCache_createMain");
        HomePageTrace.launcher().begin("preloadFinishCache_createHomePage");
        HomePageTrace.launcher().begin("preloadFinishCache_receiveCache");
    }

    /**
     * Example: two updates before the first render leave only the second entity stashed, and
     * writeIfRenderFinish later writes just that one; after the first render each update is
     * written at once.
     */
    public static void updateData(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45723")) {
            ipChange.ipc$dispatch("45723", new Object[]{pageEntity});
            return;
        }
        cacheWriter.stash(pageEntity);
        boolean firstWrite = firstWriteDone.get();
        Log.i(logTag, "updateData, firstWrite: %s", Boolean.valueOf(firstWrite));
        if (firstWrite) {
            cacheWriter.flush();
        }
    }

    /**
     * Forces a write of whatever is stashed, whether or not firstWriteDone is set, and doesn't
     * change that flag.
     */
    public static void flushCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45732")) {
            ipChange.ipc$dispatch("45732", new Object[0]);
            return;
        }
        cacheWriter.flush();
    }

    /**
     * compareAndSet lets only the first call flush and remove the screen snapshot; later calls
     * only log. The value read beforehand is used just for the log line.
     */
    public static void writeIfRenderFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45727")) {
            ipChange.ipc$dispatch("45727", new Object[0]);
            return;
        }
        boolean firstWrite = firstWriteDone.get();
        Log.i(logTag, "writeIfRenderFinish, firstWrite: %s", Boolean.valueOf(firstWrite));
        if (firstWriteDone.compareAndSet(false, true)) {
            cacheWriter.flush();
            ScreenSnapshotCache.getInstance().tryRemoveSnapshot();
        }
    }

    /**
     * Runs on a worker thread from CacheWriter. Its order is: skip unreachable pages, reduce by
     * config, filter unused data, force async download, append the APM module, then serialize and
     * store. Any throwable aborts the remaining steps and is only logged.
     */
    private static void doCache(final PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45505")) {
            ipChange.ipc$dispatch("45505", new Object[]{pageEntity});
            return;
        }
        AppLogger.logInfo("HomePage", logTag, "offline do cache start");
        try {
            // A page marked isUnreachable in tsfmExt is never cached, so the previous cache stays
            // in place.
            JSONObject tsfmExt = pageEntity.tsfmExt;
            if (CollectionUtils2.isMapNotEmpty(tsfmExt)) {
                Boolean isUnreachable = tsfmExt.getBoolean("isUnreachable");
                if (isUnreachable != null && isUnreachable) {
                    AppLogger.logInfo("HomePage", logTag, "offline do cache end");
                    return;
                }
            }
            // Looks up the home address cached for this geoHash. When it is null, both instanceof
            // checks below fail and poi and deliverAddress are stored empty.
            AddressInfo homeAddress = (AddressInfo) HomePageUtils.getCachedInstance(AddressManager.class)
                    .getHomeAddress().getCache().get(pageEntity.geoHash);
            // Filled by reduceDataByConfig with the positions of recommend ads it drops, then
            // handed to the screen snapshot scheduler.
            final List<Integer> dropShopCells = new ArrayList<>();
            reduceDataByConfig(pageEntity, dropShopCells);
            // Structure nodes with these codes keep all their bizDefine entries in
            // filterCacheData, even when no data module matches them.
            List<String> cacheAlways = new ArrayList<>();
            cacheAlways.add("magnetic_1t2_template_cdp");
            cacheAlways.add("ele_old_title");
            filterCacheData(pageEntity, cacheAlways);
            HomePageUtils.removeFilteredKeys(pageEntity.tsfmData);
            HomePageTrace.begin("OfflineStrategyV2#modifyDownloadStrategy");
            // Runs before appendApmModule, so only the page's own nodes are checked; the APM node
            // is already added as async.
            modifyDownloadStrategy(pageEntity.tsfmStructure);
            HomePageTrace.end();
            appendApmModule(pageEntity);
            pageEntity.collectTsfm();
            JSONObject tsfmPageInfo = pageEntity.tsfmPageInfo;
            // The page info is forced to asynchronous download and copied into mtopData after
            // collectTsfm; mtopData is set by CacheWriter from the text body before doCache runs.
            if (tsfmPageInfo != null) {
                tsfmPageInfo.put("sync", Boolean.valueOf(false));
                tsfmPageInfo.put("downloadStrategy", "async");
                pageEntity.mtopData.put("pageInfo", tsfmPageInfo);
            }
            String addressJson;
            try {
                // If the address can't be serialized, an empty string is stored, so loadCacheData
                // skips address parsing instead of failing.
                addressJson = GsonProvider.getGson().toJson(homeAddress);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", logTag, e, "error occur on homeAddress to addressString");
                addressJson = "";
            }
            long startTime = System.currentTimeMillis();
            AppLogger.logInfo("HomePage", logTag, "start cache data");
            // Body, write time, and the address under the key matching its type are applied as one
            // edit; the time written here is what loadCacheData compares against its expiry
            // limits.
            ElderAwareCache.getInstance().createEditor()
                    .stageStringWithFlag("data",
                            JSON.toJSONString(pageEntity, SerializerFeature.DisableCircularReferenceDetect), false)
                    .putLongDelegate("time", System.currentTimeMillis())
                    .putStringDelegate("poi", homeAddress instanceof Poi2 ? addressJson : "")
                    .putStringDelegate("deliverAddress", homeAddress instanceof DeliverAddress ? addressJson : "")
                    .apply();
            AppLogger.logInfoFormat("HomePage", logTag, "end cache data: %s",
                    Long.valueOf(System.currentTimeMillis() - startTime));
            // The page snapshot is always saved; the screenshot path and its later data rewrite
            // run only when screenshots are enabled.
            HomeSnapshotCache.getInstance().saveSnapshot(pageEntity);
            if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
                final LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
                AppLogger.logInfo("HomePage", logTag, "start cache snapshot");
                launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "0");
                // The callback runs later, and its thread is logged because it isn't known here;
                // it rewrites stored keys based on which snapshots were actually saved.
                ScreenSnapshotCache.getInstance().scheduleSnapshotSave(pageEntity, dropShopCells,
                        new ScreenSnapshotCache.SnapshotCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSnapshotsSaved(ScreenSnapshotCache.SnapshotResult result) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "45301")) {
                                    ipChange.ipc$dispatch("45301", new Object[]{this, result});
                                    return;
                                }
                                try {
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "1");
                                    AppLogger.logInfoFormat("HomePage", OfflineCacheLoader.getLogTag(),
                                            "start to modify cache data: %s", Thread.currentThread().getName());
                                    // Only "main_kingkong_v3" among the saved keys triggers the
                                    // king-kong rewrite; every other key only affects
                                    // modifyShopData.
                                    List<String> screenShotKeys = result.savedKeys;
                                    long modifyStart = System.currentTimeMillis();
                                    // Collects key to JSON pairs to be written; "data" may be set
                                    // by the king-kong step and then replaced by modifyShopData.
                                    Map<String, JSONObject> cacheMap = new ConcurrentHashMap<>();
                                    if (screenShotKeys.contains("main_kingkong_v3")) {
                                        OfflineCacheLoader.modifyKingKongData("main_kingkong_v3", cacheMap);
                                    }
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "2");
                                    FilePreferences.FilePreferencesEditor editor = ElderAwareCache.getInstance().createEditor();
                                    // Removal commits on this editor right away, so keys from an
                                    // earlier rewrite are gone before the new values are added and
                                    // committed again below.
                                    OfflineCacheLoader.removeScreenShopSp(editor);
                                    // IOException from the debug file write and any runtime error
                                    // reach the catch below, which records stage "-1" and leaves
                                    // the puts uncommitted.
                                    OfflineCacheLoader.modifyShopData(cacheMap, screenShotKeys, result.cardModels,
                                            pageEntity, dropShopCells);
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "3");
                                    for (Map.Entry<String, JSONObject> entry : cacheMap.entrySet()) {
                                        String key = entry.getKey();
                                        JSONObject value = entry.getValue();
                                        AppLogger.logInfoFormat("HomePage", OfflineCacheLoader.getLogTag(),
                                                "editor.putString: %s", key);
                                        // The body goes through the same staged-with-flag call
                                        // that doCache uses for "data"; the other keys are plain
                                        // string puts.
                                        if ("data".equals(key)) {
                                            editor.stageStringWithFlag(key, value.toJSONString(), false);
                                            continue;
                                        }
                                        editor.putStringDelegate(key, value.toJSONString());
                                    }
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "4");
                                    boolean commit = editor.commit();
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, commit ? "5" : "6");
                                    AppLogger.logInfoFormat("HomePage", OfflineCacheLoader.getLogTag(),
                                            "modify data finish [%s] cost: %s", Boolean.valueOf(commit),
                                            Long.valueOf(System.currentTimeMillis() - modifyStart));
                                } catch (Throwable e) {
                                    launchDataStore.putState(CACHE_SCREEN_SHOT_STAGE, "-1");
                                    AppLogger.logErrorThrowable("HomePage", OfflineCacheLoader.getLogTag(), e,
                                            "modify cache exception");
                                }
                            }
                        });
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", logTag, e, "error occur in doCacheInternal");
        }
        AppLogger.logInfo("HomePage", logTag, "offline do cache end");
    }

    /**
     * Acts only when the config forbids synchronous cache rendering. It visits each top-level
     * structure node and each entry of its bizDefine; deeper children are not visited. A throwable
     * stops the walk, keeps the changes already made and is only logged.
     */
    private static void modifyDownloadStrategy(JSONArray structures) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45590")) {
            ipChange.ipc$dispatch("45590", new Object[]{structures});
            return;
        }
        try {
            boolean forbiddinSync = HomePageApmConfig.getInstance().isCacheRenderForbiddinSync();
            AppLogger.logInfoFormat("HomePage", logTag, "modifyDownloadStrategy forbiddinSync=%s", String.valueOf(forbiddinSync));
            if (forbiddinSync) {
                if (structures != null) {
                    if (structures.size() != 0) {
                        for (int i = 0; i < structures.size(); i++) {
                            JSONObject node = structures.getJSONObject(i);
                            forceAsyncMeta(node);
                            if (node != null && node.containsKey("bizDefine")) {
                                JSONObject biz = node.getJSONObject("bizDefine");
                                for (String cardKey : biz.keySet()) {
                                    forceAsyncMeta(biz.getJSONObject(cardKey));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(logTag, e);
        }
    }

    /**
     * Only an exact "sync" strategy becomes "async"; missing or other values and null nodes are
     * left unchanged.
     */
    private static void forceAsyncMeta(JSONObject node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45599")) {
            ipChange.ipc$dispatch("45599", new Object[]{node});
        } else if (node != null && node.containsKey("meta")) {
            JSONObject meta = node.getJSONObject("meta");
            if (meta != null && "sync".equals(meta.getString("downloadStrategy"))) {
                meta.put("downloadStrategy", "async");
            }
        }
    }

    /**
     * Clears keys that the snapshot rewrite stores through cacheMap, so values from an earlier run
     * don't stay next to new ones; it commits immediately on the passed editor.
     */
    private static void removeScreenShopSp(SharedPreferences.Editor editor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45498")) {
            ipChange.ipc$dispatch("45498", new Object[]{editor});
            return;
        }
        editor.remove("remove");
        editor.remove("shopTemplate");
        editor.remove("replace_index");
        editor.remove("remove_template");
        for (int i = 0; i < 3; i++) {
            editor.remove("shop" + i);
        }
        boolean result = editor.commit();
        AppLogger.logInfo("HomePage", logTag, "remove screen shop sp " + result);
    }

    /**
     * Uses the king-kong-modified body from cacheMap when present, and otherwise converts the
     * entity to JSON. It writes an unmodified copy to home_resource/home.json in the cache
     * directory, then passes the inner "data" object to modifyShopCell.
     */
    private static void modifyShopData(Map<String, JSONObject> cacheMap, List<String> screenShotKeys, List<CardModel> cardModels, PageEntity pageEntity, List<Integer> dropShopCells) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45631")) {
            ipChange.ipc$dispatch("45631", new Object[]{cacheMap, screenShotKeys, cardModels, pageEntity, dropShopCells});
            return;
        }
        AppLogger.logInfo("HomePage", logTag, "start modify shop data");
        JSONObject jsonObject = cacheMap.get("data");
        if (CollectionUtils2.isMapEmpty(jsonObject)) {
            jsonObject = (JSONObject) JSON.toJSON(pageEntity);
        }
        if (jsonObject == null) {
            AppLogger.logWarn("HomePage", logTag, "pageEntityData is empty");
            return;
        }
        String sourceData = jsonObject.toJSONString();
        // An IOException here propagates to the snapshot callback, which then commits nothing.
        FileUtils2.writeString(new File(new File(BaseApplication.get().getCacheDir(), "home_resource"), "home.json"), sourceData, "UTF-8", false);
        modifyShopCell(jsonObject.getJSONObject("data"), jsonObject, cacheMap, screenShotKeys, cardModels);
    }

    /**
     * Rereads the body that doCache just stored and renames the king-kong structure node to a
     * native group code. It registers a native template for that node and moves the module's
     * action URLs and titles into a separate "main_kingkong" entry. The full rewritten body goes
     * into cacheMap as "data".
     */
    private static void modifyKingKongData(String key, Map<String, JSONObject> cacheMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45576")) {
            ipChange.ipc$dispatch("45576", new Object[]{key, cacheMap});
            return;
        }
        String origin = ElderAwareCache.getInstance().readFileContent("data", false);
        if (TextUtils.isEmpty(origin)) {
            AppLogger.logWarn("HomePage", logTag, "origin is empty");
            return;
        }
        String groupCode;
        // Only this key has a group code; any other key returns at the empty check below without
        // touching cacheMap.
        if ("main_kingkong_v3".equals(key)) {
            groupCode = "screen_shot_king_kong_template";
        } else {
            groupCode = "";
        }
        if (TextUtils.isEmpty(groupCode)) {
            return;
        }
        JSONObject originJson = JSONObject.parseObject(origin);
        JSONObject data = null;
        JSONObject item;
        if ("main_kingkong_v3".equals(key)) {
            // Expects the path transform.data.data for module data and
            // transform.data.structure.root for nodes; a missing level throws, and the snapshot
            // callback catches it.
            data = originJson.getJSONObject("transform").getJSONObject("data");
            item = data.getJSONObject("data");
        } else {
            item = null;
        }
        JSONArray structures = data.getJSONObject("structure").getJSONArray("root");
        JSONObject props = new JSONObject();
        props.put("error", new JSONObject());
        props.put("fields", new JSONObject());
        props.put("props", new JSONObject());
        item.put(groupCode, props);
        Iterator<Object> structureIterator = structures.iterator();
        String code;
        String templateId;
        // Takes the first root node whose code equals the key. If none matches, code and
        // templateId are both empty, and the final cacheMap puts are skipped because "" doesn't
        // contain "main_kingkong".
        while (true) {
            if (!structureIterator.hasNext()) {
                templateId = "";
                code = "";
                break;
            }
            JSONObject structure = (JSONObject) structureIterator.next();
            code = structure.getString("code");
            if (!code.equals(key)) {
                continue;
            }
            templateId = structure.getString("templateId");
            structure.toJSONString();
            // The node now points at the group code, and its meta is dropped so its download
            // settings no longer apply.
            structure.put("code", groupCode);
            structure.remove("meta");
            break;
        }
        JSONObject newSubTemplateMap = data.getJSONObject("template");
        newSubTemplateMap.getJSONObject(templateId);
        // Replaces the template stored under the node's templateId with a native entry whose name
        // and agentName are the group code.
        JSONObject newTemplateJsonObject = new JSONObject();
        newTemplateJsonObject.put("name", groupCode);
        newTemplateJsonObject.put("type", "native");
        newTemplateJsonObject.put("templateId", templateId);
        newTemplateJsonObject.put("agentName", groupCode);
        newSubTemplateMap.put(templateId, newTemplateJsonObject);
        JSONObject kingKongResult = new JSONObject();
        JSONArray staticArray = new JSONArray();
        JSONArray dynamicArray = new JSONArray();
        try {
            // The module's data is removed from the data map; an empty error/fields/props group
            // was already put under the group code above.
            if (item.containsKey(code)) {
                JSONObject kingKongJSON = (JSONObject) item.remove(code);
                if (code.contains("main_kingkong")) {
                    JSONObject mFields = kingKongJSON.getJSONObject("fields");
                    JSONArray kingKongStatic = mFields.getJSONArray("staticKingKong");
                    // The dynamic list is stored as read, while the static list is reduced by
                    // copyShopActions to action URL and title only.
                    if (mFields.containsKey("dynamicKingKong")) {
                        JSONArray kingKongDynamic = mFields.getJSONArray("dynamicKingKong");
                        copyShopActions(dynamicArray, kingKongDynamic, false);
                        kingKongResult.put("dynamicKingKong", kingKongDynamic);
                    }
                    copyShopActions(staticArray, kingKongStatic, true);
                    kingKongResult.put("staticKingKong", staticArray);
                }
            } else {
                AppLogger.logError("HomePage", logTag, "not contain  " + code);
            }
        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", logTag, e, "parse kingkong json exception");
        }
        // cacheMap is filled only when a king-kong node was found, so an unmatched key leaves
        // "data" for modifyShopData to build from the entity.
        if (code.contains("main_kingkong")) {
            cacheMap.put("data", originJson);
            cacheMap.put("main_kingkong", kingKongResult);
            AppLogger.logInfo("HomePage", logTag, "modifyCache kingkong Data success!!! ");
        }
    }

    /**
     * Only when HomePageImageCache is enabled, a TaskCoordinator task reads the JSON stored under
     * "home_cached_url": a map of arrays of url/width/height objects. For each entry it builds a
     * sized ImageUrlBuilder and passes it to EleImageLoader.cancel. The entity argument isn't
     * read, and any parse or cast error is only logged.
     */
    private void preloadHomePageImages(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45642")) {
            ipChange.ipc$dispatch("45642", new Object[]{this, pageEntity});
            return;
        }
        if (!HomePageImageCache.enabled) {
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45265")) {
                    ipChange.ipc$dispatch("45265", new Object[]{this});
                    return;
                }
                try {
                    String cachedUrls = SharedPreferencesUtils.getString("home_cached_url", "");
                    if (!TextUtils.isEmpty(cachedUrls)) {
                        JSONObject entry = JSONObject.parseObject(cachedUrls);
                        for (Map.Entry<String, Object> item : entry.entrySet()) {
                            JSONArray urls = (JSONArray) item.getValue();
                            Iterator<Object> it = urls.iterator();
                            while (it.hasNext()) {
                                JSONObject jsonObject = (JSONObject) it.next();
                                ImageUrlBuilder builder = ImageUrlBuilder.of(jsonObject.getString("url"));
                                builder.setWidth(jsonObject.getIntValue("width"));
                                builder.setHeight(jsonObject.getIntValue("height"));
                                EleImageLoader.cancel(builder);
                            }
                        }
                    } else {
                        AppLogger.logError("HomePage", OfflineCacheLoader.getLogTag(), "preloadHomePageImage empty");
                    }
                } catch (Exception e) {
                    AppLogger.logError("HomePage", OfflineCacheLoader.getLogTag(), "preloadHomePageImage exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Holds at most one pending entity. stash overwrites it, and flush takes and clears it under
     * the same lock before scheduling the write, so one stashed entity is written at most once and
     * a flush with nothing pending does nothing.
     */
    public static class CacheWriter {
        private static transient IpChange $ipChange;
        private volatile PageEntity pendingData;

        public void stash(PageEntity data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45422")) {
                ipChange.ipc$dispatch("45422", new Object[]{this, data});
                return;
            }
            synchronized (this) {
                this.pendingData = data;
            }
        }

        public void flush() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45426")) {
                ipChange.ipc$dispatch("45426", new Object[]{this});
                return;
            }
            synchronized (this) {
                if (this.pendingData != null) {
                    final PageEntity data = this.pendingData;
                    this.pendingData = null;
                    // The write runs on the HomePageThreads work executor, so callers of flush
                    // never wait on serialization or disk.
                    HomePageThreads.getWorkExecutor().execute(new TraceableRunnable("CacheWriter#write") {
                        private static transient IpChange $ipChange;

                        @Override
                        public void doWork() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "45386")) {
                                ipChange.ipc$dispatch("45386", new Object[]{this});
                                return;
                            }
                            // Builds a new entity from a few copied fields and re-parses the raw
                            // text body into mtopData, so doCache edits fresh JSON trees rather
                            // than the live entity shown on screen.
                            PageEntity pageEntityData = new PageEntity();
                            pageEntityData.code = data.code;
                            pageEntityData.params = data.params;
                            pageEntityData.geoHash = data.geoHash;
                            pageEntityData.existTabCode = data.existTabCode;
                            pageEntityData.textBody = data.textBody;
                            pageEntityData.mtopData = JSON.parseObject(pageEntityData.textBody).getJSONObject("data");
                            pageEntityData.assignTsfm();
                            OfflineCacheLoader.doCache(pageEntityData);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws numbers from 0 to 999 until one isn't already a key in the template map; for example,
     * if "42" is taken the method draws again by recursing.
     */
    private static int randomTemplateId(JSONObject templateEx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45523")) {
            return ((Integer) ipChange.ipc$dispatch("45523", new Object[]{templateEx})).intValue();
        }
        int randomNum = new Random().nextInt(1000);
        return templateEx.getJSONObject(String.valueOf(randomNum)) == null ? randomNum : randomTemplateId(templateEx);
    }

    /**
     * Rewrites the recommend list for screenshot display. It registers the card templates,
     * replaces the first cells with placeholder cells that keep their originals in
     * "replace_index", and moves some of cells 0 to 3 into "shop<n>" keys. It adds a native
     * "shop_cell_snapshot" template and a "custom_cell" bizDefine entry, keeps the old cell
     * template as "remove_template", and stores the rewritten body as "data".
     */
    private static void modifyShopCell(JSONObject dataJson, JSONObject cacheJson, Map<String, JSONObject> cacheMap, List<String> screenShotKeys, List<CardModel> cardModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45604")) {
            ipChange.ipc$dispatch("45604", new Object[]{dataJson, cacheJson, cacheMap, screenShotKeys, cardModels});
            return;
        }
        int templateId = randomTemplateId(dataJson.getJSONObject("template"));
        AppLogger.logInfoFormat("HomePage", logTag, "new templateId: %s, size: %s", Integer.valueOf(templateId), Integer.valueOf(cardModels.size()));
        JSONObject data = dataJson.getJSONObject("data");
        // The recommend module is looked up under the plain code, then the tab variant; if neither
        // has data, or it has no fields, nothing is added to cacheMap.
        JSONObject recoData = data.getJSONObject("shop_list_recommend_magex3");
        if (CollectionUtils2.isMapEmpty(recoData)) {
            recoData = data.getJSONObject("shop_list_recommend_magex3_tab");
        }
        if (CollectionUtils2.isMapEmpty(recoData)) {
            return;
        }
        JSONObject fields = recoData.getJSONObject("fields");
        if (CollectionUtils2.isMapEmpty(fields)) {
            return;
        }
        JSONArray cells = fields.getJSONArray("items");
        JSONObject shopTemplate = new JSONObject();
        JSONArray shopTemplateArray = new JSONArray();
        Set<String> tempHashSet = new HashSet<>();
        // The maximum starts at 3, so cards at indices 0 to 3 leave it unchanged. Example: card
        // indices 0, 2 and 5 give 5, and the method returns before any shop key reaches cacheMap.
        int shopIndex = 3;
        boolean maxIndex3 = false;
        for (CardModel item : cardModels) {
            TemplateModel2 templateModel = item.getTemplate();
            // Templates are deduplicated by md5, so cards sharing a template add one entry to
            // shopTemplateArray.
            if (tempHashSet.contains(templateModel.md5)) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", templateModel.type);
            jsonObject.put("name", templateModel.name);
            jsonObject.put("version", Integer.valueOf(templateModel.version));
            jsonObject.put("md5", templateModel.md5);
            jsonObject.put("url", templateModel.url);
            tempHashSet.add(templateModel.md5);
            jsonObject.put("uniqueId", templateModel.uniqueId);
            shopTemplateArray.add(jsonObject);
            shopIndex = Math.max(shopIndex, item.getIndex());
            AppLogger.logInfo("HomePage", logTag, "card index " + item.getIndex());
        }
        shopTemplate.put("shopTemplateArray", shopTemplateArray);
        if (shopIndex > 3) {
            maxIndex3 = true;
        }
        if (maxIndex3) {
            AppLogger.logError("HomePage", logTag, "special max index, return " + shopIndex);
            return;
        }
        cacheMap.put("shopTemplate", shopTemplate);
        List<JSONObject> itemShopArray = new ArrayList<>();
        List<Integer> shopCellIndexList = new ArrayList<>();
        JSONObject cellReplace = new JSONObject();
        // replace the first cells with placeholder cells, keeping the originals for later restore
        for (int i = 0; i < screenShotKeys.size(); i++) {
            shopCellIndexList.add(Integer.valueOf(i));
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("bizCode", "custom_cell");
            jsonObject2.put("isLoadData", Boolean.valueOf(false));
            jsonObject2.put("templateId", String.valueOf(templateId));
            JSONObject presetCell = (JSONObject) cells.remove(i);
            if (maxIndex3 && itemShopArray.size() > 0) {
                presetCell = itemShopArray.get(i);
            }
            String uniqueId = presetCell.getJSONObject("fields").getString("uniqueId");
            JSONObject customField = new JSONObject();
            customField.put("uniqueId", uniqueId);
            jsonObject2.put("fields", customField);
            cells.add(i, jsonObject2);
            cellReplace.put(String.valueOf(i), presetCell);
        }
        cacheMap.put("replace_index", cellReplace);
        JSONObject cellDrop = new JSONObject();
        StringBuilder removeIndex = new StringBuilder();
        // Walks from index 3 down to 0 so that removing a cell doesn't shift the lower indices
        // still to visit. Example: two replaced cells and six cells in all remove index 3 (size
        // 5), then index 2 (size 4), with removeIndex "32". Once only two cells remain, removal
        // stops.
        for (int i2 = 3; i2 >= 0; i2--) {
            if (!shopCellIndexList.contains(i2)) {
                if (cells.size() <= 2) {
                    AppLogger.logError("HomePage", logTag, "items size short continue");
                } else {
                    removeIndex.append(String.valueOf(i2));
                    JSONObject shopCard = (JSONObject) cells.remove(i2);
                    cacheMap.put(String.format("shop%s", Integer.valueOf(i2)), shopCard);
                }
            }
        }
        cellDrop.put("remove_index", removeIndex.toString());
        cacheMap.put("remove", cellDrop);
        // The placeholder cells' templateId now resolves to a native template in the body's
        // template map.
        JSONObject shopCellTemplateJson = dataJson.getJSONObject("template");
        JSONObject shopCellTemplate = new JSONObject();
        shopCellTemplate.put("name", "shop_cell_snapshot");
        shopCellTemplate.put("type", "native");
        shopCellTemplate.put("version", Integer.valueOf(0));
        shopCellTemplate.put("templateId", Integer.valueOf(templateId));
        shopCellTemplateJson.put(String.valueOf(templateId), shopCellTemplate);
        // Handles two layouts: the recommend module nested under home_tab_list_container and
        // recommend_tab, or the tab variant at the top level. In both, the existing cell template
        // id is recorded, "cell" preferred over "smart_ui_jiangliu", and custom_cell is added; if
        // several nodes match, the last one's id is kept.
        JSONArray recoJsonArray = dataJson.getJSONObject("structure").getJSONArray("root");
        String recoTemplate = "";
        for (int i3 = 0; i3 < recoJsonArray.size(); i3++) {
            JSONObject structure = recoJsonArray.getJSONObject(i3);
            String groupCode = structure.getString("code");
            if ("home_tab_list_container".equals(groupCode)) {
                JSONArray recoContainerJsonArray = structure.getJSONArray("children");
                for (int j = 0; j < recoContainerJsonArray.size(); j++) {
                    JSONObject children2 = recoContainerJsonArray.getJSONObject(j);
                    if ("recommend_tab".equals(children2.getString("code"))) {
                        JSONArray recoContainerJsonArray2 = children2.getJSONArray("children");
                        for (int index = 0; index < recoContainerJsonArray2.size(); index++) {
                            JSONObject recommendParentObj = recoContainerJsonArray2.getJSONObject(index);
                            if ("shop_list_recommend_magex3".equals(recommendParentObj.getString("code"))) {
                                JSONObject biz = recommendParentObj.getJSONObject("bizDefine");
                                if (biz.containsKey("cell")) {
                                    recoTemplate = biz.getJSONObject("cell").getString("templateId");
                                } else if (biz.containsKey("smart_ui_jiangliu")) {
                                    recoTemplate = biz.getJSONObject("smart_ui_jiangliu").getString("templateId");
                                }
                                JSONObject customCellJson = new JSONObject();
                                customCellJson.put("templateId", String.valueOf(templateId));
                                customCellJson.put("meta", new JSONObject());
                                biz.put("custom_cell", customCellJson);
                            }
                        }
                    }
                }
            }
            if ("shop_list_recommend_magex3_tab".equals(groupCode)) {
                JSONObject biz2 = structure.getJSONObject("bizDefine");
                if (biz2.containsKey("cell")) {
                    recoTemplate = biz2.getJSONObject("cell").getString("templateId");
                } else if (biz2.containsKey("smart_ui_jiangliu")) {
                    recoTemplate = biz2.getJSONObject("smart_ui_jiangliu").getString("templateId");
                }
                JSONObject customCellJson2 = new JSONObject();
                customCellJson2.put("templateId", String.valueOf(templateId));
                customCellJson2.put("meta", new JSONObject());
                biz2.put("custom_cell", customCellJson2);
            }
        }
        // The original recommend cell template is kept under "remove_template", but only when one
        // of the walked nodes named it.
        if (!TextUtils.isEmpty(recoTemplate)) {
            cacheMap.put("remove_template", dataJson.getJSONObject("template").getJSONObject(recoTemplate));
        }
        cacheJson.put("data", dataJson);
        // A second debug copy holds the rewritten body; a write failure is only printed and
        // doesn't stop the rewrite.
        File f = new File(new File(BaseApplication.get().getApplicationContext().getCacheDir().getAbsolutePath(), "home_resource"), "new_home.json");
        try {
            FileUtils2.writeString(f, cacheJson.toJSONString(), "UTF-8", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // cacheJson is the object from cacheMap or the one converted from the entity, now holding
        // the rewritten data, so this replaces any earlier "data" entry.
        cacheMap.put("data", cacheJson);
        AppLogger.logInfo("HomePage", logTag, "modify modifyShopCell success!!!");
    }

    /**
     * Appends a new object with only actionUrl and title for each list entry; every entry must be
     * a JSONObject or the cast throws.
     */
    private static void copyShopActions(JSONArray desArray, JSONArray kingKongJsonList, boolean forTabStatic) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45716")) {
            ipChange.ipc$dispatch("45716", new Object[]{desArray, kingKongJsonList, Boolean.valueOf(forTabStatic)});
            return;
        }
        for (int i = 0; i < kingKongJsonList.size(); i++) {
            JSONObject kingkong = (JSONObject) kingKongJsonList.get(i);
            JSONObject v = new JSONObject();
            v.put("actionUrl", kingkong.getString("actionUrl"));
            v.put("title", kingkong.getString("title"));
            desArray.add(v);
        }
    }

    /**
     * Applies config-driven cuts in order: trims dynamic king-kong lists when the snapshot cache
     * is off, removes background words and replaces scene modules when data optimization is on,
     * removes blacklisted modules, and limits the recommend list. Ad positions dropped from that
     * list are appended to dropRecommendAdIndex.
     */
    private static void reduceDataByConfig(@NonNull PageEntity pageEntity, List<Integer> dropRecommendAdIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45649")) {
            ipChange.ipc$dispatch("45649", new Object[]{pageEntity, dropRecommendAdIndex});
            return;
        }
        if (!HomeSnapshotCache.getInstance().isCacheEnabled()) {
            // Each king-kong group's dynamicKingKong list is capped at ten entries, but only when
            // the snapshot cache is disabled.
            for (String moduleCode : HomePageMagexHelper.KINGKONG_GROUPS) {
                trimDynamicKingKong(pageEntity, moduleCode);
            }
        }
        boolean isDataOptimize = HomePageApmConfig.getInstance().isDataOptimize();
        Log.d(logTag, "reduceDataOfHomePageByConfig, cacheDataOptimize: %s", Boolean.valueOf(isDataOptimize));
        if (isDataOptimize) {
            removeBgWords(pageEntity, "home_hotplace_words");
            String[] homeSceneCard = {"home_scene_atmosphere_v3", CacheSceneCard.atmosphereCacheKey, CacheSceneCard.customViewpagerCacheKey};
            // The atmosphere scene module keeps one item and the v2 scene container keeps three;
            // each is moved to its cache key.
            replaceModuleCode(pageEntity, 1, homeSceneCard[0], homeSceneCard[1], homeSceneCard[2]);
            String[] sceneCardV2 = {"home_sceneCard_container_v2", CacheSceneCardV2.CACHE_KEY_CONTAINER, CacheSceneCardV2.CACHE_KEY_SCENE_MODULE};
            replaceModuleCode(pageEntity, 3, sceneCardV2[0], sceneCardV2[1], sceneCardV2[2]);
        }
        List<String> moduleForCacheRemove = new ArrayList<>();
        moduleForCacheRemove.add("homepage_shake_action");
        moduleForCacheRemove.add("homepage_monochrome_style");
        moduleForCacheRemove.add("home_page_announcement");
        moduleForCacheRemove.add("homepage_redpackage_rain");
        // The four fixed module codes are appended only when missing, so they appear once whatever
        // the config list holds.
        List<String> cacheBlacklist = HomeCacheConfig.getInstance().getCacheBlacklist();
        if (CollectionUtils2.isCollectionNotEmpty(moduleForCacheRemove)) {
            for (String item : moduleForCacheRemove) {
                if (!cacheBlacklist.contains(item)) {
                    cacheBlacklist.add(item);
                }
            }
        }
        removeModules(pageEntity, cacheBlacklist);
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONArray tsfmStructure = pageEntity.tsfmStructure;
        if (!CollectionUtils2.isMapEmpty(tsfmData) && !CollectionUtils2.isCollectionEmpty(tsfmStructure)) {
            JSONObject recoModule = tsfmData.getJSONObject("shop_list_recommend_magex3");
            if (CollectionUtils2.isMapEmpty(recoModule)) {
                recoModule = tsfmData.getJSONObject("shop_list_recommend_magex3_tab");
            }
            if (CollectionUtils2.isMapNotEmpty(recoModule)) {
                JSONObject extendBlock = recoModule.getJSONObject("extendBlock");
                if (CollectionUtils2.isMapNotEmpty(extendBlock)) {
                    // hasMore is turned off so the cached list doesn't advertise further pages.
                    extendBlock.put("hasMore", Boolean.valueOf(false));
                    recoModule.put("extendBlock", extendBlock);
                }
                JSONObject modelFields = recoModule.getJSONObject("fields");
                if (CollectionUtils2.isMapNotEmpty(modelFields)) {
                    JSONArray items = modelFields.getJSONArray("items");
                    if (CollectionUtils2.isCollectionNotEmpty(items)) {
                        // Example with a count of 4 and items [shop, uncacheable ad, shop,
                        // cacheable ad, shop, shop] with ad caching on: items 0, 2, 3 and 4 are
                        // kept, index 1 is recorded as dropped, and the loop stops before item 5.
                        // Items whose fields are empty are skipped and not recorded. A count of 0
                        // still keeps the first kept item.
                        int needShopCount = HomeCacheConfig.getInstance().getShopCacheCount();
                        JSONArray shopItems = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject item2 = items.getJSONObject(i);
                            JSONObject fields = item2.getJSONObject("fields");
                            if (!CollectionUtils2.isMapEmpty(fields)) {
                                JSONObject adShopExt = getAdShopExt(fields);
                                if (adShopExt.getBooleanValue("isAd")) {
                                    boolean isCacheRecommendAd = HomeCacheConfig.getInstance().isCacheRecommendAd();
                                    boolean isCacheable = adShopExt.getBooleanValue("isCacheable");
                                    if (isCacheRecommendAd && isCacheable) {
                                        shopItems.add(item2);
                                        pageEntity.hasRecommendAd = true;
                                    } else {
                                        // Records the index in the original items list, not in the
                                        // trimmed list.
                                        dropRecommendAdIndex.add(Integer.valueOf(i));
                                    }
                                } else {
                                    shopItems.add(item2);
                                }
                                if (shopItems.size() >= needShopCount) {
                                    break;
                                }
                            }
                        }
                        modelFields.put("items", shopItems);
                    }
                    recoModule.put("fields", modelFields);
                }
            }
            return;
        }
        AppLogger.logWarn("HomePage", logTag, "reduceDataOfHomePageByConfig, tsfmData or tsfmStructure is empty.");
    }

    /**
     * Never returns null: it returns fields.restaurant.adShopExt when that is non-empty, and
     * otherwise a fresh empty object, so callers can call getBooleanValue directly and missing
     * flags read as false.
     */
    @NonNull
    public static JSONObject getAdShopExt(JSONObject recoCellFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45515")) {
            return (JSONObject) ipChange.ipc$dispatch("45515", new Object[]{recoCellFields});
        }
        if (CollectionUtils2.isMapEmpty(recoCellFields)) {
            return new JSONObject();
        }
        JSONObject shopData = recoCellFields.getJSONObject("restaurant");
        if (CollectionUtils2.isMapEmpty(shopData)) {
            return new JSONObject();
        }
        JSONObject adShopExt = shopData.getJSONObject("adShopExt");
        return CollectionUtils2.isMapEmpty(adShopExt) ? new JSONObject() : adShopExt;
    }

    /**
     * Reads dynamicKingKong directly on the module, not under its fields, and removes from the
     * end; for example 13 entries lose the last 3.
     */
    private static void trimDynamicKingKong(PageEntity pageEntity, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45688")) {
            ipChange.ipc$dispatch("45688", new Object[]{pageEntity, code});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfmData)) {
            return;
        }
        JSONObject kingKongModule = tsfmData.getJSONObject(code);
        if (CollectionUtils2.isMapEmpty(kingKongModule)) {
            return;
        }
        JSONArray dynamicKingKong = kingKongModule.getJSONArray("dynamicKingKong");
        if (CollectionUtils2.isCollectionEmpty(dynamicKingKong)) {
            return;
        }
        while (dynamicKingKong.size() > 10) {
            dynamicKingKong.remove(dynamicKingKong.size() - 1);
        }
    }

    /**
     * Removes three auxiliary fields from the module's fields and then shortens homeBgTextList to
     * its first entry; a null entity or any empty level stops it early.
     */
    private static void removeBgWords(PageEntity pageEntity, String moduleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45671")) {
            ipChange.ipc$dispatch("45671", new Object[]{pageEntity, moduleCode});
            return;
        }
        if (pageEntity == null) {
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfmData)) {
            return;
        }
        JSONObject module = tsfmData.getJSONObject(moduleCode);
        if (CollectionUtils2.isMapEmpty(module)) {
            return;
        }
        JSONObject fields = module.getJSONObject("fields");
        if (CollectionUtils2.isMapEmpty(fields)) {
            return;
        }
        fields.remove("bgWordsCands");
        fields.remove("eiInfos");
        fields.remove("guideTrack");
        JSONArray homeBgTextList = fields.getJSONArray("homeBgTextList");
        if (CollectionUtils2.isCollectionNotEmpty(homeBgTextList)) {
            // keep only the first background text
            Iterator<Object> it = homeBgTextList.iterator();
            if (it.hasNext()) {
                it.next();
            }
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * Drops items with empty fields. It removes the module when fewer than shopCount items are
     * left; otherwise it trims from the front to shopCount items. The module moves to cacheCode,
     * the first structure node with the old code is renamed, and the name of that node's template
     * is set to the last argument.
     */
    private static void replaceModuleCode(PageEntity pageEntity, int shopCount, String code, String cacheCode, String currentTemplateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45677")) {
            ipChange.ipc$dispatch("45677", new Object[]{pageEntity, Integer.valueOf(shopCount), code, cacheCode, currentTemplateId});
            return;
        }
        if (pageEntity == null) {
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfmData)) {
            return;
        }
        JSONObject module = tsfmData.getJSONObject(code);
        if (CollectionUtils2.isMapEmpty(module)) {
            return;
        }
        JSONObject fields = module.getJSONObject("fields");
        if (CollectionUtils2.isMapEmpty(fields)) {
            return;
        }
        JSONArray items = fields.getJSONArray("items");
        if (CollectionUtils2.isCollectionNotEmpty(items)) {
            Iterator<Object> it = items.iterator();
            // The do-while runs only after the non-empty check above, so its first next() always
            // has an element.
            do {
                if (CollectionUtils2.isMapEmpty(((JSONObject) it.next()).getJSONObject("fields"))) {
                    it.remove();
                }
            } while (it.hasNext());
        }
        // If every item had empty fields, the module stays under its original code and nothing is
        // renamed.
        if (!CollectionUtils2.isCollectionNotEmpty(items)) {
            return;
        }
        if (items.size() < shopCount) {
            tsfmData.remove(code);
            return;
        }
        // Removal starts at the front, so the last items survive; for example five items with
        // shopCount 3 keep items 3, 4 and 5.
        if (items.size() > shopCount) {
            Iterator<Object> it2 = items.iterator();
            do {
                it2.next();
                it2.remove();
            } while (items.size() > shopCount);
        }
        tsfmData.remove(code);
        tsfmData.put(cacheCode, module);
        JSONArray tsfmStructure = pageEntity.tsfmStructure;
        if (CollectionUtils2.isCollectionEmpty(tsfmStructure)) {
            return;
        }
        String magexParams = null;
        for (int i = 0; i < tsfmStructure.size(); i++) {
            JSONObject structureJsonObject = tsfmStructure.getJSONObject(i);
            if (TextUtils.equals(structureJsonObject.getString("code"), code)) {
                structureJsonObject.put("code", cacheCode);
                magexParams = structureJsonObject.getString("templateId");
                break;
            }
        }
        JSONObject tsfmTemplate = pageEntity.tsfmTemplate;
        if (!CollectionUtils2.isMapEmpty(tsfmTemplate) && !TextUtils.isEmpty(magexParams)) {
            JSONObject tsfmTemplateJson = tsfmTemplate.getJSONObject(magexParams);
            if (CollectionUtils2.isMapEmpty(tsfmTemplateJson)) {
                return;
            }
            tsfmTemplateJson.put("name", currentTemplateId);
        }
    }

    /**
     * Each entry is either a full module code, which removes the structure node and its data, or
     * "code^biz1^biz2", which removes only the items of that module whose bizCode matches.
     * Structure nodes without a code are dropped as well, and an empty list or empty trees leave
     * the page unchanged.
     */
    public static void removeModules(PageEntity pageEntity, List<String> moduleCodeList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45696")) {
            ipChange.ipc$dispatch("45696", new Object[]{pageEntity, moduleCodeList});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(moduleCodeList)) {
            AppLogger.logWarn("HomePage", logTag, "removeModuleByList, moduleList is empty.");
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONArray tsfmStructure = pageEntity.tsfmStructure;
        if (!CollectionUtils2.isMapEmpty(tsfmData) && !CollectionUtils2.isCollectionEmpty(tsfmStructure)) {
            Iterator<Object> iterator = tsfmStructure.iterator();
            while (iterator.hasNext()) {
                String moduleCode = ((JSONObject) JSON.toJSON(iterator.next())).getString("code");
                if (TextUtils.isEmpty(moduleCode)) {
                    iterator.remove();
                    continue;
                }
                // The data is fetched once per node, before the list is scanned, so every "^"
                // entry for the same module works on the same object.
                JSONObject cardData = tsfmData.getJSONObject(moduleCode);
                for (String fullModule : moduleCodeList) {
                    if (TextUtils.equals(fullModule, moduleCode)) {
                        iterator.remove();
                        tsfmData.remove(moduleCode);
                        continue;
                    }
                    // "code^bizCode1^bizCode2" removes only the matching items of a module
                    if (!fullModule.contains("^") || CollectionUtils2.isMapEmpty(cardData)) {
                        continue;
                    }
                    // Example: "m^a^b" splits into ["m","a","b"], so in module "m" the items with
                    // bizCode "a" or "b" are removed; a module left with no items is removed
                    // completely.
                    String[] moduleArr = fullModule.split("\\^");
                    JSONObject fields = cardData.getJSONObject("fields");
                    if (moduleArr.length >= 2 && Objects.equals(moduleArr[0], moduleCode) && CollectionUtils2.isMapNotEmpty(fields)) {
                        JSONArray fieldItems = fields.getJSONArray("items");
                        if (CollectionUtils2.isCollectionEmpty(fieldItems)) {
                            continue;
                        }
                        String[] targetKeys = Arrays.copyOfRange(moduleArr, 1, moduleArr.length);
                        Iterator<Object> itemIterator = fieldItems.iterator();
                        while (itemIterator.hasNext()) {
                            if (containsValue(targetKeys, ((JSONObject) JSON.toJSON(itemIterator.next())).getString("bizCode"))) {
                                itemIterator.remove();
                            }
                        }
                        if (CollectionUtils2.isCollectionEmpty(fieldItems)) {
                            iterator.remove();
                            tsfmData.remove(moduleCode);
                            continue;
                        }
                        fields.put("items", fieldItems);
                        cardData.put("fields", fields);
                    }
                }
            }
            return;
        }
        AppLogger.logWarn("HomePage", logTag, "removeModuleByList, tsfmData or tsfmStructure is empty.");
    }

    /**
     * Linear scan using Objects.equals, so a null value matches a null array entry.
     */
    private static boolean containsValue(String[] arr, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45499")) {
            return ((Boolean) ipChange.ipc$dispatch("45499", new Object[]{arr, value})).booleanValue();
        }
        for (String s : arr) {
            if (Objects.equals(s, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs three passes. The first walks the data modules, dropping empty ones and empty items,
     * marking kept data with "_isCache_", and collecting kept module codes and item bizCodes. The
     * second prunes structure nodes that reference neither set and collects the templateIds still
     * used. The third deletes template entries not in that set.
     */
    public static void filterCacheData(PageEntity pageEntitySnapshot, List<String> cacheAlways) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45452")) {
            ipChange.ipc$dispatch("45452", new Object[]{pageEntitySnapshot, cacheAlways});
            return;
        }
        JSONObject tsfmData = pageEntitySnapshot.tsfmData;
        if (CollectionUtils2.isMapEmpty(tsfmData)) {
            return;
        }
        Set<String> moduleSet = new HashSet<>();
        Set<String> bizCodeSet = new HashSet<>();
        Iterator<String> it = tsfmData.keySet().iterator();
        while (it.hasNext()) {
            String code = it.next();
            JSONObject module = tsfmData.getJSONObject(code);
            if (CollectionUtils2.isMapEmpty(module)) {
                it.remove();
                continue;
            }
            boolean isContainer = false;
            JSONObject targetFields = null;
            JSONObject props = module.getJSONObject("props");
            if (CollectionUtils2.isMapNotEmpty(props)) {
                // A container module, or one whose targetDataSource points at a module with
                // fields, survives even without fields of its own.
                isContainer = TextUtils.equals("container", props.getString("componentType"));
                String targetCode = props.getString("targetDataSource");
                if (!TextUtils.isEmpty(targetCode)) {
                    JSONObject targetData = tsfmData.getJSONObject(targetCode);
                    if (CollectionUtils2.isMapNotEmpty(targetData)) {
                        targetFields = targetData.getJSONObject("fields");
                    }
                }
            }
            JSONObject fields = module.getJSONObject("fields");
            if (CollectionUtils2.isMapEmpty(fields)) {
                if (isContainer) {
                    JSONObject fields2 = new JSONObject();
                    fields2.put("_isCache_", Boolean.TRUE);
                    module.put("fields", fields2);
                    tsfmData.put(code, module);
                    moduleSet.add(code);
                    continue;
                }
                if (CollectionUtils2.isMapNotEmpty(targetFields)) {
                    moduleSet.add(code);
                    continue;
                }
                it.remove();
                continue;
            }
            JSONArray items = fields.getJSONArray("items");
            // A module with fields but no items is kept as it is and only marked as cached.
            if (CollectionUtils2.isCollectionEmpty(items)) {
                moduleSet.add(code);
                fields.put("_isCache_", Boolean.TRUE);
                module.put("fields", fields);
                tsfmData.put(code, module);
                continue;
            }
            Iterator<Object> iterator = items.iterator();
            while (iterator.hasNext()) {
                JSONObject item = (JSONObject) JSON.toJSON(iterator.next());
                if (CollectionUtils2.isMapEmpty(item)) {
                    iterator.remove();
                    continue;
                }
                String bizCode = item.getString("bizCode");
                String templateId = item.getString("templateId");
                JSONObject fields3 = item.getJSONObject("fields");
                // An item with a bizCode and templateId but no fields is removed; items lacking
                // either code are kept even without fields.
                if (!TextUtils.isEmpty(bizCode) && !TextUtils.isEmpty(templateId) && CollectionUtils2.isMapEmpty(fields3)) {
                    iterator.remove();
                    continue;
                }
                bizCodeSet.add(bizCode);
                if (fields3 != null) {
                    fields3.put("_isCache_", Boolean.TRUE);
                }
                item.put("fields", fields3);
            }
            // When every item was removed, the whole module goes, so the structure pass drops
            // nodes that pointed at it.
            if (items.isEmpty()) {
                it.remove();
                continue;
            }
            moduleSet.add(code);
            fields.put("_isCache_", Boolean.TRUE);
            fields.put("items", items);
            module.put("fields", fields);
            tsfmData.put(code, module);
        }
        JSONArray tsfmStructure = pageEntitySnapshot.tsfmStructure;
        JSONObject tsfmTemplate = pageEntitySnapshot.tsfmTemplate;
        if (!CollectionUtils2.isCollectionEmpty(tsfmStructure) && !CollectionUtils2.isMapEmpty(tsfmTemplate)) {
            Set<String> templateIdSet = new HashSet<>();
            Iterator<Object> iterator2 = tsfmStructure.iterator();
            while (iterator2.hasNext()) {
                JSONObject structureItem = (JSONObject) JSON.toJSON(iterator2.next());
                if (CollectionUtils2.isMapEmpty(structureItem)) {
                    iterator2.remove();
                    continue;
                }
                // Nodes with children are handled two levels deep; a child with no leaves of its
                // own is removed, as is a parent whose children all go.
                JSONArray children = structureItem.getJSONArray("children");
                if (CollectionUtils2.isCollectionNotEmpty(children)) {
                    Iterator<Object> iterator3 = children.iterator();
                    while (iterator3.hasNext()) {
                        JSONObject item2 = (JSONObject) JSON.toJSON(iterator3.next());
                        if (CollectionUtils2.isMapEmpty(item2)) {
                            iterator3.remove();
                            continue;
                        }
                        JSONArray leafItems = item2.getJSONArray("children");
                        if (CollectionUtils2.isCollectionEmpty(leafItems)) {
                            iterator3.remove();
                            continue;
                        }
                        Iterator<Object> iterator4 = leafItems.iterator();
                        while (iterator4.hasNext()) {
                            JSONObject leafItem = (JSONObject) JSON.toJSON(iterator4.next());
                            String code2 = leafItem.getString("code");
                            // A leaf survives only if its code is a kept module or bizCode; a leaf
                            // without bizDefine adds its own templateId.
                            if (!moduleSet.contains(code2) && !bizCodeSet.contains(code2)) {
                                iterator4.remove();
                                continue;
                            }
                            JSONObject biz = leafItem.getJSONObject("bizDefine");
                            if (CollectionUtils2.isMapEmpty(biz)) {
                                templateIdSet.add(leafItem.getString("templateId"));
                                continue;
                            }
                            Iterator<String> bizIterator = biz.keySet().iterator();
                            while (bizIterator.hasNext()) {
                                String bizCode2 = bizIterator.next();
                                JSONObject boundary = biz.getJSONObject(bizCode2);
                                if (!moduleSet.contains(bizCode2) && !bizCodeSet.contains(bizCode2)) {
                                    bizIterator.remove();
                                } else if (CollectionUtils2.isMapNotEmpty(boundary)) {
                                    templateIdSet.add(boundary.getString("templateId"));
                                }
                            }
                            // A leaf whose bizDefine entries were all pruned is removed; otherwise
                            // the templateIds of its kept entries are already recorded.
                            if (CollectionUtils2.isMapEmpty(biz)) {
                                iterator4.remove();
                            } else {
                                templateIdSet.add(structureItem.getString("templateId"));
                            }
                        }
                        if (CollectionUtils2.isCollectionEmpty(leafItems)) {
                            iterator3.remove();
                        }
                    }
                    if (CollectionUtils2.isCollectionEmpty(children)) {
                        iterator2.remove();
                    } else {
                        templateIdSet.add(structureItem.getString("templateId"));
                    }
                } else {
                    JSONObject biz2 = structureItem.getJSONObject("bizDefine");
                    if (CollectionUtils2.isMapNotEmpty(biz2)) {
                        String code3 = structureItem.getString("code");
                        Iterator<String> it2 = biz2.keySet().iterator();
                        while (it2.hasNext()) {
                            String childCode = it2.next();
                            JSONObject bizChild = biz2.getJSONObject(childCode);
                            // When the node's own code is in cacheAlways, every bizDefine entry is
                            // kept even without matching data.
                            if (!moduleSet.contains(childCode) && !bizCodeSet.contains(childCode) && !cacheAlways.contains(code3)) {
                                it2.remove();
                                continue;
                            }
                            if (CollectionUtils2.isMapNotEmpty(bizChild)) {
                                templateIdSet.add(bizChild.getString("templateId"));
                            }
                        }
                        // The node is removed only when its own code is unknown and none of its
                        // bizDefine entries remain.
                        if (!moduleSet.contains(code3) && !bizCodeSet.contains(code3) && !CollectionUtils2.isMapNotEmpty(biz2)) {
                            iterator2.remove();
                        } else {
                            templateIdSet.add(structureItem.getString("templateId"));
                        }
                    } else {
                        String code4 = structureItem.getString("code");
                        if (moduleSet.contains(code4) || bizCodeSet.contains(code4)) {
                            templateIdSet.add(structureItem.getString("templateId"));
                        }
                    }
                }
            }
            // An empty set leaves the template map as it is rather than removing every entry.
            if (CollectionUtils2.isCollectionEmpty(templateIdSet)) {
                return;
            }
            Iterator<String> it3 = tsfmTemplate.keySet().iterator();
            while (it3.hasNext()) {
                if (!templateIdSet.contains(it3.next())) {
                    it3.remove();
                }
            }
        }
    }

    /**
     * Adds a transparent "homepage_apm" module as a structure node, a data entry and a native
     * template, all using the same templateId so they resolve to each other. It downloads
     * asynchronously at the body position and is added only when all three trees are non-empty.
     * doCache calls it after filtering, so filterCacheData never removes it.
     */
    public static void appendApmModule(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45472")) {
            ipChange.ipc$dispatch("45472", new Object[]{pageEntity});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONArray tsfmStructure = pageEntity.tsfmStructure;
        JSONObject tsfmTemplate = pageEntity.tsfmTemplate;
        if (!CollectionUtils2.isMapEmpty(tsfmData) && !CollectionUtils2.isCollectionEmpty(tsfmStructure)
                && !CollectionUtils2.isMapEmpty(tsfmTemplate)) {
            JSONObject apmStructureJson = new JSONObject();
            apmStructureJson.put("code", "homepage_apm");
            apmStructureJson.put("templateId", "999999999");
            JSONObject meta = new JSONObject();
            meta.put("downloadStrategy", "async");
            meta.put("position", "body");
            apmStructureJson.put("meta", meta);
            tsfmStructure.add(apmStructureJson);
            JSONObject fields = new JSONObject();
            fields.put("title", "TransparentBlock");
            JSONObject apmModelJson = new JSONObject();
            apmModelJson.put("fields", fields);
            apmModelJson.put("props", new JSONObject());
            apmModelJson.put("userTracks", new JSONObject());
            tsfmData.put("homepage_apm", apmModelJson);
            JSONObject apmTemplate = new JSONObject();
            apmTemplate.put("name", "homepage_apm");
            apmTemplate.put("templateId", "999999999");
            apmTemplate.put("type", "native");
            tsfmTemplate.put("999999999", apmTemplate);
        }
    }
}
