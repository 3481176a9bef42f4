/*
 * Loads the home page floor data. requestPageData2 gathers location fields and recently visited
 * stores, sends them in one POST request, and publishes the parsed PageEntity, or a failure entity
 * carrying a status code, to liveData. Each parsed response is also copied, stripped of
 * blacklisted modules and written as JSON with a timestamp to the config preference store on a
 * background scheduler. readCache2 later reads that entry back, rejects it when it is missing,
 * expired or unparsable, and posts it to cacheLiveData on the main thread. Two AtomicBoolean flags
 * allow at most one request and one cache read in flight, and both paths do nothing in the elder
 * version.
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
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomePageFloorConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class FloorRepository {

    /**
     * Handler checked at the top of the methods; when AndroidInstantRuntime.support accepts it for
     * the given id, the call goes to ipc$dispatch and the method body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "FloorService";

    /**
     * Receives the network result: the parsed entity on success, or a bare entity whose code
     * encodes the kind of failure. Values are set with setValue, which LiveData allows only on the
     * main thread.
     */
    public static final MutableLiveData<PageEntity> liveData = new MutableLiveData<>();

    /**
     * 缓存模式
     */
    public static final MutableLiveData<PageEntity> cacheLiveData = new MutableLiveData<>();

    // 请求中
    private final AtomicBoolean requesting = new AtomicBoolean();

    // 读缓存中
    private final AtomicBoolean readingCache = new AtomicBoolean();

    /**
     * Fetched once in the constructor and read on every request for coordinates and address
     * fields.
     */
    private final AddressService locationService;

    /**
     * Returns the single instance held by SingletonHolder, unless the dispatch handler supplies
     * one.
     */
    public static FloorRepository getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44863")) {
            return (FloorRepository) ipChange.ipc$dispatch("44863", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private FloorRepository() {
        locationService = HomePageUtils.getCachedInstance(AddressService.class);
    }

    /**
     * Starts a floor request unless the app is in the elder version or a request is already
     * running. The requesting flag is set here by compareAndSet and cleared only in onEnd, so a
     * call made before the callback ends returns at once and is not queued.
     */
    public void requestPageData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44881")) {
            ipChange.ipc$dispatch("44881", new Object[]{this});
        } else {
            boolean elder = ElderVersionHelper.isElderVersion();
            AppLogger.logInfo("HomePage", LOG_TAG, "requestPageData(), elder: %s", elder);
            // In the elder version the request is skipped before the flag is touched, so
            // requesting stays false.
            if (elder) {
                return;
            }
            boolean pass = requesting.compareAndSet(false, true);
            AppLogger.logInfo("HomePage", LOG_TAG, "requestPageData(), pass: %s.", pass);
            if (!pass) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            double[] latLng = locationService.getLatLng();
            // Coordinates are sent only when the service returns an array with at least two
            // entries, index 0 as latitude and index 1 as longitude; otherwise both keys are left
            // out of params.
            if (latLng != null && latLng.length >= 2) {
                params.put("latitude", String.valueOf(latLng[0]));
                params.put("longitude", String.valueOf(latLng[1]));
            }
            // 城市ID
            params.put("cityId", locationService.getPhone());
            // 城市名称
            params.put("cityName", locationService.getNote());
            // 行政区域代码
            params.put("adCode", locationService.getCity());
            // 城市级行政编码
            params.put("prefectureAdCode", locationService.getTag());
            // 区级行政编码
            params.put("districtAdCode", locationService.getSource());
            // 收货地址POI
            params.put("poiId", locationService.getStreet());
            // 收货地址POIName
            params.put("poiName", locationService.getDetail());

            long days = HomePageFloorConfig.getInstance().getRecordBeforeDay();
            // days is a long, so the product is computed in long arithmetic; with days = 7 the
            // cutoff lies 7 × 86,400,000 = 604,800,000 ms before now.
            long recordTime = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000;
            int count = HomePageFloorConfig.getInstance().getRecordShopCount();

            // 获取最近浏览的历史记录
            HomePageTrace.begin("FloorService#getRecords");
            // Queries browsing history with the time cutoff and the count from config; an empty
            // result leaves visitedStoreList empty.
            List<HistoryStore> histories = UEFStore.getRecords(recordTime, count);
            HomePageTrace.end();

            // 组装参数
            List<Map<String, Object>> visitedStoreList = new ArrayList<>();
            if (CollectionUtils2.isNotEmpty(histories)) {
                for (HistoryStore store : histories) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("newRetail", store.isNewRetail());
                    map.put("visitedTime", store.getLocalTime());
                    // New-retail stores are identified by their store id and other stores by their
                    // long restaurant id, both under the same longRestaurantId key.
                    if (store.isNewRetail()) {
                        map.put("longRestaurantId", store.getStoreId());
                    } else {
                        map.put("longRestaurantId", store.getLongRestaurantId());
                    }
                    visitedStoreList.add(map);
                }
            }

            // The whole list is sent as one JSON string parameter, so an empty history is sent as
            // [].
            params.put("visitedStoreList", JSON.toJSONString(visitedStoreList));

            // The request runs asynchronously; the mapper below produces the object that onSuccess
            // then casts to PageEntity.
            MtopRequestBuilder.createFor("mtop.alsc.personal.recentfloor")
                .setMethod(MethodEnum.POST)
                .setBizType("guide")
                .addParams(params)
                .asAsync()
                .setResponseMapper(new PageEntity.MtopResponseMapper() {
                    private static transient IpChange $ipChange;

                    @Override
                    public Object map(Object mtopResponse) {
                        return parseResponse((MtopResponse) mtopResponse);
                    }

                    @Override
                    public PageEntity parseResponse(MtopResponse mtopResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44922")) {
                            return (PageEntity) ipChange.ipc$dispatch("44922", new Object[]{this, mtopResponse});
                        }
                        // Parsing is left to the base mapper, and the result is handed to the
                        // cache writer, which does its work on another scheduler so that parsing
                        // does not wait for the disk write.
                        PageEntity pageEntity = super.parseResponse(mtopResponse);
                        // 保存缓存
                        FloorRepository.getInstance().writeCacheAsync(pageEntity);
                        return pageEntity;
                    }
                }).enqueue(new ApiCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((PageEntity) data);
                    }

                    public void handleSuccess(PageEntity data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45019")) {
                            ipChange.ipc$dispatch("45019", new Object[]{this, data});
                            return;
                        }
                        AppLogger.logInfo("HomePage", LOG_TAG, "requestPageData, onSuccess");
                        // Observers get the data before the tracking report is built.
                        liveData.setValue(data);

                        Map<String, List<String>> headers = data.headers;
                        MtopResponseCode code = data.ret;
                        // True only for a successful entity whose tsfmData holds a
                        // second_floor_marketingBlock object with a non-empty fields object.
                        boolean firstMarketing = hasMarketingBlock(data);
                        HashMap<String, Object> extParams = new HashMap<>();
                        extParams.put("retCode", code.getRetCode());
                        extParams.put("retMsg", code.getRetMsg());
                        if (CollectionUtils2.isNotEmpty(headers)) {
                            // headers maps each name to a list, so String.valueOf yields the
                            // list's text, such as [abc], or the string null when the header is
                            // absent.
                            extParams.put("x-eagleeye-id", String.valueOf(headers.get("x-eagleeye-id")));
                            extParams.put("bxuuid", String.valueOf(headers.get("bxuuid")));
                        }
                        HomePageTracker.reportFloorRequest(data.isSuccess(), firstMarketing, code.getRetCode(), extParams);
                    }

                    @Override
                    public void onFailure(Map filed, MtopResponseCode code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45012")) {
                            ipChange.ipc$dispatch("45012", new Object[]{this, filed, code});
                            return;
                        }
                        AppLogger.logInfo("HomePage", LOG_TAG, "requestPageData, onFailure, code: %s, message: %s", code.getRetCode(), code.getRetMsg());

                        // The status starts at -10 and is then narrowed: a network error gives
                        // -12, flow limiting gives -11, and any other failure that still carries a
                        // non-empty retCode gives 0. So -10 remains only when no retCode is
                        // present.
                        PageEntity pageEntity = new PageEntity();
                        pageEntity.code = -10;
                        if (code.isNetworkError()) {
                            pageEntity.code = -12;
                        } else if (code.isFlowLimited()) {
                            pageEntity.code = -11;
                        } else if (!TextUtils.isEmpty(code.getRetCode())) {
                            pageEntity.code = 0;
                        }
                        // Failures are published on the same liveData as successes, so observers
                        // tell them apart by code.
                        liveData.setValue(pageEntity);

                        HashMap<String, Object> extParams = new HashMap<>();
                        extParams.put("retCode", code.getRetCode());
                        extParams.put("retMsg", code.getRetMsg());
                        if (CollectionUtils2.isNotEmpty(filed)) {
                            extParams.put("x-eagleeye-id", String.valueOf(filed.get("x-eagleeye-id")));
                            extParams.put("bxuuid", String.valueOf(filed.get("bxuuid")));
                        }
                        // Failures are reported as unsuccessful and without a marketing block,
                        // whatever the response held.
                        HomePageTracker.reportFloorRequest(false, false, code.getRetCode(), extParams);

                    }

                    @Override
                    public void onEnd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45005")) {
                            ipChange.ipc$dispatch("45005", new Object[]{this});
                        } else {
                            // Clearing the flag here, after either success or failure, is what
                            // lets the next requestPageData2 call through.
                            requesting.set(false);
                        }
                    }
                });
        }
    }

    /**
     * <判断是否有营销模块内容>
     */
    private boolean hasMarketingBlock(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44868")) {
            return ((Boolean) ipChange.ipc$dispatch("44868", new Object[]{this, pageEntity})).booleanValue();
        }
        // Failed responses count as having no marketing block, and tsfmData is not read for them.
        if (!pageEntity.isSuccess()) {
            return false;
        }
        JSONObject tsfmMarketBlock = pageEntity.tsfmData.getJSONObject("second_floor_marketingBlock");
        return hasMarketingFields(tsfmMarketBlock);
    }

    /**
     * <是否包含Fields>
     */
    private boolean hasMarketingFields(JSONObject tsfmMarketing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44889")) {
            return ((Boolean) ipChange.ipc$dispatch("44889", new Object[]{this, tsfmMarketing})).booleanValue();
        }
        // An empty block, or one whose fields object is empty, counts as no marketing content.
        if (CollectionUtils2.isEmpty(tsfmMarketing)) {
            return false;
        }
        return !CollectionUtils2.isEmpty(tsfmMarketing.getJSONObject("fields"));
    }

    /**
     * 异步写缓存
     *
     * @param pageEntity 页面数据
     */
    @AnyThread
    private void writeCacheAsync(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44857")) {
            ipChange.ipc$dispatch("44857", new Object[]{this, pageEntity});
        } else {
            // The work runs on the legacy computation scheduler and the subscription is discarded,
            // so the caller returns at once and nothing observes completion.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> emitter)
                    throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44910")) {
                        ipChange.ipc$dispatch("44910", new Object[]{this, emitter});
                        return;
                    }

                    // A new entity is built from the response's fields, with mtopData re-parsed
                    // from textBody, so this copy has its own freshly parsed data before
                    // assignTsfm and the module removal run on it.
                    PageEntity entity = new PageEntity();
                    entity.code = pageEntity.code;
                    entity.params = pageEntity.params;
                    entity.geoHash = pageEntity.geoHash;
                    entity.existTabCode = pageEntity.existTabCode;
                    entity.textBody = pageEntity.textBody;
                    // 由 TextBody 解析出 data 字段
                    entity.mtopData = JSON.parseObject(entity.textBody).getJSONObject("data");
                    entity.assignTsfm();
                    // 去除配置黑名单数据
                    HomePageTrace.begin("FloorService#reduceDataOfFloorByConfig");
                    // Removal comes before the write, so modules named by the config are dropped
                    // before the entity is serialized.
                    reduceDataByConfig(entity);
                    HomePageTrace.end();

                    // 写缓存
                    HomePageTrace.begin("FloorService#writeCacheToDisk");
                    writeCacheToDisk(entity);
                    HomePageTrace.end();

                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }).subscribeOn(HomePageExecutors.RxSchedulers.getLegacyComputationScheduler()).subscribe();
        }
    }

    /**
     * Builds the list of module keys to drop, which is the config's cache blacklist plus
     * second_floor_marketingBlock when marketing is excluded from the cache, then removes those
     * modules from the entity.
     */
    private void reduceDataByConfig(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44873")) {
            ipChange.ipc$dispatch("44873", new Object[]{this, pageEntity});
            return;
        }
        List<String> mappedParams = new ArrayList<>();

        /**
         * 缓存不保存营销模块
         */
        boolean cacheExcludeMarketing = HomePageFloorConfig.getInstance().isCacheExcludeMarketing();
        AppLogger.logInfo("HomePage", LOG_TAG, "cacheExcludeMarketing, cacheExcludeMarketing: %s", cacheExcludeMarketing);
        if (cacheExcludeMarketing) {
            mappedParams.add("second_floor_marketingBlock");
        }

        /**
         * 合并到缓存黑名单
         */
        List<String> floorCacheBlacklist = HomePageFloorConfig.getInstance().getFloorCacheBlacklist();
        if (CollectionUtils2.isNotEmpty(mappedParams)) {
            for (String block : mappedParams) {
                // The contains check keeps the marketing key from being added twice when the
                // configured blacklist already names it; the key is appended to the list object
                // the config returned.
                if (!floorCacheBlacklist.contains(block)) {
                    floorCacheBlacklist.add(block);
                }
            }
        }

        OfflineCacheLoader.removeModuleByList(pageEntity, floorCacheBlacklist);
    }

    @WorkerThread
    private void writeCacheToDisk(PageEntity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44894")) {
            ipChange.ipc$dispatch("44894", new Object[]{this, entity});
            return;
        }
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as $ref references; readCache2 parses the text back with the matching feature.
        String data = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        // Data and timestamp go through one editor and are applied together; readCache2 compares
        // dataCacheTimestamp against the configured lifetime to judge expiry.
        HomePageFloorConfig.getInstance().getPrefStore().edit().putStringValue("dataCacheData", data, false).putLongValue("dataCacheTimestamp", System.currentTimeMillis()).apply();
    }

    /**
     * 异步读缓存
     */
    @AnyThread
    public Disposable readCache2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44870")) {
            return (Disposable) ipChange.ipc$dispatch("44870", new Object[]{this});
        }
        boolean elder = ElderVersionHelper.isElderVersion();
        AppLogger.logInfo("HomePage", LOG_TAG, "readCache(), elder: %s", elder);
        if (elder) {
            return Disposables.disposed();
        }
        boolean pass = readingCache.compareAndSet(false, true);
        AppLogger.logInfo("HomePage", LOG_TAG, "readCache(), pass: %s.", pass);
        if (!pass) {
            return Disposables.disposed();
        }
        return Observable.create(new ObservableOnSubscribe<PageEntity>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter)
                throws Exception {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44961")) {
                    ipChange.ipc$dispatch("44961", new Object[]{this, emitter});
                    return;
                }
                String data = HomePageFloorConfig.getInstance().getPrefStore().getStringValue("dataCacheData", false);
                // A missing entry ends the stream with an error. RxJava ignores the onComplete
                // that follows onError, and the error consumer clears readingCache.
                if (TextUtils.isEmpty(data)) {
                    emitter.onError(new RuntimeException("Floor cache, data not found."));
                    emitter.onComplete();
                    return;
                }

                // 判断是否过期
                long cacheTime = HomePageFloorConfig.getInstance().getPrefStore().getLong("dataCacheTimestamp", 0L);
                long passAway = System.currentTimeMillis() - cacheTime;
                long cacheExpireMinute = HomePageFloorConfig.getInstance().getDataCacheMinute();
                // Converts minutes to milliseconds: a configured 30 gives 60 × 30 × 1000 =
                // 1,800,000 ms, so an entry 31 minutes old (1,860,000 ms) is rejected.
                long cacheExpireTime = 60 * cacheExpireMinute * 1000;
                AppLogger.logInfo("HomePage", LOG_TAG, "cacheTime: %s, passAway: %s, configMinute: %s, configTime: %s", cacheTime, passAway, cacheExpireMinute, cacheExpireTime);
                if (passAway > cacheExpireTime) {
                    emitter.onError(new RuntimeException("Floor cache, data is invalid."));
                    emitter.onComplete();
                    return;
                }

                HomePageTrace.begin("FloorService#parseCache");
                // Parsed with the same circular-reference setting used when the entry was written.
                PageEntity pageEntity = JSON.parseObject(data, PageEntity.class, Feature.DisableCircularReferenceDetect);
                if (pageEntity == null) {
                    emitter.onError(new RuntimeException("Floor cache, pageEntity is null."));
                    emitter.onComplete();
                    return;
                }
                // Marks the entity as coming from cache and sets textBody to the whole cached JSON
                // string, not the original response body, before assignTsfm runs.
                pageEntity.isCache = true;
                pageEntity.textBody = data;
                pageEntity.assignTsfm();
                HomePageTrace.end();

                emitter.onNext(pageEntity);
                emitter.onComplete();
            }
        }).subscribeOn(HomePageExecutors.RxSchedulers.getLegacyComputationScheduler()).observeOn(HomePageExecutors.RxSchedulers.getMainThreadScheduler()).subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object obj) throws Exception {
                handleNext((PageEntity) obj);
            }

            public void handleNext(PageEntity data) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44903")) {
                    ipChange.ipc$dispatch("44903", new Object[]{this, data});
                    return;
                }
                AppLogger.logInfo("HomePage", LOG_TAG, "readCache, onNext");
                // Runs on the main thread because of observeOn, which makes the
                // cacheLiveData.setValue call legal; clearing the flag first lets the next
                // readCache2 call through.
                readingCache.set(false);
                cacheLiveData.setValue(data);
            }
        }, new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object obj) throws Exception {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44943")) {
                    ipChange.ipc$dispatch("44943", new Object[]{this, throwable});
                    return;
                }
                AppLogger.logErrorThrowable("HomePage", LOG_TAG, throwable, "readCache, onError");
                // Errors, including a missing, expired or unparsable cache, are only logged and
                // cacheLiveData is left unchanged; clearing the flag here lets a later read run.
                readingCache.set(false);
            }
        });
    }

    /**
     * The JVM creates instance once, when getInstance first touches this holder class.
     */
    private static final class SingletonHolder {
        private static final FloorRepository instance = new FloorRepository();
    }
}
