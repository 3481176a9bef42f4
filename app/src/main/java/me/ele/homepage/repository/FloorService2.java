/*
 * Requests, caches and reads back the data for the interactive second-floor page, and sends two
 * related side requests. requestPageData3 builds a POST body from location, link params and recent
 * UEF events and sends it to mtop.alsc.eleme.secondfloor. The result reaches observers through
 * pageData. Each mapped response is also trimmed by a module blacklist and written to
 * FloorConfig's floor group, together with a timestamp, on the io scheduler. readCache3 reads that
 * entry back and, if it is younger than the configured number of minutes, dispatches it through
 * cacheData. requestGate and cacheGate let only one page request and one cache read run at a time,
 * and the page request, cache read and pop request are all skipped when FloorDecision reports the
 * container path.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.floor.FloorDecision;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WorkData;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 互动二楼页面数据的请求与缓存
 */
public class FloorService2 {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method passes
     * its receiver and arguments to ipc$dispatch, returns that result and skips its own body;
     * every method below opens with this check.
     */
    private static transient IpChange $ipChange;
    /**
     * Receives the outcome of each dispatched page request: the mapped entity on success, or a
     * bare entity carrying only a negative or zero code on failure.
     */
    public static final WorkData<PageEntity> pageData = new WorkData<>();
    /**
     * Receives the entity rebuilt from the disk cache by readCache3, with isCache set to true.
     */
    public static final WorkData<PageEntity> cacheData = new WorkData<>();
    /**
     * Receives the pop-data result: the parsed JSON (or null) paired with true on success, or a
     * synthetic error envelope paired with false on failure.
     */
    public static final WorkData<Pair<JSONObject, Boolean>> popData = new WorkData<>();
    private static final String TAG = "FloorServiceV2";
    /**
     * Set by requestPageData3 through compareAndSet and cleared either in the request's onEnd or
     * when building the params throws; while it is set, later calls return false without sending
     * anything.
     */
    private final AtomicBoolean requestGate = new AtomicBoolean();
    /**
     * Guards readCache3 the same way, and is cleared in both the success consumer and the error
     * consumer of the cache read.
     */
    private final AtomicBoolean cacheGate = new AtomicBoolean();
    /**
     * Both services are looked up once, when the singleton is constructed, and reused by every
     * call.
     */
    private final AddressService locationService = HomePageUtils.getCachedInstance(AddressService.class);
    private final AccountFacade accountService = HomePageUtils.getCachedInstance(AccountFacade.class);

    /**
     * The instance is created on the first getInstance call, and JVM class initialisation makes
     * that creation happen once even under concurrent first calls.
     */
    private static final class SingletonHolder {
        private static final FloorService2 INSTANCE = new FloorService2();
    }

