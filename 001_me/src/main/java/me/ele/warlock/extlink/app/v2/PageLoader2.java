/*
 * Loads a landing page's module list through the collectModules mtop API and publishes the results
 * to LiveData observers. Preload builds request parameters from caller-supplied coordinates and
 * starts a request at once. Load may first show a cached page, then uses LocationSubscriber to
 * resolve coordinates and turn them into parameters. Both paths end in startRequest, whose
 * callbacks use preloadRunning, firstRequestFinished, firstRequestTime and interactiveEnd to
 * decide whether a response is dropped, held in pendingPage until onInteractiveEnd, or posted to
 * renderPageLiveData. loadMore reuses the last accepted request for later pages and publishes to
 * resultPageLiveData.
 */
package me.ele.warlock.extlink.app.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.location.CachedLocator;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.util.ExtlinkGuideConfig;
import me.ele.warlock.extlink.util.ExtlinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkMtopParams;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.LocateMapper;
import me.ele.warlock.extlink.util.LocateResponseMapper;
import me.ele.warlock.extlink.util.NetworkUtils2;
import me.ele.warlock.extlink.util.ObjectMap;
import me.ele.warlock.extlink.util.PageCache;
import me.ele.warlock.extlink.util.PageDataRestorer;
import me.ele.warlock.extlink.util.PagePerfTracker;

/**
 * Process-wide singleton reached through getInstance; the constructor is private and
 * SingletonHolder creates the instance when getInstance first reads it, so every caller shares the
 * flags, LiveData and last request below.
 */
public class PageLoader2 {
    /**
     * Each method first passes its string id to AndroidInstantRuntime.support; when that returns
     * true, the arguments go to ipc$dispatch and the body after the check does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed to startRequest as resouce; it selects the main-request performance and monitor calls
     * instead of the preload ones.
     */
    public static final String TYPE_LOAD = "load";

    public static final String TYPE_PRELOAD = "preload";

    /**
     * Every page and loadMore request targets this API; only the location fallbacks in
     * LocationSubscriber call other APIs.
     */
    public static final String API_COLLECT_MODULES = "mtop.ele.alsc.growth.whale.MarketService.collectModules";
    public static final String MAIN_LOCATE_FAILURE_CODE = "ERRCODE_MAIN_LOCATE_FAILURE";
    public static final String MAIN_NONE_DATA_CODE = "ERRCODE_MAIN_NONE_DATA";
    public static final String PRELOAD_LOCATE_FAILURE_CODE = "ERRCODE_PRELOAD_LOCATE_FAILURE";
    public static final int SOURCE_LOCATE = 1; // 定位
    public static final int SOURCE_RECOMMEND = 2; // 推荐地址
    public static final int SOURCE_DEFAULT = 3; // 默认地址
    /**
     * Used for main loads, for preloads where ExtlinkUtils.isType1Or3 is false, and for every
     * loadMore; type-1-or-3 preloads use PRELOAD_PAGE_SIZE, so 6 modules instead of 20.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PRELOAD_PAGE_SIZE = 6;
    /**
     * Key written by setBlockLocationObserver and read by isBlockLocationObserver in
     * deliverLocation; when the flag is true, resolved coordinates are not pushed to
     * locationLiveData.
     */
    public static final String BLOCK_LOCATION_OBSERVER = "BLOCK_LOCATION_OBSERVER";
    private static final String LOG_TAG = "LoaderV2";
    /**
     * Set by preload for type-1-or-3 preloads and cleared by requestSuccess and requestFailure;
     * while it is true, load, loadSucceed and loadFail return early, so a main load started during
     * such a preload sends no request of its own.
     */
    private AtomicBoolean preloadRunning = new AtomicBoolean();
    /**
     * Set by preload after the config check passes and cleared by reset; only isPreloadEnabled
     * reads it.
     */
    private AtomicBoolean preloadEnabled = new AtomicBoolean();
    /**
     * Uptime base for the preload durations reported in requestSuccess and requestFailure; only
     * type-1-or-3 preloads set it, so other preloads measure from whatever value it already holds.
     */
    private long preloadStartTime = 0;
    /**
     * Set by shouldWaitForRender when a type-1-or-3 response succeeds; a positive value makes a
     * later type-two-or-four success wait while interactiveEnd is still false.
     */
    private long firstRequestTime = 0;
    /**
     * Set only by onInteractiveEnd; reset leaves it unchanged.
     */
    private boolean interactiveEnd = false;
    /**
     * Set when a type-two-or-four request finishes, whether it succeeds or fails; after that,
     * type-1-or-3 responses are discarded. Cleared by reset.
     */
    private boolean firstRequestFinished = false;
    /**
     * True for every preload type other than 1; while it is false, a successful response that
     * passes ExtlinkUtils.isLatLngZero has its own coordinates published as the location.
     */
    private boolean notLoadSource = false;

