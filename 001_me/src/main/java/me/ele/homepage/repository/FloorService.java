/*
 * Fetches home floor data with an mtop POST built from the current address and the recently
 * visited stores, publishes each result or failure to pageData, and writes a trimmed snapshot of
 * the response to disk on the IO scheduler. readCache2 reads that snapshot back, rejects it when
 * it is older than the configured number of minutes, and publishes it to cacheData. The requesting
 * and reading flags of the single shared instance let only one network request and one cache read
 * run at a time. The request flag is cleared in onEnd and the read flag in either read consumer.
 * Throughout, when AndroidInstantRuntime reports support for a method's entry, the call goes to
 * ipChange and the body after it is skipped.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralrolia.android.uef.store.HistoryStore;
import com.ralrolia.android.uef.store.UEFStore;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class FloorService {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "FloorService";
    /**
     * Receives the live network result: the parsed entity on success, or an empty entity that
     * carries only a failure code.
     */
    public static final MutableLiveData<PageEntity> pageData = new MutableLiveData<>();
    /**
     * Receives the entity read back from the disk snapshot, marked with isCache set to true.
     */
    public static final MutableLiveData<PageEntity> cacheData = new MutableLiveData<>();

    /**
     * Set by requestPageData2 through compareAndSet and cleared in onEnd, so a call made while a
     * request is in flight returns at once without sending a second request.
     */
    private final AtomicBoolean requesting = new AtomicBoolean();
    /**
     * Set by readCache2 and cleared by whichever read consumer runs, so overlapping cache reads
     * are dropped rather than queued.
     */
    private final AtomicBoolean reading = new AtomicBoolean();
    private final AddressService locationService = HomePageUtils.getCachedInstance(AddressService.class);

    /**
     * The holder class is loaded on the first getInstance call, which creates the one shared
     * instance lazily, and the class-loading rules make that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final FloorService instance = new FloorService();
    }

    public static FloorService getInstance() {
        IpChange ipChange = $ipChange;
        return (FloorService) (AndroidInstantRuntime.support(ipChange, "46074") ? ipChange.ipc$dispatch("46074", new Object[0]) : SingletonHolder.instance);
    }

    private FloorService() {
    }

    /**
     * 请求新的首页数据
     */
    public void requestPageData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46086")) {
            ipChange.ipc$dispatch("46086", new Object[]{this});
            return;
        }
        // With the elder version on, this method sends no request, so pageData is not updated by
        // it.
        boolean isElder = ElderVersionHelper.isElderVersion();
        AppLogger.logInfoFormat("HomePage", TAG, "requestPageData(), elder: %s", Boolean.valueOf(isElder));
        if (isElder) {
            return;
        }
        // Only the caller that moves the flag from false to true goes on; every other call returns
        // until onEnd resets the flag.
        boolean pass = this.requesting.compareAndSet(false, true);
        AppLogger.logInfoFormat("HomePage", TAG, "requestPageData(), pass: %s.", Boolean.valueOf(pass));
        if (!pass) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Latitude and longitude are sent only when the array holds at least two values, with
        // index 0 taken as latitude and index 1 as longitude; the other address fields are always
        // put, even when null.
        double[] locations = locationService.getLocation();
        if (locations != null && locations.length >= 2) {
            params.put("latitude", String.valueOf(locations[0]));
            params.put("longitude", String.valueOf(locations[1]));
        }
        params.put("cityId", locationService.getCityId());
        params.put("cityName", locationService.getCityName());
        params.put("adCode", locationService.getAdCode());
        params.put("prefectureAdCode", locationService.getPrefectureAdCode());
        params.put("districtAdCode", locationService.getDistrictAdCode());
        params.put("poiId", locationService.getPoiId());
        params.put("poiName", locationService.getPoiName());
        // The configured day count becomes a window in milliseconds; for example 7 days gives
        // 7*24*60*60*1000 = 604,800,000 ms, and startTime lies that far before now.
        long dayMillis = FloorConfig.getInstance().getHistoryDays() * 24 * 60 * 60 * 1000L;
        long startTime = System.currentTimeMillis() - dayMillis;
        int limit = FloorConfig.getInstance().getHistoryLimit();
        HomePageTrace.begin("FloorService#getRecords");
        // Fetches at most limit store visits recorded after startTime, to be sent as visit
        // history.
        List<HistoryStore> storesList = UEFStore.getRecords(startTime, limit);
        HomePageTrace.end();
        List<Object> storeParams = new ArrayList<>();
        if (CollectionUtils2.isCollectionNotEmpty(storesList)) {
            for (HistoryStore store : storesList) {
                Map<String, Object> item = new HashMap<>();
                item.put("newRetail", store.isNewRetail());
                item.put("visitedTime", store.getLocalTime());
                // A store with newRetail set sends its storeId under longRestaurantId; any other
                // store sends its own long restaurant id under the same key.
                if (store.isNewRetail()) {
                    item.put("longRestaurantId", store.getStoreId());
                } else {
                    item.put("longRestaurantId", store.getLongRestaurantId());
                }
                storeParams.add(item);
            }
        }
        // The whole visit list goes as one JSON string value, so an empty history is sent as "[]"
        // rather than being left out.
        params.put("visitedStoreList", JSON.toJSONString(storeParams));
        // The mapper turns the raw MtopResponse into a PageEntity before the callback sees it, so
        // onSuccess receives the same entity whose snapshot was queued for saving.
        MtopRequestBuilder
                .create("mtop.alsc.personal.recentfloor").setMethod(MethodEnum.POST)
                .setBusinessType("guide")
                .putData(params).toAsync()
                .mapper(new PageEntity.MtopResponseMapper() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public Object map(Object obj) {
                        return parseResponse((MtopResponse) obj);
                    }

                    @Override
                    public PageEntity parseResponse(MtopResponse mtopResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46129")) {
                            return (PageEntity) ipChange.ipc$dispatch("46129", new Object[]{this, mtopResponse});
                        }
                        // The parsed entity is handed to saveCacheAsync without checking
                        // isSuccess, so every parsed response queues a disk write.
                        PageEntity pageEntity = super.parseResponse(mtopResponse);
                        FloorService.getInstance().saveCacheAsync(pageEntity);
                        return pageEntity;
                    }
                }).callback(new ResponseCallback() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuccess(Object obj) {
                        handleSuccess((PageEntity) obj);
                    }

                    public void handleSuccess(PageEntity pageEntity) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46112")) {
                            ipChange.ipc$dispatch("46112", new Object[]{this, pageEntity});
                            return;
                        }
                        AppLogger.logInfo("HomePage", FloorService.TAG, "requestPageData, onSuccess");
                        // The value is published before the tracking parameters are built, so
                        // observers do not wait on the reporting.
                        FloorService.pageData.setValue(pageEntity);
                        Map<String, List<String>> mtopHeaderMap = pageEntity.headers;
                        MtopRetCode retCode = pageEntity.ret;
                        // Returns false unless the response succeeded and its second-floor
                        // marketing block has non-empty fields.
                        boolean hasMarketing = FloorService.this.hasSecondFloorMarketing(pageEntity);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("retCode", retCode.getRetCode());
                        params.put("retMsg", retCode.getRetMsg());
                        // Header values are lists, so String.valueOf gives text such as "[abc]",
                        // and a missing header is reported as the string "null".
                        if (CollectionUtils2.isMapNotEmpty(mtopHeaderMap)) {
                            params.put("x-eagleeye-id", String.valueOf(mtopHeaderMap.get("x-eagleeye-id")));
                            params.put("bxuuid", String.valueOf(mtopHeaderMap.get("bxuuid")));
                        }
                        HomePageTracker.reportFloorRequest(pageEntity.isSuccess(), hasMarketing, retCode.getRetCode(), params);
                    }

                    @Override
                    public void onFailure(Map map, MtopRetCode mtopRetCode) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46107")) {
                            ipChange.ipc$dispatch("46107", new Object[]{this, map, mtopRetCode});
                            return;
                        }
                        AppLogger.logInfoFormat("HomePage", FloorService.TAG, "requestPageData, onFailure, code: %s, message: %s", mtopRetCode.getRetCode(), mtopRetCode.getRetMsg());
                        PageEntity pageEntity = new PageEntity();
                        // Picks the failure code from the most specific case: -12 for a network
                        // error, then -11 for flow limiting, then 0 when a ret code string exists,
                        // and -10 when none of these apply.
                        pageEntity.code = -10;
                        if (mtopRetCode.isNetworkError()) {
                            pageEntity.code = -12;
                        } else if (mtopRetCode.isFlowLimited()) {
                            pageEntity.code = -11;
                        } else if (!TextUtils.isEmpty(mtopRetCode.getRetCode())) {
                            pageEntity.code = 0;
                        }
                        // Observers learn of the failure through the same LiveData as success,
                        // telling the two apart by the entity's code.
                        FloorService.pageData.setValue(pageEntity);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("retCode", mtopRetCode.getRetCode());
                        params.put("retMsg", mtopRetCode.getRetMsg());
                        if (CollectionUtils2.isMapNotEmpty(map)) {
                            params.put("x-eagleeye-id", String.valueOf(map.get("x-eagleeye-id")));
                            params.put("bxuuid", String.valueOf(map.get("bxuuid")));
                        }
                        HomePageTracker.reportFloorRequest(false, false, mtopRetCode.getRetCode(), params);
                    }

                    @Override
                    public void onEnd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46106")) {
                            ipChange.ipc$dispatch("46106", new Object[]{this});
                        } else {
                            // Clearing the flag here, after either callback, is what lets the next
                            // requestPageData2 call through; if it were not cleared, every later
                            // request would be dropped.
                            FloorService.this.requesting.set(false);
                        }
                    }
                });
    }

    /**
     * 二楼是否有营销内容
     */
    private boolean hasSecondFloorMarketing(PageEntity entity) {
        IpChange ipChange = $ipChange;
        // isSuccess is checked first, so tsfmData is only read for a successful response.
        return AndroidInstantRuntime.support(ipChange, "46077") ? ((Boolean) ipChange.ipc$dispatch("46077", new Object[]{this, entity})).booleanValue() : entity.isSuccess() && hasMarketingFields(entity.tsfmData.getJSONObject("second_floor_marketingBlock"));
    }

    private boolean hasMarketingFields(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        // Both the block and its "fields" object must be non-empty; a block that exists but has
        // empty fields counts as having no marketing.
        return AndroidInstantRuntime.support(ipChange, "46090") ? ((Boolean) ipChange.ipc$dispatch("46090", new Object[]{this, jSONObject})).booleanValue() : !CollectionUtils2.isMapEmpty(jSONObject) && !CollectionUtils2.isMapEmpty(jSONObject.getJSONObject("fields"));
    }

    /**
     * 保存首页数据快照
     */
    @AnyThread
    private void saveCacheAsync(final PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46069")) {
            ipChange.ipc$dispatch("46069", new Object[]{this, pageEntity});
        } else {
            // The work runs on the IO scheduler and is subscribed to with no consumers, so the
            // caller never waits on it and never hears of its result.
            Observable.create(new ObservableOnSubscribe<Boolean>() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "46046")) {
                        ipChange.ipc$dispatch("46046", new Object[]{this, emitter});
                        return;
                    }
                    // A separate entity is built, and textBody is parsed again so the copy gets
                    // its own JSON tree. Removing modules from the copy therefore leaves the
                    // entity published to pageData untouched.
                    PageEntity cachePageEntity = new PageEntity();
                    cachePageEntity.code = pageEntity.code;
                    cachePageEntity.params = pageEntity.params;
                    cachePageEntity.geoHash = pageEntity.geoHash;
                    cachePageEntity.existTabCode = pageEntity.existTabCode;
                    cachePageEntity.textBody = pageEntity.textBody;
                    cachePageEntity.mtopData = JSON.parseObject(cachePageEntity.textBody).getJSONObject("data");
                    cachePageEntity.assignTsfm();
                    HomePageTrace.begin("FloorService#reduceDataOfFloorByConfig");
                    // Trimming happens before serialization, so excluded floors never reach disk.
                    FloorService.this.reduceDataOfFloorByConfig(cachePageEntity);
                    HomePageTrace.end();
                    HomePageTrace.begin("FloorService#writeCacheToDisk");
                    FloorService.this.writeCacheToDisk(cachePageEntity);
                    HomePageTrace.end();
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }).subscribeOn(HomePageThreads.getIoScheduler()).subscribe();
        }
    }

    /**
     * 按照配置精减数据
     */
    private void reduceDataOfFloorByConfig(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46082")) {
            ipChange.ipc$dispatch("46082", new Object[]{this, pageEntity});
            return;
        }
        List<String> removeFloors = new ArrayList<>();
        boolean cacheExcludeMarketing = FloorConfig.getInstance().isCacheExcludeMarketing();
        AppLogger.logInfoFormat("HomePage", TAG, "cacheExcludeMarketing, cacheExcludeMarketing: %s", Boolean.valueOf(cacheExcludeMarketing));
        // When marketing is excluded from the cache, the second-floor marketing block is added to
        // the configured exclusion list. It is added only if not already there, so the list holds
        // no duplicates.
        if (cacheExcludeMarketing) {
            removeFloors.add("second_floor_marketingBlock");
        }
        List<String> excludeFloors = FloorConfig.getInstance().getCacheExcludeFloors();
        if (CollectionUtils2.isCollectionNotEmpty(removeFloors)) {
            for (String floor : removeFloors) {
                if (!excludeFloors.contains(floor)) {
                    excludeFloors.add(floor);
                }
            }
        }
        // All listed floor modules are removed from the cache copy in one call.
        OfflineCacheLoader.removeModules(pageEntity, excludeFloors);
    }

    /**
     * 将首页数据写入磁盘
     */
    @WorkerThread
    private void writeCacheToDisk(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46093")) {
            ipChange.ipc$dispatch("46093", new Object[]{this, pageEntity});
            return;
        }
        // Circular-reference detection is turned off, so repeated objects are written out in full
        // rather than as reference markers; readCache2 parses with the matching feature.
        String dataJsonText = JSON.toJSONString(pageEntity, SerializerFeature.DisableCircularReferenceDetect);
        // The data and its write time are staged on the same editor, so readCache2 can compare the
        // timestamp against the configured cache minutes.
        FloorConfig.getInstance().getFloorGroup().createEditor()
                .stageStringWithFlag("dataCacheData", dataJsonText, false)
                .putLong("dataCacheTimestamp", System.currentTimeMillis())
                .apply();
    }

    /**
     * 读取首页快照
     */
    @AnyThread
    public Disposable readCache2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46080")) {
            return (Disposable) ipChange.ipc$dispatch("46080", new Object[]{this});
        }
        boolean isElder = ElderVersionHelper.isElderVersion();
        AppLogger.logInfoFormat("HomePage", TAG, "readCache(), elder: %s", Boolean.valueOf(isElder));
        if (isElder) {
            // Returns an already-disposed Disposable instead of null whenever no read is started,
            // so callers can always dispose the result.
            return Disposables.disposed();
        }
        boolean pass = this.reading.compareAndSet(false, true);
        AppLogger.logInfoFormat("HomePage", TAG, "readCache(), pass: %s.", Boolean.valueOf(pass));
        if (!pass) {
            return Disposables.disposed();
        }
        return Observable.create(new ObservableOnSubscribe<PageEntity>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46117")) {
                    ipChange.ipc$dispatch("46117", new Object[]{this, emitter});
                    return;
                }
                // An empty or missing snapshot ends the read with an error, which the error
                // consumer logs before clearing the reading flag.
                String dataJsonText = FloorConfig.getInstance().getFloorGroup().readFileContent("dataCacheData", false);
                if (TextUtils.isEmpty(dataJsonText)) {
                    emitter.onError(new RuntimeException("Floor cache, data not found."));
                    emitter.onComplete();
                    return;
                }
                // A missing timestamp reads as 0, which makes passTime roughly the current epoch
                // time, so such a snapshot is always treated as too old unless the configured
                // window is huge.
                long cacheTimestamp = FloorConfig.getInstance().getFloorGroup().getLong("dataCacheTimestamp", 0);
                long passTime = System.currentTimeMillis() - cacheTimestamp;
                long configMinute = FloorConfig.getInstance().getDataCacheMinute();
                long configTime = configMinute * 60 * 1000;
                AppLogger.logInfoFormat("HomePage", FloorService.TAG, "cacheTime: %s, passAway: %s, configMinute: %s, configTime: %s", Long.valueOf(cacheTimestamp), Long.valueOf(passTime), Long.valueOf(configMinute), Long.valueOf(configTime));
                // Example: with 30 configured minutes, configTime is 1,800,000 ms; a snapshot
                // written 20 minutes ago (passTime 1,200,000) is used, and one written 31 minutes
                // ago is rejected.
                if (passTime > configTime) {
                    emitter.onError(new RuntimeException("Floor cache, data is invalid."));
                    emitter.onComplete();
                    return;
                }
                HomePageTrace.begin("FloorService#parseCache");
                // Parsed with circular-reference detection off, matching how writeCacheToDisk
                // serialized it.
                PageEntity pageEntity = JSON.parseObject(dataJsonText, PageEntity.class, Feature.DisableCircularReferenceDetect);
                if (pageEntity == null) {
                    emitter.onError(new RuntimeException("Floor cache, pageEntity is null."));
                    emitter.onComplete();
                    return;
                }
                // textBody is restored from the raw file text before assignTsfm, so the entity
                // rebuilt from disk is set up the same way as the copy saved in saveCacheAsync.
                pageEntity.isCache = true;
                pageEntity.textBody = dataJsonText;
                pageEntity.assignTsfm();
                HomePageTrace.end();
                emitter.onNext(pageEntity);
                emitter.onComplete();
            }
        }).subscribeOn(HomePageThreads.getIoScheduler()).observeOn(HomePageThreads.getComputeScheduler()).subscribe(new Consumer() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void accept(Object obj) throws Exception {
                handleNext((PageEntity) obj);
            }

            public void handleNext(PageEntity pageEntity) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46124")) {
                    ipChange.ipc$dispatch("46124", new Object[]{this, pageEntity});
                    return;
                }
                AppLogger.logInfo("HomePage", FloorService.TAG, "readCache, onNext");
                // The flag is cleared before the entity is published, so an observer that reacts
                // to cacheData can start a new read.
                FloorService.this.reading.set(false);
                FloorService.cacheData.setValue(pageEntity);
            }
        }, new Consumer() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void accept(Object obj) throws Exception {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable th) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46099")) {
                    ipChange.ipc$dispatch("46099", new Object[]{this, th});
                    return;
                }
                AppLogger.logErrorThrowable("HomePage", FloorService.TAG, th, "readCache, onError");
                // Clearing the flag on error too keeps a failed or stale read from blocking later
                // reads.
                FloorService.this.reading.set(false);
            }
        });
    }
}