    public static FloorService2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46182")) {
            return (FloorService2) ipChange.ipc$dispatch("46182", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private FloorService2() {
    }

    /**
     * Returns true only when a request has actually been handed to the network layer. It returns
     * false on the container path, for the elder version, when another request still holds the
     * gate, or when building the params throws.
     */
    public boolean requestPageData3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46198")) {
            return ((Boolean) ipChange.ipc$dispatch("46198", new Object[]{this})).booleanValue();
        } else if (FloorDecision.getInstance().useContainer()) {
            Log.i(TAG, "requestPageData(), skip: ThemisEmbed(V4) enabled, mtop.alsc.eleme.secondfloor not needed");
            FloorDecision decision = FloorDecision.getInstance();
            // The container-path skip is the only skip that is tracked; the elder-version skip
            // below only logs.
            HomePageTracker.sendRecord("floorDecision", "requestPageData_skip", FloorDecision.buildTrackParams(decision.useContainer(), decision.getSource()), new HashMap());
            return false;
        } else {
            boolean isElderVersion = ElderVersionHelper.isElderVersion();
            Log.i(TAG, "requestPageData(), elder: %s", Boolean.valueOf(isElderVersion));
            if (isElderVersion) {
                return false;
            }
            // Only one caller can flip the gate from false to true, so concurrent callers after
            // the first get false until the gate is cleared again.
            boolean pass = this.requestGate.compareAndSet(false, true);
            Log.i(TAG, "requestPageData(), pass: %s.", Boolean.valueOf(pass));
            if (!pass) {
                return false;
            }
            Map<String, Object> params;
            // onEnd never runs for a request that was not sent, so this catch must clear the gate
            // itself; otherwise the gate would stay set and every later call would return false.
            try {
                params = buildRequestParams();
            } catch (Throwable throwable) {
                return resetGateOnError(this.requestGate, throwable);
            }
            return sendPageRequest(params);
        }
    }

    /**
     * Always returns false, so a caller can return its result directly as its own "not dispatched"
     * answer.
     */
    static boolean resetGateOnError(AtomicBoolean gate, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46187")) {
            return ((Boolean) ipChange.ipc$dispatch("46187", new Object[]{gate, throwable})).booleanValue();
        }
        gate.set(false);
        logPreDispatchFailure(throwable);
        return false;
    }

    private static void logPreDispatchFailure(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46210")) {
            ipChange.ipc$dispatch("46210", new Object[]{throwable});
            return;
        }
        // Any throwable from logging or tracking is swallowed, so the failure path still returns
        // normally after the gate has been reset.
        try {
            Log.e(TAG, throwable, "requestPageData(), failed before dispatch, request gate reset, DATA_PAGE will not be dispatched");
            HomePageTracker.logMessage("floorRequest", "requestPageData_pre_dispatch_failed", String.valueOf(throwable));
        } catch (Throwable th) {
        }
    }

    /**
     * The returned map holds a single key, "request", whose value is the JSON string of params.
     * bizInfos is serialized to a string before it goes into params, so it ends up as a JSON
     * string nested inside another JSON string.
     */
    private Map<String, Object> buildRequestParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46161")) {
            return (Map) ipChange.ipc$dispatch("46161", new Object[]{this});
        }
        Map<String, Object> params = new HashMap<>();
        double[] latLng = this.locationService.getLatLng();
        // The coordinates are added only when the array has at least two entries, with index 0 as
        // latitude and index 1 as longitude; otherwise both keys are left out.
        if (latLng != null && latLng.length >= 2) {
            params.put("latitude", String.valueOf(latLng[0]));
            params.put("longitude", String.valueOf(latLng[1]));
        }
        // These keys are put even when a getter returns null, because HashMap accepts null values;
        // fastjson's default serialization then drops null-valued entries from the request string.
        params.put("cityId", this.locationService.getAreaName());
        params.put("cityName", this.locationService.getContactName());
        params.put("adCode", this.locationService.getStreetName());
        // The four POI-detail keys are sent only when FloorConfig enables them.
        if (FloorConfig.getInstance().isParamsPoiDetails()) {
            params.put("prefectureAdCode", this.locationService.getTag());
            params.put("districtAdCode", this.locationService.getSource());
            params.put("poiId", this.locationService.getCityShortName());
            params.put("poiName", this.locationService.getUserId());
        }
        params.put("sceneCode", "ELEME_SECOND_FLOOR_INTERACTIVE_PAGE");
        params.put("status", "PUBLISH");
        // linkParams is sent as its own JSON string, and only when it is non-empty.
        JSONObject linkParams = DataHolderProcessor.LinkParamsProvider.getLinkParams();
        if (CollectionUtils2.isMapNotEmpty(linkParams)) {
            params.put("linkParams", linkParams.toJSONString());
        }
        Map<String, Object> bizInfos = new HashMap<>();
        HomePageTrace.begin("FloorService2#getRecords");
        // A single filter limits the UEF lookup to the current user's records, with expiredTime
        // set to the day-aligned cutoff. The count argument comes from FloorConfig, and the scope
        // set contains only spm-cnt.
        long cutoffTime = getCutoffTime();
        List<EventFilter> filters = new ArrayList<>();
        EventFilter eventFilter = new EventFilter();
        eventFilter.uefId = "9007259";
        eventFilter.expiredTime = cutoffTime;
        eventFilter.updateProperty("user_id", this.accountService.getUserId());
        filters.add(eventFilter);
        List<EventFilter> regularFilters = new ArrayList<>();
        Set<String> scopes = new HashSet<>();
        scopes.add("spm-cnt");
        List<UEFEvent> events = UEF.getRecords(filters, regularFilters, FloorConfig.getInstance().getParamsGamesCount(), scopes);
        HomePageTrace.end();
        // Each event becomes a map with its spm. When the event's properties are non-empty, it
        // also gets entity_type and page_create_timestamp, the latter copied from
        // ltracker_pagecreate_timestamp. With no events, an empty list is still sent under
        // playedGamesInfo.
        List<Map<String, Object>> playedGamesInfo = new ArrayList<>();
        if (CollectionUtils2.isCollectionNotEmpty(events)) {
            for (UEFEvent event : events) {
                Map<String, Object> item = new HashMap<>();
                item.put("spm", event.getSpm());
                Map properties = event.getProperties();
                if (CollectionUtils2.isMapNotEmpty(properties)) {
                    item.put("entity_type", properties.get("entity_type"));
                    item.put("page_create_timestamp", properties.get("ltracker_pagecreate_timestamp"));
                }
                playedGamesInfo.add(item);
            }
            // Debug builds log the full JSON; other builds log only the number of entries.
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "debug playedGamesInfo: %s", JSON.toJSONString(playedGamesInfo));
            } else {
                Log.i(TAG, "debug playedGamesInfo: %s", Integer.valueOf(playedGamesInfo.size()));
            }
        } else {
            Log.w(TAG, "debug playedGamesInfo is empty.");
        }
        bizInfos.put("playedGamesInfo", playedGamesInfo);
        params.put("bizInfos", JSON.toJSONString(bizInfos));
        Map<String, Object> result = new HashMap<>();
        result.put("request", JSON.toJSONString(params));
        return result;
    }

    /**
     * Returns true as soon as the call is queued; the outcome arrives later through the callback
     * below, which publishes to pageData.
     */
    private boolean sendPageRequest(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46176")) {
            return ((Boolean) ipChange.ipc$dispatch("46176", new Object[]{this, params})).booleanValue();
        }
        // The mapper runs before the callback, so every response it maps starts a cache write
        // before handleSuccess dispatches that same entity.
        MtopRequestBuilder.create("mtop.alsc.eleme.secondfloor").setMethod(MethodEnum.POST).setBusinessType("guide").putData(params).setUseWua(true).toAsync().mapResponse(new PageEntity.MtopResponseMapper() {
            private static transient IpChange $ipChange;

            @Override
            public Object map(Object x0) {
                return parseResponse((MtopResponse) x0);
            }

            @Override
            public PageEntity parseResponse(MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45842")) {
                    return (PageEntity) ipChange.ipc$dispatch("45842", new Object[]{this, mtopResponse});
                }
                PageEntity pageEntity = super.parseResponse(mtopResponse);
                // Returns right away, because the copy, trim and disk write all run on the io
                // scheduler.
                FloorService2.cachePageData(pageEntity);
                return pageEntity;
            }
        }).call(new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object x0) {
                handleSuccess((PageEntity) x0);
            }

            // Dispatches the entity to observers first and then reports it. The report uses
            // pageEntity.isSuccess, so a response that was mapped can still be reported as
            // unsuccessful.
            public void handleSuccess(PageEntity pageEntity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45873")) {
                    ipChange.ipc$dispatch("45873", new Object[]{this, pageEntity});
                    return;
                }
                Log.i(FloorService2.TAG, "requestPageData, onSuccess");
                FloorService2.pageData.dispatchValue(pageEntity);
                Map<String, List<String>> headers = pageEntity.headers;
                MtopRetCode ret = pageEntity.ret;
                Map<String, Object> params = new HashMap<>();
                params.put("retCode", ret.getRetCode());
                params.put("retMsg", ret.getRetMsg());
                if (CollectionUtils2.isMapNotEmpty(headers)) {
                    // Header values are lists, so String.valueOf gives the list form, for example
                    // "[abc]", or "null" when the header is absent.
                    params.put("x-eagleeye-id", String.valueOf(headers.get("x-eagleeye-id")));
                    params.put("bxuuid", String.valueOf(headers.get("bxuuid")));
                }
                HomePageTracker.reportFloorV2Request(pageEntity.isSuccess(), ret.getRetCode(), params);
            }

            @Override
            public void onFailure(int httpCode, Map headers, MtopRetCode mtopRetCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45865")) {
                    ipChange.ipc$dispatch("45865", new Object[]{this, Integer.valueOf(httpCode), headers, mtopRetCode});
                    return;
                }
                Log.w(FloorService2.TAG, "requestPageData, onFailure, code: %s, message: %s", mtopRetCode.getRetCode(), mtopRetCode.getRetMsg());
                PageEntity pageEntity = new PageEntity();
                pageEntity.code = -10;
                if (mtopRetCode.isNetworkError()) {
                    pageEntity.code = -12;
                } else if (mtopRetCode.isFlowLimited()) {
                    pageEntity.code = -11;
                } else if (httpCode == 401 || mtopRetCode.isSessionInvalid()) {
                    pageEntity.code = -13;
                } else if (!TextUtils.isEmpty(mtopRetCode.getRetCode())) {
                    pageEntity.code = 0;
                }
                // Failures go through the same pageData channel as successes, so observers tell
                // them apart only by the entity's contents.
                FloorService2.pageData.dispatchValue(pageEntity);
                Map<String, Object> params = new HashMap<>();
                params.put("retCode", mtopRetCode.getRetCode());
                params.put("retMsg", mtopRetCode.getRetMsg());
                if (CollectionUtils2.isMapNotEmpty(headers)) {
                    params.put("x-eagleeye-id", String.valueOf(headers.get("x-eagleeye-id")));
                    params.put("bxuuid", String.valueOf(headers.get("bxuuid")));
                }
                HomePageTracker.reportFloorV2Request(false, mtopRetCode.getRetCode(), params);
            }

            @Override
            public void onEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45859")) {
                    ipChange.ipc$dispatch("45859", new Object[]{this});
                } else {
                    // This clears the gate once the request has ended, so the next
                    // requestPageData3 call can pass compareAndSet.
                    FloorService2.this.requestGate.set(false);
                }
            }
        });
        return true;
    }

    /**
     * Goes back daysAgo whole days from now, then truncates to local midnight. If it is 15:20 now
     * and daysAgo is 3, the result is 00:00:00.000 local time three calendar days back. The long
     * cast comes before the multiplication because 30 days is 2,592,000,000 ms, which is more than
     * int can hold.
     */
    public static long getCutoffTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46206")) {
            return ((Long) ipChange.ipc$dispatch("46206", new Object[0])).longValue();
        }
        Calendar calendar = Calendar.getInstance();
        int daysAgo = FloorConfig.getInstance().getParamsDaysAgo();
        calendar.setTime(new Date(System.currentTimeMillis() - (((long) daysAgo) * 24 * 3600 * 1000)));
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so these four
        // sets zero the time of day.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    @AnyThread
    private static void cachePageData(final PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46156")) {
            ipChange.ipc$dispatch("46156", new Object[]{pageEntity});
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46122")) {
                    ipChange.ipc$dispatch("46122", new Object[]{this, emitter});
                    return;
                }
                PageEntity entity = new PageEntity();
                entity.code = pageEntity.code;
                entity.params = pageEntity.params;
                entity.geoHash = pageEntity.geoHash;
                entity.existTabCode = pageEntity.existTabCode;
                entity.textBody = pageEntity.textBody;
                // mtopData is rebuilt from the raw response text, and assignTsfm runs after it, in
                // the same order readCache3 uses after loading from disk.
                entity.mtopData = JSON.parseObject(entity.textBody).getJSONObject("data");
                entity.assignTsfm();
                HomePageTrace.begin("FloorService2#reduceDataOfFloorByConfig");
                FloorService2.reduceFloorByConfig(entity);
                HomePageTrace.end();
                HomePageTrace.begin("FloorService2#writeCacheToDisk");
                FloorService2.writeCacheToDisk(entity);
                HomePageTrace.end();
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).subscribe();
    }

    @WorkerThread
    private static void reduceFloorByConfig(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46195")) {
            ipChange.ipc$dispatch("46195", new Object[]{pageEntity});
            return;
        }
        List<String> remove = new ArrayList<>();
        remove.add("interactiveSecondFloor_activityBlock");
        List<String> moduleIds = FloorConfig.getInstance().getFloorCacheBlacklistV2();
        if (CollectionUtils2.isCollectionNotEmpty(remove)) {
            for (String val : remove) {
                if (!moduleIds.contains(val)) {
                    moduleIds.add(val);
                }
            }
        }
        OfflineCacheLoader.removeModules(pageEntity, moduleIds);
    }

    @WorkerThread
    private static void writeCacheToDisk(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46219")) {
            ipChange.ipc$dispatch("46219", new Object[]{pageEntity});
            return;
        }
        // Disabling circular reference detection makes objects that are shared in several places
        // be written out in full, instead of as fastjson "$ref" markers.
        String entityJson = JSON.toJSONString(pageEntity, SerializerFeature.DisableCircularReferenceDetect);
        FloorConfig.getInstance().getFloorGroup().createEditor().stageStringWithFlag("dataCacheDataV2", entityJson, false).putLong("dataCacheTimestampV2", System.currentTimeMillis()).apply();
    }

    @AnyThread
    public Disposable readCache3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46191")) {
            return (Disposable) ipChange.ipc$dispatch("46191", new Object[]{this});
        } else if (FloorDecision.getInstance().useContainer()) {
            Log.i(TAG, "readCache(), skip: ThemisEmbed(V4) enabled, no need to read LMagex cache");
            return Disposables.disposed();
        } else {
            boolean isElderVersion = ElderVersionHelper.isElderVersion();
            Log.i(TAG, "readCache(), elder: %s", Boolean.valueOf(isElderVersion));
            if (isElderVersion) {
                return Disposables.disposed();
            }
            boolean pass = this.cacheGate.compareAndSet(false, true);
            Log.i(TAG, "readCache(), pass: %s.", Boolean.valueOf(pass));
            if (!pass) {
                return Disposables.disposed();
            }
            return Observable.create(new ObservableOnSubscribe<PageEntity>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46115")) {
                        ipChange.ipc$dispatch("46115", new Object[]{this, emitter});
                        return;
                    }
                    // Each of the three error paths below (no data, stale data, failed parse) ends
                    // in the error consumer, which clears the gate.
                    String textBody = FloorConfig.getInstance().getFloorGroup().readFileContent("dataCacheDataV2", false);
                    if (TextUtils.isEmpty(textBody)) {
                        emitter.onError(new RuntimeException("Floor cache, data not found."));
                        return;
                    }
                    long cacheTime = FloorConfig.getInstance().getFloorGroup().getLong("dataCacheTimestampV2", 0L);
                    // With configMinute 30, configTime is 1,800,000 ms, and data written 31
                    // minutes ago (passAway 1,860,000) is rejected. A missing timestamp defaults
                    // to 0, so passAway becomes the whole current epoch time.
                    long passAway = System.currentTimeMillis() - cacheTime;
                    long configMinute = FloorConfig.getInstance().getDataCacheMinuteV2();
                    long configTime = 60L * configMinute * 1000L;
                    Log.i(FloorService2.TAG, "cacheTime: %s, passAway: %s, configMinute: %s, configTime: %s", Long.valueOf(cacheTime), Long.valueOf(passAway), Long.valueOf(configMinute), Long.valueOf(configTime));
                    if (passAway > configTime) {
                        emitter.onError(new RuntimeException("Floor cache, data is invalid."));
                        return;
                    }
                    HomePageTrace.begin("FloorService2#parseCache");
                    // Parsing uses the same circular-reference setting as writeCacheToDisk.
                    PageEntity pageEntity = JSON.parseObject(textBody, PageEntity.class, Feature.DisableCircularReferenceDetect);
                    if (pageEntity == null) {
                        emitter.onError(new RuntimeException("Floor cache, pageEntity is null."));
                        return;
                    }
                    // The entity is marked as coming from the cache, its textBody is set to the
                    // raw disk text, and assignTsfm then runs, in the same order as in
                    // cachePageData.
                    pageEntity.isCache = true;
                    pageEntity.textBody = textBody;
                    pageEntity.assignTsfm();
                    HomePageTrace.end();
                    emitter.onNext(pageEntity);
                    emitter.onComplete();
                }
            }).subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).observeOn(HomePageThreads.Schedulers2.getComputeScheduler()).subscribe(new Consumer() {
                private static transient IpChange $ipChange;

                @Override
                public void accept(Object obj) throws Exception {
                    handleSuccess((PageEntity) obj);
                }

                public void handleSuccess(PageEntity pageEntity) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45822")) {
                        ipChange.ipc$dispatch("45822", new Object[]{this, pageEntity});
                        return;
                    }
                    Log.i(FloorService2.TAG, "readCache, onNext");
                    // The gate is cleared before the dispatch, so a cacheData observer that calls
                    // readCache3 again will get through.
                    FloorService2.this.cacheGate.set(false);
                    FloorService2.cacheData.dispatchValue(pageEntity);
                }
            }, new Consumer() {
                private static transient IpChange $ipChange;

                @Override
                public void accept(Object obj) throws Exception {
                    handleError((Throwable) obj);
                }

                public void handleError(Throwable throwable) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46130")) {
                        ipChange.ipc$dispatch("46130", new Object[]{this, throwable});
                        return;
                    }
                    Log.e(FloorService2.TAG, throwable, "readCache, onError");
                    FloorService2.this.cacheGate.set(false);
                }
            });
        }
    }

    /**
     * Stores the string "1" under isRefreshing in the page arguments; a null context is ignored.
     */
    public static void setRefreshing(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46152")) {
            ipChange.ipc$dispatch("46152", new Object[]{pageContext});
        } else if (pageContext != null) {
            pageContext.getArguments().putString("isRefreshing", "1");
        }
    }

    /**
     * Stores the string "0", the counterpart of setRefreshing; a null context is ignored.
     */
    public static void clearRefreshing(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46147")) {
            ipChange.ipc$dispatch("46147", new Object[]{pageContext});
        } else if (pageContext != null) {
            pageContext.getArguments().putString("isRefreshing", "0");
        }
    }

    /**
     * Posts a task-finish event for the logged-in user, and only logs the result. eventId and
     * eventIdemPotent both embed the user id and the same millisecond time, so a user "u1" at time
     * 1000 gives "u1_ElemeSecondFloorHandPullTask_1000" and "u1_1000".
     */
    public void triggerTaskEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46214")) {
            ipChange.ipc$dispatch("46214", new Object[]{this});
            return;
        }
        if (!FloorConfig.getInstance().isTriggerTaskEvent()) {
            Log.e(TAG, "triggerTaskEvent is false.");
        }
        // A logged-out user ends the call here, before any request is built.
        if (!this.accountService.isLogin()) {
            Log.e(TAG, "User isn't logged.");
            return;
        }
        long eventTime = System.currentTimeMillis();
        MtopRequestBuilder.create("mtop.ele.biz.growth.task.event.trigger").setVersion("1.1").setMethod(MethodEnum.POST).setBusinessType("guide").setUseWua(true).setNeedEcode(true).putParam("alscec", (Object) "ALSCEC_PLACEHOLDER").addData("riskScene", "ElemeInteractiveSecondFloorHandlPullEnter").addData("bizScene", "handPullEnterSecondFloor").addData("eventType", "THIRD").addData("eventSubType", "EVENT_FINISH").addData("eventId", String.format("%s_ElemeSecondFloorHandPullTask_%s", this.accountService.getUserId(), Long.valueOf(eventTime))).addData("eventIdemPotent", String.format("%s_%s", this.accountService.getUserId(), Long.valueOf(eventTime))).addData("eventTime", Long.valueOf(eventTime)).addData("client", "eleme").addData("triggerType", "ASYNC").toAsync().call(new ResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object x0) {
                handleSuccess((MtopResponse) x0);
            }

            public void handleSuccess(MtopResponse value) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46277")) {
                    ipChange.ipc$dispatch("46277", new Object[]{this, value});
                    return;
                }
                Log.i(FloorService2.TAG, true, "triggerTaskEvent onSuccess");
            }

            @Override
            public void onFailure(MtopRetCode error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46256")) {
                    ipChange.ipc$dispatch("46256", new Object[]{this, error});
                    return;
                }
                Log.i(FloorService2.TAG, true, "triggerTaskEvent onFailure, %s, %s", error.getRetCode(), error.getRetMsg());
            }
        });
    }

    /**
     * Sends a request only when all of these hold: not on the container path, the config flag is
     * on, the user is logged in, and linkParams is non-empty with shouldTriggerPrerequest true.
     * getBooleanValue returns false when that key is missing. In every other case nothing is
     * dispatched to popData.
     */
    public void requestPopData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46203")) {
            ipChange.ipc$dispatch("46203", new Object[]{this});
        } else if (FloorDecision.getInstance().useContainer()) {
            Log.i(TAG, "requestPopData(), skip: ThemisEmbed(V4) enabled, mtop.alsc.eleme.secondfloor.link.sync not needed");
        } else {
            boolean isRequest = FloorConfig.getInstance().isRequestPopData();
            Log.w(TAG, "requestPopData: %s", Boolean.valueOf(isRequest));
            if (isRequest) {
                if (!this.accountService.isLogin()) {
                    Log.e(TAG, true, "requestPopData, User isn't logged.");
                    return;
                }
                JSONObject linkParams = DataHolderProcessor.LinkParamsProvider.getLinkParams();
                if (CollectionUtils2.isMapEmpty(linkParams)) {
                    Log.w(TAG, "linkParams is empty.");
                } else if (!linkParams.getBooleanValue("shouldTriggerPrerequest")) {
                    Log.w(TAG, "shouldTriggerPrerequest is false.");
                } else {
                    // The whole linkParams object is sent as a single JSON string under "request".
                    MtopRequestBuilder.create("mtop.alsc.eleme.secondfloor.link.sync").setVersion("1.0").setMethod(MethodEnum.POST).setBusinessType("guide").setUseWua(true).setNeedEcode(true).addData("request", linkParams.toJSONString()).toAsync().call(new ResponseCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(Object x0) {
                            handleSuccess((MtopResponse) x0);
                        }

                        // A body that fails to parse and a body that is empty both end as null.
                        // Either way the pair carries true, so observers see a null payload on a
                        // call that succeeded.
                        public void handleSuccess(MtopResponse value) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "46240")) {
                                ipChange.ipc$dispatch("46240", new Object[]{this, value});
                                return;
                            }
                            Log.i(FloorService2.TAG, true, "requestPopData onSuccess");
                            JSONObject respData = null;
                            try {
                                respData = parseBody(value);
                            } catch (Throwable e) {
                                Log.e(FloorService2.TAG, e);
                            }
                            if (CollectionUtils2.isMapEmpty(respData)) {
                                Log.w(FloorService2.TAG, "respData is emtpy.");
                                respData = null;
                            }
                            Log.i(FloorService2.TAG, "set respData.");
                            FloorService2.popData.dispatchValue(new Pair(respData, true));
                        }

                        @Nullable
                        public JSONObject parseBody(MtopResponse value) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "46245")) {
                                return (JSONObject) ipChange.ipc$dispatch("46245", new Object[]{this, value});
                            }
                            byte[] dataBytes = value.getBytedata();
                            String textBody = dataBytes != null ? new String(dataBytes, StandardCharsets.UTF_8) : null;
                            if (!TextUtils.isEmpty(textBody)) {
                                return JSON.parseObject(textBody);
                            }
                            Log.w(FloorService2.TAG, "requestPopData, textBody is null.");
                            return null;
                        }

                        @Override
                        public void onFailure(MtopRetCode error) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "46233")) {
                                ipChange.ipc$dispatch("46233", new Object[]{this, error});
                                return;
                            }
                            Log.i(FloorService2.TAG, true, "requestPopData onFailure, %s, %s", error.getRetCode(), error.getRetMsg());
                            JSONObject respData = new JSONObject();
                            respData.put("api", (Object) "mtop.alsc.eleme.secondfloor.link.sync");
                            respData.put("v", (Object) "1.0");
                            respData.put("data", (Object) null);
                            JSONArray respArray = new JSONArray();
                            respArray.add(String.format("%s::%s", error.getRetCode(), error.getRetMsg()));
                            respData.put("ret", (Object) respArray);
                            FloorService2.popData.dispatchValue(new Pair(respData, false));
                        }
                    });
                }
            }
        }
    }
}