    /**
     * Bound to the main looper because renderPage uses LiveData.setValue, which must run on the
     * main thread.
     */
    private Handler mainHandler;
    private MutableLiveData<LatLng> locationLiveData;
    /**
     * Despite its name, it receives the locate type that onLocated passes to postPageNum, for
     * example SOURCE_RECOMMEND (2).
     */
    private MutableLiveData<Integer> pageNumLiveData;
    private MutableLiveData<Page> renderPageLiveData;
    private MutableLiveData<Page> resultPageLiveData;
    /**
     * Latitude and longitude as strings, in that order. Written by preparePreloadRequest and
     * deliverLocation, read by load when the params lack latitude, and read by appendLocation.
     */
    private String[] lastLocation;
    /**
     * Parameters of the latest startRequest response that was accepted; loadMore changes this
     * object in place for each further page.
     */
    private ExtlinkMtopParams lastRequest;
    private AccountBridge accountService;
    /**
     * Page that requestSuccess holds back while the first render is still running;
     * onInteractiveEnd posts it and clears it, and a later requestSuccess overwrites or clears it.
     */
    private Page pendingPage;
    /**
     * A single locator, configured in the constructor and passed to every LocationSubscriber, so
     * all loads share these settings.
     */
    private CachedLocator locationOption;

    public static PageLoader2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119484")) {
            return (PageLoader2) ipChange.ipc$dispatch("119484", new Object[0]);
        } else {
            return SingletonHolder.instance;
        }
    }

    /**
     * Sets up the shared locator once: FAST accuracy, a 5000 ms cache time with caching disabled,
     * and a fixed scene_code extra. The LiveData objects are created last.
     */
    private PageLoader2() {
        mainHandler = new Handler(Looper.getMainLooper());
        accountService = BaseApplication.getInstance(AccountBridge.class);
        locationOption = new CachedLocator();
        locationOption.applyAccuracy(LocationMode.FAST);
        locationOption.setCacheTime(5000L);
        locationOption.setCacheEnabled(false);
        locationOption.setExtras(Collections.singletonMap("scene_code", "8"));
        initLiveData();
    }

    /**
     * Creates new LiveData objects. Called from the constructor and from reset; after reset,
     * observers registered on the old objects get no further values and must register again.
     */
    private void initLiveData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119491")) {
            ipChange.ipc$dispatch("119491", new Object[]{this});
        } else {

            locationLiveData = new MutableLiveData<>();
            pageNumLiveData = new MutableLiveData<>();
            renderPageLiveData = new MutableLiveData<>();
            resultPageLiveData = new MutableLiveData<>();
        }
    }

    /**
     * Entry point for preloading. With null params or the preload config switched off, it only
     * logs and returns, which leaves preloadEnabled and preloadRunning unchanged.
     */
    public void preload(ObjectMap params, int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119531")) {
            ipChange.ipc$dispatch("119531", new Object[]{this, params, preloadType});
        } else {

            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "preload  preloadInfo: " + ExtlinkUtils.preloadTypeLabel(preloadType));
            if (params == null || !ExtlinkGuideConfig.getInstance().isPreloadEnabled()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "preload request is disabled from v10.10.x");
                return;
            }
            preloadEnabled.set(true);
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "preload request is enabled");

            // Only type-1-or-3 preloads block the main load and set the start time used for the
            // end-of-preload durations.
            if (ExtlinkUtils.isType1Or3(preloadType)) {
                preloadRunning.set(true);
                preloadStartTime = SystemClock.uptimeMillis();
            }
            // Example: preloadType 3 gives notLoadSource true, so coordinates in that response are
            // not published; preloadType 1 keeps them.
            notLoadSource = preloadType != 1;
            // Request fields are added to a new ObjectMap built from params, not to the caller's
            // map object.
            preparePreloadRequest(new ObjectMap(params), preloadType);
        }
    }

    /**
     * Turns preload params into an ExtlinkMtopParams and hands it straight to startRequest; no
     * location lookup happens on this path.
     */
    private void preparePreloadRequest(ObjectMap params, int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119534")) {
            ipChange.ipc$dispatch("119534", new Object[]{this, params, preloadType});
            return;
        }

        String preloadLabel = ExtlinkUtils.preloadTypeLabel(preloadType);
        AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "preparePreloadRequest preloadInfo: " + preloadLabel);

        String latitude = (String) params.get("latitude");
        String longitude = (String) params.get("longitude");
        LatLng location = ExtlinkUtils.parseLatLng(latitude, longitude);
        // Both coordinates must parse and be non-zero. Example: "0" and "116.4" count as no
        // location, so both fields are rewritten to "0" and lastLocation is not updated.
        boolean hasLocation = location != null && location.latitude != 0 && location.longitude != 0;
        if (hasLocation) {
            // Publishes the coordinates and stores them so that a later load without latitude can
            // reuse them.
            getInstance().postLocation(location);
            getInstance().setLastLocation(new String[]{latitude, longitude});
        } else {
            params.put("latitude", "0");
            params.put("longitude", "0");
        }
        // The key is renamed from bc_fl_src to bcFlSrc. The old key is removed even when its value
        // is empty, and an empty value is not copied across.
        String bcFlSrc = (String) params.remove("bc_fl_src");
        if (!TextUtils.isEmpty(bcFlSrc)) {
            params.put("bcFlSrc", bcFlSrc);
        }
        // Logged-in users add onLineFlag and their userId; guests send neither.
        if (accountService.isLoggedIn()) {
            params.put("onLineFlag", 1);
            params.put("userId", accountService.getUserId());
        }

        // locateType depends on both the preload type and whether usable coordinates were present.
        params.put("locateType", ExtlinkUtils.resolvePoiSource(preloadType, hasLocation));
        params.put("sceneCode", "eleme_extlink_landingv2");
        params.put("pageNum", 1);
        // Marks this as a pre-request; loadMore removes the key before it reuses the parameters.
        params.put("preRequest", 1);
        params.put("asac", "YOUR_ASAC_CODE");
        int pageSize = ExtlinkUtils.isType1Or3(preloadType)
                ? PRELOAD_PAGE_SIZE : PAGE_SIZE;
        params.put("pageSize", pageSize);
        // ecode is requested only for a logged-in user, on a preload where isType1Or3 is false,
        // with the config switch on. For example, a type-3 preload never asks for it.
        boolean isNeedEcode = accountService.isLoggedIn()
                && !ExtlinkUtils.isType1Or3(preloadType)
                && ExtlinkGuideConfig.getInstance().isNeedEcode() ;
        startRequest(TYPE_PRELOAD,
                ExtlinkMtopParams.create(API_COLLECT_MODULES)
                        .putAllData(params)
                        .setNeedLogin(true)
                        .setExtra(preloadLabel)
                        .setNeedEcode(isNeedEcode)
                        .setDomain( ExtlinkGuideConfig.getInstance().isGuideDomain() ? "guide" : "shopping"));
    }

    /**
     * Main load. It may show a cached page, then resolves a location through LocationSubscriber
     * and sends the request through loadSucceed, or reports a locate failure through loadFail.
     */
    public void load(ObjectMap map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119502")) {
            ipChange.ipc$dispatch("119502", new Object[]{this, map});
        } else {

            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load start. params:" + map);
            // The cache is read only before anything has been rendered. A cached page with 5 or
            // fewer modules is logged and dropped, and the network load below runs either way.
            if (getCurrentPage() == null && ExtlinkGuideConfig.getInstance().isDataCacheEnable()) {
                PageCache.getInstance().loadPage(new PageCache.ResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailure(Object result) {
                        onFailure((String) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onSuccess((Page) result);
                    }

                    public void onSuccess(Page page) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "119570")) {
                            ipChange.ipc$dispatch("119570", new Object[]{this, page});
                        } else {

                            int moduleSize = PageDataRestorer.countModules(page.getExt());
                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load cache success, moduleCount: %s", moduleSize);
                            if (moduleSize > 5) {
                                postPageToRender(page);
                            }
                        }
                    }

                    public void onFailure(String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "119567")) {
                            ipChange.ipc$dispatch("119567", new Object[]{this, errorMsg});
                        } else {

                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load cache fail: %s", errorMsg);
                        }
                    }
                });
            }
            // The cache lookup above has already started, but no location or network request is
            // made while a blocking preload runs.
            if (preloadRunning.get()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load, preload request isn't finished.");
                return;
            }

            // Coordinates stored by an earlier preload or load fill in only when the caller gave
            // no latitude; longitude is then overwritten too.
            if (lastLocation != null && lastLocation.length >= 2 && map.get("latitude") == null) {
                map.put("latitude", lastLocation[0]);
                map.put("longitude", lastLocation[1]);
            }

            // With no scheduler set, LocationSubscriber.subscribe runs on the calling thread. It
            // emits one parameters object, which goes to loadSucceed, or an error, which goes to
            // loadFail.
            Observable.create(new LocationSubscriber(accountService, locationOption, map))
                    .subscribe(mtopParams -> {
                        loadSucceed(mtopParams);
                    }, throwable -> {
                        loadFail(throwable);
                    });
        }
    }

    /**
     * Checks preloadRunning again because a preload may have started while the location was being
     * resolved.
     */
    private void loadSucceed(ExtlinkMtopParams mtopParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119510")) {
            ipChange.ipc$dispatch("119510", new Object[]{this, mtopParams});
        } else {

            if (preloadRunning.get()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "loadSucceed, preload request isn't finished.");
                return;
            }
            startRequest(TYPE_LOAD, mtopParams);
        }
    }

    /**
     * Any error from location resolution, including a thrown parse error, becomes a render page
     * with MAIN_LOCATE_FAILURE_CODE unless a blocking preload is running.
     */
    private void loadFail(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119505")) {
            ipChange.ipc$dispatch("119505", new Object[]{this, e});
        } else {

            if (preloadRunning.get()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "loadFail, preload request isn't finished.");
                return;
            }

            postPageToRender(new Page(MAIN_LOCATE_FAILURE_CODE, "load failed."));
        }
    }


    /**
     * asyncRequest 异步请求
     */
    private void startRequest(String resouce, ExtlinkMtopParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119537")) {
            ipChange.ipc$dispatch("119537", new Object[]{this, resouce, params});
        } else {

            // The preload type comes back out of the request data map and controls the monitoring
            // calls and the accept or discard checks in the callbacks below.
            int preloadType = ExtlinkUtils.getPreloadTypeFromMap(params.getDataMap());
            String preloadInfo = ExtlinkUtils.preloadTypeLabel(preloadType);
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, resouce + " success, request start. " + " preloadInfo:" + preloadInfo + " params:" + params);
            // Stage 0 marks the start; requestSuccess logs stage 1 and requestFailure logs stage 2
            // for the same type.
            ExtlinkUtils.logExpoChainStatus(preloadType, 0);
            if (TYPE_PRELOAD.equals(resouce)) {
                PagePerfTracker.getInstance().markPreRequestLoading(preloadType);
                ExtlinkMonitor.reportPreloadStart(preloadType);
            } else {
                boolean type6 = ExtlinkUtils.isTypeSix(preloadType);
                PagePerfTracker.getInstance().markMainReqLoading(type6);
                ExtlinkMonitor.reportRequestStart(type6 ? "load2" : "load");
            }
            // Forced to 1 for every first request; only loadMore asks for later pages.
            params.putData("pageNum", 1);

            long asyncRequestStart = SystemClock.uptimeMillis();

            // First-page restorer; loadMore builds one with false and a preload type of -1.
            PageDataRestorer pageRestorer = new PageDataRestorer(true, params.getDataMap(), preloadType);
            NetworkUtils2.syncRequest(params, pageRestorer, new NetworkUtils2.Callback2<Page>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull Page page, long netCost) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119463")) {
                        ipChange.ipc$dispatch("119463", new Object[]{this, page, netCost});
                        return;
                    }

                    AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "asyncRequest onSuccess cost:" + ExtlinkUtils.elapsedSince(asyncRequestStart) + " , preloadInfo:" + preloadInfo);
                    // More than 4 modules counts as usable data. Example: a page with 4 modules is
                    // sent to this callback's onFailure with MAIN_NONE_DATA_CODE, so it goes
                    // through the same discard check and requestFailure.
                    if (PageDataRestorer.countModules(page.getExt()) > 4) {
                        // A type-1-or-3 response that arrives after a type-two-or-four one is
                        // dropped here, before lastRequest or the location can change.
                        if (isFirstRequestAhead(preloadType)) {
                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "asyncRequest onSuccess second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                            return;
                        }

                        // Only accepted responses update lastRequest, so loadMore continues the
                        // request whose page was shown.
                        PageLoader2.this.lastRequest = params;
                        if (!notLoadSource && ExtlinkUtils.isLatLngZero(page)) {
                            LatLng location = ExtlinkUtils.parsePageLatLng(page);
                            if (location != null) {
                                PageLoader2.getInstance().postLocation(location);
                            }
                        }
                        requestSuccess(resouce, page, ExtlinkUtils.elapsedSince(asyncRequestStart), netCost, preloadType);
                    } else {
                        onFailure(new MtopResponseCode(MAIN_NONE_DATA_CODE, MAIN_NONE_DATA_CODE), netCost);
                    }
                }

                @Override
                public void onFailure(@NonNull MtopResponseCode code, long netCost) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119456")) {
                        ipChange.ipc$dispatch("119456", new Object[]{this, code, netCost});
                        return;
                    }

                    // Failures go through the same check, so a late type-1-or-3 failure does not
                    // replace a page that has already been handled.
                    if (isFirstRequestAhead(preloadType)) {
                        AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "asyncRequest onFailed second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                        return;
                    }
                    requestFailure(resouce, code, ExtlinkUtils.elapsedSince(asyncRequestStart), netCost, preloadType);
                }

            });

        }
    }

    /**
     * Synchronized on the loader so the flag is set and read under one lock. Trace: a type-2
     * result sets the flag and returns false; a type-1 result arriving later returns true, so it
     * is discarded. Types outside both groups always return false.
     */
    private synchronized boolean isFirstRequestAhead(int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119499")) {
            return (Boolean) ipChange.ipc$dispatch("119499", new Object[]{this, preloadType});
        } else {

            if (ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
                firstRequestFinished = true;
            }
            if (ExtlinkUtils.isType1Or3(preloadType)) {
                ExtlinkMonitor.reportPreRenderRequest(firstRequestFinished, preloadType);
                return firstRequestFinished;
            }
            return false;
        }
    }

    /**
     * Reports the result, then either shows the page or keeps it in pendingPage. Clears
     * preloadRunning for both load and preload requests.
     */
    private void requestSuccess(String resouce, Page page, long cost, long netCost, int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119542")) {
            ipChange.ipc$dispatch("119542", new Object[]{this, resouce, page, cost, netCost, preloadType});
        } else {

            ExtlinkUtils.logExpoChainStatus(preloadType, 1);
            if (TYPE_PRELOAD.equals(resouce)) {
                PagePerfTracker.getInstance().recordPreRequestResult(preloadType, true, cost, netCost, ExtlinkUtils.elapsedSince(preloadStartTime));
                ExtlinkMonitor.reportPreloadEnd(preloadType, true, cost, netCost, ExtlinkUtils.elapsedSince(preloadStartTime), "SUCCESS", accountService.isLoggedIn());
            } else {
                boolean type6 = ExtlinkUtils.isTypeSix(preloadType);
                PagePerfTracker.getInstance().recordMainReqResult(type6, true, cost, netCost);
                ExtlinkMonitor.reportRequestEnd(true, type6 ? "load2" : "load", cost, netCost, "SUCCESS", accountService.isLoggedIn());
            }
            String preloadInfo = ExtlinkUtils.preloadTypeLabel(preloadType);
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, " requestSuccess cost:" + cost + " , preloadInfo：" + preloadInfo);
            // shouldWaitForRender is evaluated first and records firstRequestTime as a side
            // effect, so that happens even when the config does not allow continued rendering.
            if (shouldWaitForRender(preloadType) && ExtlinkGuideConfig.getInstance().isAllowContinueRendering()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "requestSuccess is rendering , wait.........preloadInfo:" + ExtlinkUtils.preloadTypeLabel(preloadType));
                // The held page is shown later by onInteractiveEnd; a newer success overwrites it.
                pendingPage = page;
            } else {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "requestSuccess isn't rendering , preloadInfo:" + preloadInfo);
                pendingPage = null;
                postPageToRender(page);
            }
            // Cleared only after the page is posted or held, so a load arriving after this point
            // goes ahead.
            preloadRunning.set(false);
        }
    }

    /**
     * Example: a type-1 success at uptime 1000 stores 1000. A type-2 success at 1800 with
     * interactiveEnd false returns true and reports 800 ms. Any other type returns false.
     */
    private boolean shouldWaitForRender(int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119512")) {
            return (Boolean) ipChange.ipc$dispatch("119512", new Object[]{this, preloadType});
        } else {

            if (ExtlinkUtils.isType1Or3(preloadType)) {
                firstRequestTime = SystemClock.uptimeMillis();
            }
            if (ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
                // A zero firstRequestTime means no type-1-or-3 success has been seen, so nothing
                // is waiting to finish rendering.
                boolean isRendering = firstRequestTime > 0 && !interactiveEnd;
                ExtlinkMonitor.reportRendering(isRendering, preloadType, ExtlinkUtils.elapsedSince(firstRequestTime));
                return isRendering;
            }
            return false;
        }
    }

    /**
     * Reports the failure, posts an error page built from retCode and retMsg to the render
     * LiveData, and clears preloadRunning.
     */
    private void requestFailure(String resouce, MtopResponseCode code, long cost, long netCost, int preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119539")) {
            ipChange.ipc$dispatch("119539", new Object[]{this, resouce, code, cost, netCost, preloadType});
        } else {

            ExtlinkUtils.logExpoChainStatus(preloadType, 2);
            if (TYPE_PRELOAD.equals(resouce)) {
                PagePerfTracker.getInstance().recordPreRequestResult(preloadType, false, cost, netCost, ExtlinkUtils.elapsedSince(preloadStartTime));
                ExtlinkMonitor.reportPreloadEnd(preloadType, false, cost, netCost, ExtlinkUtils.elapsedSince(preloadStartTime), code.getRetCode(), accountService.isLoggedIn());
            } else {
                boolean type6 = ExtlinkUtils.isTypeSix(preloadType);
                PagePerfTracker.getInstance().recordMainReqResult(type6, false, cost, netCost);
                ExtlinkMonitor.reportRequestEnd(false, type6 ? "load2" : "load", cost, netCost, code.getRetCode(), accountService.isLoggedIn());
            }
            String preloadInfo = ExtlinkUtils.preloadTypeLabel(preloadType);
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "requestFailure reouce: %s, retCode: %s, retMessage:%s, preloadInfo:%s", resouce, code.getRetCode(), code.getRetMsg(), preloadInfo);

            postPageToRender(new Page(code.getRetCode(), code.getRetMsg()));

            preloadRunning.set(false);
        }
    }


    /**
     * Requests a further page by changing lastRequest in place and publishes the result to
     * resultPageLiveData, keeping the rendered first page separate.
     */
    public void loadMore(int pageNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119508")) {
            ipChange.ipc$dispatch("119508", new Object[]{this, pageNum});
        } else {

            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "loadMore, pageNum: %s.", pageNum);
            // Without an accepted first request there is nothing to page through, so an
            // empty-coded Page is published instead.
            if (lastRequest != null) {
                lastRequest.putData("pageNum", pageNum);
                lastRequest.putData("pageSize", PAGE_SIZE);
                lastRequest.setExtra("loadMore");
                if (lastRequest.getDataMap() != null) {
                    // Removing preRequest lets the server treat this as an ordinary page request;
                    // the map is null-checked because getDataMap may return null.
                    lastRequest.getDataMap().remove("preRequest");
                }
                PageDataRestorer pageRestorer = new PageDataRestorer(false, lastRequest.getDataMap(), -1);
                NetworkUtils2.syncRequest(lastRequest, pageRestorer, new NetworkUtils2.Callback2<Page>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull Page page, long netCost) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "119617")) {
                            ipChange.ipc$dispatch("119617", new Object[]{this, page, netCost});
                            return;
                        }

                        postResultPage(page);
                    }

                    @Override
                    public void onFailure(@NonNull MtopResponseCode code, long netCost) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "119615")) {
                            ipChange.ipc$dispatch("119615", new Object[]{this, code, netCost});
                            return;
                        }

                        postResultPage(new Page(code.getRetCode(), code.getRetMsg()));
                    }
                });
            } else {
                postResultPage(new Page("", ""));
            }
        }
    }

    /**
     * Keeps the array reference as given; null clears it, and load and appendLocation then skip
     * it.
     */
    public void setLastLocation(String[] location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119550")) {
            ipChange.ipc$dispatch("119550", new Object[]{this, location});
        } else {

            lastLocation = location;
        }
    }

    /**
     * Adds the last known coordinates under the _latitude_ and _longitude_ keys; params stay
     * unchanged when no two-element location is stored.
     */
    public void appendLocation(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119493")) {
            ipChange.ipc$dispatch("119493", new Object[]{this, params});
        } else {

            if (lastLocation != null && lastLocation.length >= 2) {
                params.put("_latitude_", lastLocation[0]);
                params.put("_longitude_", lastLocation[1]);
            }
        }
    }

    /**
     * Registration is bound to the owner's lifecycle and applies only to the current LiveData
     * object, which reset replaces.
     */
    public void observeLocation(LifecycleOwner owner, Observer<LatLng> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119516")) {
            ipChange.ipc$dispatch("119516", new Object[]{this, owner, observer});
        } else {

            locationLiveData.observe(owner, observer);
        }
    }

    public void observePageNum(LifecycleOwner owner, Observer<Integer> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119518")) {
            ipChange.ipc$dispatch("119518", new Object[]{this, owner, observer});
        } else {

            pageNumLiveData.observe(owner, observer);
        }
    }

    public void observeRenderPage(LifecycleOwner owner, Observer<Page> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119520")) {
            ipChange.ipc$dispatch("119520", new Object[]{this, owner, observer});
        } else {

            renderPageLiveData.observe(owner, observer);
        }
    }

    public void observeResultPage(LifecycleOwner owner, Observer<Page> observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119514")) {
            ipChange.ipc$dispatch("119514", new Object[]{this, owner, observer});
        } else {

            resultPageLiveData.observe(owner, observer);
        }
    }

    /**
     * Uses postValue, so it can be called off the main thread; if several values are posted before
     * the main thread runs, observers see only the last one.
     */
    public void postLocation(LatLng location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119528")) {
            ipChange.ipc$dispatch("119528", new Object[]{this, location});
        } else {

            locationLiveData.postValue(location);
        }
    }

    public void postPageNum(int locateType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119525")) {
            ipChange.ipc$dispatch("119525", new Object[]{this, locateType});
        } else {

            pageNumLiveData.postValue(locateType);
        }
    }

    /**
     * Must run on the main thread because of setValue; inside this class it is called only from
     * postPageToRender.
     */
    private void renderPage(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119501")) {
            ipChange.ipc$dispatch("119501", new Object[]{this, page});
        } else {

            renderPageLiveData.setValue(page);
        }
    }

    /**
     * postAtFrontOfQueue runs the render ahead of messages already waiting on the main looper.
     */
    public void postPageToRender(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119530")) {
            ipChange.ipc$dispatch("119530", new Object[]{this, page});
        } else {

            mainHandler.postAtFrontOfQueue(() -> renderPage(page));
        }
    }

    /**
     * Returns the last page set on the render LiveData; null before the first render and after
     * reset.
     */
    public Page getCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119488")) {
            return (Page) ipChange.ipc$dispatch("119488", new Object[]{this});
        } else {

            return renderPageLiveData.getValue();
        }
    }

    public void postResultPage(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119523")) {
            ipChange.ipc$dispatch("119523", new Object[]{this, page});
        } else {

            resultPageLiveData.postValue(page);
        }
    }


    /**
     * Clears the stored location, the first-request flag and preloadEnabled, and creates new
     * LiveData. interactiveEnd, firstRequestTime, pendingPage, lastRequest and preloadRunning keep
     * their values.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119483")) {
            ipChange.ipc$dispatch("119483", new Object[]{this});
        } else {

            setLastLocation((String[]) null);
            firstRequestFinished = false;
            preloadEnabled.set(false);
            initLiveData();
        }
    }

    /**
     * Writes the flag into params so that the LocationSubscriber built from the same map can read
     * it in deliverLocation.
     */
    public static void setBlockLocationObserver(ObjectMap params, boolean blocked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119545")) {
            ipChange.ipc$dispatch("119545", new Object[]{params, blocked});
            return;
        }

        params.put(BLOCK_LOCATION_OBSERVER, blocked);
    }

    /**
     * Reads the flag through removeBooleanValue on the given map.
     */
    public static boolean isBlockLocationObserver(ObjectMap params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119496")) {
            return (Boolean) ipChange.ipc$dispatch("119496", new Object[]{params});
        } else {

            return params.removeBooleanValue(BLOCK_LOCATION_OBSERVER);
        }
    }

    /**
     * Marks the first render as finished and shows a page held back by requestSuccess. From now on
     * shouldWaitForRender returns false for type-two-or-four responses.
     */
    public void onInteractiveEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119548")) {
            ipChange.ipc$dispatch("119548", new Object[]{this});
        } else {

            interactiveEnd = true;
            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "setInteractiveEnd render finish");
            if (pendingPage != null) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "setInteractiveEnd continue render");
                PageLoader2.this.postPageToRender(pendingPage);
                pendingPage = null;
            }
        }
    }

    public boolean isPreloadEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119497")) {
            return (Boolean) ipChange.ipc$dispatch("119497", new Object[]{this});
        } else {

            return preloadEnabled.get();
        }
    }

    /**
     * Holder class so the loader is created on first use rather than when PageLoader2 itself is
     * loaded.
     */
    private static final class SingletonHolder {
        private static final PageLoader2 instance = new PageLoader2();
    }

    /**
     * Created for each load. It resolves coordinates from one of several sources, fills params
     * with the request fields and emits exactly one ExtlinkMtopParams, or an error through
     * onError.
     */
    public static class LocationSubscriber implements ObservableOnSubscribe<ExtlinkMtopParams>,
            LocationCallback {
        private static transient IpChange $ipChange;
        private final Context appContext = BaseApplication.get();
        private final AccountBridge accountService;
        private final CachedLocator locationOption;
        private final ObjectMap params;
        /**
         * Stored in subscribe; the locate and network callbacks use it later to emit, so subscribe
         * must run before any of them.
         */
        private ObservableEmitter<ExtlinkMtopParams> emitter;
        private long locateStartTime;
        /**
         * Stays -1 until a source is chosen; deliverLocation sends it as locateType.
         */
        private int locateSource = -1;

        public LocationSubscriber(AccountBridge accountService,
                                  CachedLocator locationOption, ObjectMap params) {
            this.accountService = accountService;
            this.locationOption = locationOption;
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<ExtlinkMtopParams> emitter) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119610")) {
                ipChange.ipc$dispatch("119610", new Object[]{this, emitter});
                return;
            }

            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe start locate");
            this.emitter = emitter;
            PagePerfTracker.getInstance().markLocateLoading();
            ExtlinkMonitor.reportLocateStart("load");
            locateStartTime = SystemClock.uptimeMillis();
            String latitude = (String) params.get("latitude");
            String longitude = (String) params.get("longitude");
            // The cached fix is considered only when either coordinate is missing; its freshness
            // window comes from getLocationCacheTime with 180 passed in.
            if (ExtlinkGuideConfig.getInstance().isUserCacheLocation()) {
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    ELMLocation lastLocation = LocationApi.getLastLocation();
                    if (lastLocation != null && lastLocation.isFresh(ExtlinkGuideConfig.getInstance().getLocationCacheTime(180))) {
                        AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe start locate  useCacheLocation");
                        locateSource = SOURCE_LOCATE;
                        onLocation(lastLocation);
                        return;
                    }
                }
            }
            // Double.parseDouble throws on non-numeric text; Observable.create passes an exception
            // thrown from subscribe to the emitter's onError, which ends in loadFail.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                locateSource = SOURCE_LOCATE;
                ELMLocation location = new ELMLocation();
                location.setLatitude(Double.parseDouble(latitude));
                location.setLongitude(Double.parseDouble(longitude));
                onLocation(location);
            } else if (ExtlinkUtils.hasLocationPermission()
                    && ExtlinkUtils.isGpsEnabled(appContext)) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe start handleLocate locate");
                // The locator answers through onLocation or onError on this object.
                locationOption.locate(this);
            } else if (accountService.isLoggedIn()) {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe start requestRecommendAddress ");
                requestRecommendAddress();
            } else {
                AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe start requestDefaultAddress ");
                requestDefaultAddress();
            }
        }


        /**
         * Asks the server for a recommended address for the logged-in user; on failure it falls
         * back to the default address, so the chain always ends in onLocated or onError.
         */
        private void requestRecommendAddress() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119607")) {
                ipChange.ipc$dispatch("119607", new Object[]{this});
                return;
            }

            long requestStartTime = SystemClock.uptimeMillis();
            NetworkUtils2.asyncPoiRequest(
                    ExtlinkMtopParams.create("mtop.alsc.location.recommendPoiAddress")
                            .setNeedLogin(true),
                    new LocateMapper(),
                    new NetworkUtils2.Callback2<LatLng>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull LatLng location, long cost) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "119424")) {
                                ipChange.ipc$dispatch("119424", new Object[]{this, location, cost});
                                return;
                            }

                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe  " +
                                    "requestRecommendAddress onSuccess cost:" +
                                    ExtlinkUtils.elapsedSince(requestStartTime));
                            locateSource = SOURCE_RECOMMEND;
                            // locateSource is set before onLocated so that the params built in
                            // deliverLocation carry SOURCE_RECOMMEND.
                            onLocated(location.latitude, location.longitude, SOURCE_RECOMMEND);
                        }

                        @Override
                        public void onFailure(@NonNull MtopResponseCode code, long cost) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "119415")) {
                                ipChange.ipc$dispatch("119415", new Object[]{this, code, cost});
                                return;
                            }

                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe  " +
                                    "requestRecommendAddress onFailure ret:" + code.getRetCode()
                                    + "," + code.getRetMsg() + " cost:" +
                                    ExtlinkUtils.elapsedSince(requestStartTime));
                            requestDefaultAddress();
                        }

                    });

        }


        /**
         * Last fallback: a visitor location with a fixed homepage scene. When it fails,
         * failNoPermission turns the failure into a locate error.
         */
        private void requestDefaultAddress() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119604")) {
                ipChange.ipc$dispatch("119604", new Object[]{this});
                return;
            }

            long requestStartTime = SystemClock.uptimeMillis();
            NetworkUtils2.asyncPoiRequest(ExtlinkMtopParams.create("mtop.alsc.homepage.visitor" +
                            ".location.get").putData("scene", "app:homepage"),
                    new LocateResponseMapper(),
                    new NetworkUtils2.Callback2<LatLng>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull LatLng location, long cost) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "119560")) {
                                ipChange.ipc$dispatch("119560", new Object[]{this, location, cost});
                                return;
                            }

                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe  " +
                                    "requestDefaultAddress onSuccess cost:" +
                                    ExtlinkUtils.elapsedSince(requestStartTime));
                            locateSource = SOURCE_DEFAULT;
                            onLocated(location.latitude, location.longitude, SOURCE_DEFAULT);
                        }

                        @Override
                        public void onFailure(@NonNull MtopResponseCode code, long cost) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "119558")) {
                                ipChange.ipc$dispatch("119558", new Object[]{this, code, cost});
                                return;
                            }

                            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe  " +
                                    "requestDefaultAddress onFailure ret:" + code.getRetCode()
                                    + "," + code.getRetMsg() + " cost:" +
                                    ExtlinkUtils.elapsedSince(requestStartTime));
                            failNoPermission();
                        }

                    });
        }

        /**
         * Builds an AMapLocation with error code 12 and the message "No Permission.", then sends
         * it through onError as a LocationError so the observable ends with an error.
         */
        private void failNoPermission() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119600")) {
                ipChange.ipc$dispatch("119600", new Object[]{this});
                return;
            }

            AMapLocation fakeLocation = new AMapLocation("");
            fakeLocation.setErrorCode(12);
            fakeLocation.setErrorInfo("No Permission.");
            onError(LocationError.fromAMapLocation(fakeLocation));
        }

        @Override
        public void onLocation(ELMLocation location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119602")) {
                ipChange.ipc$dispatch("119602", new Object[]{this, location});
                return;
            }

            // an unset source (-1) is reported as 0
            locateSource = locateSource > 0 ? locateSource : 0;
            onLocated(location.getLatitude(), location.getLongitude(), SOURCE_LOCATE);
        }

        /**
         * Example: a locate that took 12500 ms is recorded as 10000 ms because of the cap. The
         * locate type goes to pageNumLiveData before params are built.
         */
        private void onLocated(double latitude, double longitude, int locateType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119596")) {
                ipChange.ipc$dispatch("119596", new Object[]{this, latitude, longitude, locateType});
                return;
            }

            long elapsed = Math.min(ExtlinkUtils.elapsedSince(locateStartTime), 10000L);
            PagePerfTracker.getInstance().recordLocateResult(true, elapsed);
            ExtlinkMonitor.reportLocateEnd(TYPE_LOAD, true, elapsed);
            getInstance().postPageNum(locateType);
            deliverLocation(latitude, longitude);
        }

        /**
         * Records the locate failure with the same 10000 ms cap and ends the observable with a
         * RuntimeException carrying the error message, which load hands to loadFail.
         */
        @Override
        public void onError(LocationError locationError) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119593")) {
                ipChange.ipc$dispatch("119593", new Object[]{this, locationError});
                return;
            }

            AppLogger.logWarnJson("eleme_extlink", LOG_TAG, true, "locate failure: %s", locationError);
            long elapsed = Math.min(ExtlinkUtils.elapsedSince(locateStartTime), 10000L);
            PagePerfTracker.getInstance().recordLocateResult(false, elapsed);
            ExtlinkMonitor.reportLocateEnd(TYPE_LOAD, false, elapsed);
            // A disposed emitter would ignore the error, so nothing is emitted after disposal.
            if (!emitter.isDisposed()) {
                RuntimeException exception = new RuntimeException(locationError.getErrorMessage());
                emitter.onError(exception);
                emitter.onComplete();
            }
        }


        /**
         * Publishes and stores the coordinates, copies them and the request fields into params,
         * and emits the finished request.
         */
        private void deliverLocation(double latitude, double longitude) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119589")) {
                ipChange.ipc$dispatch("119589", new Object[]{this, latitude, longitude});
                return;
            }

            long nowTime = SystemClock.uptimeMillis();
            // Returns before any shared state changes when the subscription is already gone.
            if (emitter.isDisposed()) {
                return;
            }

            // Zero coordinates and a blocked flag both skip the LiveData update; lastLocation
            // below is still overwritten, even with zeros.
            if (!isBlockLocationObserver(params)
                    && latitude != 0 && longitude != 0) {
                LatLng location = new LatLng(latitude, longitude);
                getInstance().postLocation(location);
            }

            getInstance().setLastLocation(new String[]{
                    String.valueOf(latitude), String.valueOf(longitude)
            });

            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            // Same renaming of bc_fl_src as in preparePreloadRequest; an empty value is dropped.
            String bcFlSrc = (String) params.remove("bc_fl_src");
            if (!TextUtils.isEmpty(bcFlSrc)) {
                params.put("bcFlSrc", bcFlSrc);
            }
            if (accountService.isLoggedIn()) {
                params.put("onLineFlag", 1);
                params.put("userId", accountService.getUserId());
            }
            // locateSource, not the locateType given to onLocated, is sent. Example: a device fix
            // without a set source sends 0.
            params.put("locateType", locateSource);
            params.put("sceneCode", "eleme_extlink_landingv2");
            params.put("pageNum", 1);
            params.put("pageSize", PAGE_SIZE);
            params.put("asac", "YOUR_ASAC_CODE");
            // Stored under KEY_PRELOAD_TYPE so the type travels in the data map that startRequest
            // inspects.
            int preloadType = ExtlinkUtils.getCacheIdType(params);
            params.put("KEY_PRELOAD_TYPE", preloadType);

            // The extra becomes "load2" when params contain cacheId, and "load" otherwise.
            ExtlinkMtopParams mtopParams = ExtlinkMtopParams.create
                    (PageLoader2.API_COLLECT_MODULES)
                    .putAllData(params)
                    .setNeedLogin(true)
                    .setExtra(params.containsKey("cacheId") ? TYPE_LOAD + "2" : TYPE_LOAD)
                    .setNeedEcode(ExtlinkGuideConfig.getInstance().isNeedEcode() && accountService.isLoggedIn())
                    .setDomain(ExtlinkGuideConfig.getInstance().isGuideDomain() ? "guide"  : "shopping");

            AppLogger.logInfo("eleme_extlink", LOG_TAG, true, "load subscribe callback cost:" +
                    ExtlinkUtils.elapsedSince(nowTime) + " total time:" +
                    ExtlinkUtils.elapsedSince(locateStartTime));
            // Checked again because the emitter may have been disposed while the params were being
            // built.
            if (!emitter.isDisposed()) {
                emitter.onNext(mtopParams);
                emitter.onComplete();
            }
        }

    }
}
