/*
 * Singleton that sends the landing page's collectModules request ahead of the page and hands
 * results to the UI through three LiveData holders for params, location and page. preload fills in
 * coordinates, login fields, scene and paging, then onPreloadSuccess sends the request. Each
 * response passes isSecondRequestAhead, which can drop it, and then reaches onRequestSuccess or
 * onRequestFailure, which post a Page. For simple preload types, preloadPending makes load and its
 * callbacks stand aside until the preload response is handled. reset swaps in new LiveData
 * objects, so observers must register again after it.
 */
package me.ele.warlock.extlink.app.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amap.api.maps.model.LatLng;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.location.LocationRequester;
import me.ele.location.api.LocationMode;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressType;
import me.ele.warlock.extlink.entity.MapPoint;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.util.ApmDataReporter;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkMtopParams;
import me.ele.warlock.extlink.util.ExtlinkState;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;
import me.ele.warlock.extlink.util.LaunchPerfTracker;
import me.ele.warlock.extlink.util.LocateSubscribe;
import me.ele.warlock.extlink.util.MtopRequests;
import me.ele.warlock.extlink.util.PageMapper;
import me.ele.warlock.extlink.util.ParamMap;

public class PreloadLoader {
    public static final String COLLECT_MODULES_API = "mtop.ele.alsc.growth.whale.MarketService.collectModules";
    public static final String LOCATE_FAILURE_CODE = "ERRCODE_MAIN_LOCATE_FAILURE";
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOOST = 2;
    public static final int TYPE_PRERENDER = 3;
    public static final int MAX_RETRY_COUNT = 10;
    public static final int PAGE_SIZE = 6;
    public static final String BLOCK_LOCATION_OBSERVER_KEY = "BLOCK_LOCATION_OBSERVER";
    private static final String LOG_TAG = "Loader";
    /**
     * Read once, when the singleton is constructed.
     */
    final boolean performanceEnabled = GuideConfig.getInstance().shouldOptimizePerformance();
    private MutableLiveData<ParamMap> paramsLiveData;
    private MutableLiveData<MapPoint> locationLiveData;
    private MutableLiveData<Page> pageLiveData;
    /**
     * Set when a simple-type preload starts and cleared when onRequestSuccess or onRequestFailure
     * finishes.
     */
    private AtomicBoolean preloadPending = new AtomicBoolean();
    private AtomicBoolean preloadEnabled = new AtomicBoolean();
    /**
     * Latitude at [0] and longitude at [1], taken from preload params; load and putCoordinates
     * read it.
     */
    private String[] coordinates;
    private long preloadStartTime = 0;
    /**
     * Stays 0 until a simple-type request succeeds; updateRenderTiming uses it to tell whether
     * that has happened.
     */
    private long requestStartTime = 0;
    /**
     * Only onInteractiveEnd sets this, and reset does not clear it.
     */
    private boolean interactiveEnd = false;
    /**
     * A successful page held back while rendering is in progress, posted later by
     * onInteractiveEnd.
     */
    private Page pendingPage;
    /**
     * Set by responses of types for which isTypeTwoOrFour holds, and read for simple types; only
     * reset clears it.
     */
    private boolean responseError = false;
    private Handler mainHandler;
    private AccountFacade accountService;
    private LocationRequester locationClient;
    /**
     * True for every type other than TYPE_NORMAL, which stops page-derived coordinates from being
     * posted.
     */
    private boolean skipLocate = false;

    private PreloadLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
        accountService = BaseApplication.getInstance(AccountFacade.class);
        locationClient = new LocationRequester();
        locationClient.setPriority(LocationMode.FAST);
        locationClient.setCacheTimeMillis(5000L);
        locationClient.setCacheEnabled(false);
        locationClient.setExtraParams(Collections.singletonMap("scene_code", "8"));
        initLiveData();
    }

    public static PreloadLoader getInstance() {
        return PreloadLoader.SingletonHolder.INSTANCE;
    }

    private void initLiveData() {
        paramsLiveData = new MutableLiveData<>();
        locationLiveData = new MutableLiveData<>();
        pageLiveData = new MutableLiveData<>();
    }

    public void preload(ParamMap preloadParams, int preloadType) {
        AppLogger.info("eleme_extlink", LOG_TAG, true, "preload  preloadInfo: " + ExtlinkUtils.getPreloadTypeName(preloadType));
        // When this returns early, nothing changes and preloadEnabled stays false.
        if (preloadParams == null || !GuideConfig.getInstance().isPreloadEnabled()) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "preload request is disabled from v10.10.x");
            return;
        }
        if (preloadParams.get("launchId") != null) {
            ExtlinkState.launchId = (String) preloadParams.get("launchId");
            LaunchPerfTracker.getInstance().putProperty("launchId", ExtlinkState.launchId);
        }
        // Sets the global flag at most once, and only when config allows it and params carry boost
        // "1".
        if (performanceEnabled && "1".equals(preloadParams.get("boost")) && !ExtlinkState.performanceOptimized) {
            ExtlinkState.performanceOptimized = true;
            AppLogger.info("eleme_extlink", LOG_TAG, true, "preload request enables performance optimization");
        }
        preloadEnabled.set(true);
        AppLogger.info("eleme_extlink", LOG_TAG, true, "preload request is enabled");
        // Only simple types block load and stamp the preload start time.
        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            preloadPending.set(true);
            preloadStartTime = SystemClock.uptimeMillis();
        }
        skipLocate = preloadType != TYPE_NORMAL;
        preparePreloadRequest(new ParamMap(preloadParams), preloadType);
    }

    private void preparePreloadRequest(ParamMap preloadParams, int preloadType) {
        String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.info("eleme_extlink", LOG_TAG, true, "preparePreloadRequest preloadInfo: " + preloadInfo);
        String latitude = (String) preloadParams.get("latitude");
        String longitude = (String) preloadParams.get("longitude");
        LatLng latLng = ExtlinkUtils.parseLatLng(latitude, longitude);
        // A zero latitude or longitude counts as missing: "0" and "12" post no location, and both
        // values are rewritten to "0".
        boolean hasLatLng = latLng != null && latLng.latitude != 0D && latLng.longitude != 0D;
        if (hasLatLng) {
            // Source 1 marks coordinates that came from params; coordinates read from the response
            // page use 3.
            getInstance().postLocation(new MapPoint(1, latLng, false));
            getInstance().setCoordinates(new String[]{latitude, longitude});
        } else {
            preloadParams.put("latitude", "0");
            preloadParams.put("longitude", "0");
        }
        // The key is renamed to bcFlSrc; the old key is removed even when its value is empty.
        String bcFlSrc = (String) preloadParams.remove("bc_fl_src");
        if (!TextUtils.isEmpty(bcFlSrc)) {
            preloadParams.put("bcFlSrc", bcFlSrc);
        }

        if (accountService.isLoggedIn()) {
            preloadParams.put("onLineFlag", 1);
            preloadParams.put("userId", accountService.getUserId());
        }

        AddressType locateType = ExtlinkUtils.resolveLocationSource(preloadType, hasLatLng);
        if (locateType != null) {
            preloadParams.put("locateType", locateType.value);
        }

        preloadParams.put("sceneCode", ExtlinkUtils.getSceneCode(preloadParams));
        preloadParams.put("pageNum", 1);
        preloadParams.put("preRequest", 1);
        preloadParams.put("asac", "<ASAC_CODE>");
        preloadParams.put("pageSize", PAGE_SIZE);

        // Ecode is requested only for logged-in users, non-simple types and when config enables
        // it.
        boolean needEcode = accountService.isLoggedIn()
                && !ExtlinkUtils.isSimplePreloadType(preloadType)
                && GuideConfig.getInstance().isEcodeNeeded();

        // The request is sent from onPreloadSuccess, which reads the preload type back from the
        // data map.
        onPreloadSuccess(ExtlinkMtopParams.of(COLLECT_MODULES_API)
                .putAllData(preloadParams)
                .setNeedAuth(true)
                .setData(preloadInfo)
                .setNeedEcode(needEcode)
                .setScene(GuideConfig.getInstance().isGuideDomainEnabled() ? "guide" : "shopping"));
    }

    /**
     * Returns without doing anything while a simple preload is pending. Otherwise LocateSubscribe
     * emits params, which go to postParams, or an error, which becomes a locate-failure page.
     */
    public void load(ParamMap params) {
        AppLogger.info("eleme_extlink", LOG_TAG, true, "load start. params:" + params);
        if (preloadPending.get()) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "load, preload request isn't finished.");
            return;
        }
        // Only latitude is checked; longitude is overwritten with the stored one whenever latitude
        // is absent.
        if (coordinates != null && coordinates.length >= 2 && params.get("latitude") == null) {
            params.put("latitude", coordinates[0]);
            params.put("longitude", coordinates[1]);
        }
        Observable.create(new LocateSubscribe(accountService, locationClient, params))
                .subscribe(this::onLoadSucceed, this::onLoadFailed);
    }

    private void onLoadSucceed(ParamMap params) {
        // Checks again because a preload may have started after this locate began.
        if (preloadPending.get()) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "loadSucceed, preload request isn't finished.");
            return;
        }
        postParams(params);
    }

    private void onLoadFailed(Throwable error) {
        if (preloadPending.get()) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "loadFail, preload request isn't finished.");
            return;
        }
        postPage(new Page(LOCATE_FAILURE_CODE, "load failed."));
    }

    private void onPreloadSuccess(ExtlinkMtopParams mtopParams) {
        int preloadType = ExtlinkUtils.getPreloadTypeFromMap(mtopParams.getDataMap());
        String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.info("eleme_extlink", LOG_TAG, true, "Preload success, request start.  preloadInfo:" + preloadInfo + " params:" + mtopParams);
        // Stage code 0 marks the request start, before any response.
        ExtlinkUtils.recordChainStatus(preloadType, 0);
        LaunchPerfTracker.getInstance().recordPreMainRequestKind(preloadType);
        ExtLinkMonitor.startPreload(preloadType);
        if (performanceEnabled && ExtlinkUtils.isSimplePreloadType(preloadType)) {
            ApmDataReporter.getInstance().addTimestamp("preloadWithoutCouponStartTime");
            ApmDataReporter.getInstance().addApmData("linkForPerformance", ExtlinkState.performanceOptimized ? "1" : "0");
        }
        // Forces the first page whatever the caller supplied.
        mtopParams.putData("pageNum", 1);

        final long startTime = SystemClock.uptimeMillis();
        MtopRequests.syncRequest(mtopParams, new PageMapper(mtopParams.getDataMap(), preloadType), new MtopRequests.ResultCallback<Page>() {
            @Override
            public void onSuccess(@NonNull Page page, long preMainCost) {
                AppLogger.info("eleme_extlink", LOG_TAG, true, "asyncRequest onSuccess cost:" + ExtlinkUtils.elapsedSince(startTime) + " , preloadInfo:" + preloadInfo);
                // A true result discards this response entirely, including timing and posting.
                boolean isAhead = isSecondRequestAhead(preloadType, true);
                if (isAhead) {
                    AppLogger.info("eleme_extlink", LOG_TAG, true, "asyncRequest onSuccess second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                    return;

                }
                if (performanceEnabled && ExtlinkUtils.isSimplePreloadType(preloadType)) {
                    ApmDataReporter.getInstance().addTimestamp("preloadWithoutCouponEndTime");
                }
                // Posts coordinates read from the page, with source 3, only when locating is not
                // skipped and the page lacks coordinates.
                if (!skipLocate && ExtlinkUtils.lacksLatLng(page)) {
                    LatLng latlng = ExtlinkUtils.getLatLngFromPage(page);
                    if (latlng != null) {
                        PreloadLoader.getInstance().postLocation(new MapPoint(3, latlng, false));
                    }
                }
                onRequestSuccess(page, ExtlinkUtils.elapsedSince(startTime), preMainCost, preloadType);
            }

            @Override
            public void onFailure(@NonNull MtopRetCode retCode, long preMainCost) {
                boolean isAhead = isSecondRequestAhead(preloadType, false);
                if (isAhead) {
                    AppLogger.info("eleme_extlink", LOG_TAG, true, "asyncRequest onFailed second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                    return;
                }
                onRequestFailure(retCode, ExtlinkUtils.elapsedSince(startTime), preMainCost, preloadType);
            }
        });
    }

    /**
     * Synchronized so that concurrent responses update and read responseError in order. For types
     * where isTypeTwoOrFour holds, a failure is dropped when performance mode is on; otherwise the
     * response sets responseError. Simple types return the current responseError, so once such a
     * response has arrived, a later simple-type response is dropped. The method returns false for
     * types in neither group.
     */
    private synchronized boolean isSecondRequestAhead(final int preloadType, boolean isSuccess) {
        if (ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
            if (performanceEnabled && !isSuccess) {
                AppLogger.e("eleme_extlink", LOG_TAG, true, "second Response is error and aheadOf first Request");
                return true;
            }
            responseError = true;
        }
        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            ExtLinkMonitor.reportPreRenderResult(responseError,preloadType);
            return responseError;
        }
        return false;
    }

    /**
     * Records stage 1 and the success metrics, copies a launchId from the page's ext data, then
     * posts the page or holds it. It always clears preloadPending at the end.
     */
    private void onRequestSuccess(Page page, final long totalCost, long preMainCost, int preloadType) {
        ExtlinkUtils.recordChainStatus(preloadType, 1);
        LaunchPerfTracker.getInstance().recordPreMainRequest(preloadType, true, totalCost, preMainCost, ExtlinkUtils.elapsedSince(preloadStartTime));
        ExtLinkMonitor.endPreload(preloadType, true, totalCost, preMainCost, ExtlinkUtils.elapsedSince(preloadStartTime), "SUCCESS", accountService.isLoggedIn());
        String launchId = ExtlinkUtils.getExtStringFromPage(page, "launchId");
        if (!TextUtils.isEmpty(launchId)) {
            LaunchPerfTracker.getInstance().putProperty("launchId", launchId);
        }
        String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.info("eleme_extlink", LOG_TAG, true, " requestSuccess cost:" + totalCost + " , preloadInfo：" + preloadInfo);
        boolean intercepted = updateRenderTiming(preloadType);
        // Holds the page only when the response was intercepted and config allows rendering to
        // continue; otherwise it posts at once and drops any page already held.
        if (intercepted && GuideConfig.getInstance().shouldContinueRendering()) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "requestSuccess is rendering , wait.........preloadInfo:" + ExtlinkUtils.getPreloadTypeName(preloadType));
            pendingPage = page;
        } else {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "requestSuccess isn't rendering , preloadInfo:" + preloadInfo);
            pendingPage = null;
            postPage(page);
        }
        preloadPending.set(false);
    }

    /**
     * Simple types stamp requestStartTime here. Only types where isTypeTwoOrFour holds can be
     * intercepted, and only after a simple-type success has stamped the time and before
     * interaction has ended.
     */
    private boolean updateRenderTiming(int preloadType) {
        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            requestStartTime = SystemClock.uptimeMillis();
        }
        if (!ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
            return false;
        }
        // Still rendering when a request has started and interaction has not ended yet
        boolean intercepted = requestStartTime > 0 && !interactiveEnd;
        ExtLinkMonitor.endRenderType(intercepted, preloadType, ExtlinkUtils.elapsedSince(requestStartTime));
        return intercepted;
    }

    private void onRequestFailure(MtopRetCode retCode, final long totalCost, long preMainCost, int preloadType) {
        // Turns nulls into empty strings so the metrics, log and failure Page get no nulls.
        String retCodeStr = ExtlinkUtils.nullToEmpty(retCode.getRetCode());
        String retMessage = ExtlinkUtils.nullToEmpty(retCode.getRetMsg());
        ExtlinkUtils.recordChainStatus(preloadType, 2);
        LaunchPerfTracker.getInstance().recordPreMainRequest(preloadType, false, totalCost, preMainCost, ExtlinkUtils.elapsedSince(preloadStartTime));
        ExtLinkMonitor.endPreload(preloadType, false, totalCost, preMainCost, ExtlinkUtils.elapsedSince(preloadStartTime), retCodeStr, accountService.isLoggedIn());
        AppLogger.info("eleme_extlink", LOG_TAG, true, "requestFailure  retCode: %s, retMessage:%s, preloadInfo:%s",
                new Object[]{retCodeStr, retMessage, ExtlinkUtils.getPreloadTypeName(preloadType)});
        // Failure pages are posted straight away and never held.
        postPage(new Page(preloadType, retCodeStr, retMessage));
        preloadPending.set(false);
    }

    /**
     * @param coordinates [0]: latitude [1]: longitude
     */
    public void setCoordinates(String[] coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Writes under underscore-wrapped keys, and only when both coordinates are present.
     */
    public void putCoordinates(Map<String, Object> storage) {
        if (coordinates != null && coordinates.length >= 2) {
            storage.put("_latitude_", coordinates[0]);
            storage.put("_longitude_", coordinates[1]);
        }
    }

    public void observeParams(LifecycleOwner owner, Observer<ParamMap> observer) {
        paramsLiveData.observe(owner, observer);
    }

    public void observeLocation(LifecycleOwner owner, Observer<MapPoint> observer) {
        locationLiveData.observe(owner, observer);
    }

    public void observePage(LifecycleOwner owner, Observer<Page> observer) {
        pageLiveData.observe(owner, observer);
    }

    /**
     * postValue can be called from any thread; LiveData delivers only the latest value if several
     * are posted before the main thread runs.
     */
    public void postLocation(MapPoint mapPoint) {
        locationLiveData.postValue(mapPoint);
    }

    public void postParams(ParamMap params) {
        paramsLiveData.postValue(params);
    }

    /**
     * setValue must run on the main thread, so it is reached only through mainHandler.
     */
    private void setPage(Page page) {
        pageLiveData.setValue(page);
    }

    /**
     * postAtFrontOfQueue puts the page ahead of queued main-thread work, and each page gets its
     * own setValue, so pages are not merged the way postValue merges them.
     */
    public void postPage(Page page) {
        mainHandler.postAtFrontOfQueue(() -> setPage(page));
    }

    /**
     * Returns the last page set on the main thread; a page still queued by postPage is not visible
     * yet.
     */
    public Page getPage() {
        return pageLiveData.getValue();
    }

    /**
     * New LiveData objects replace the old ones, so observers of the old holders get nothing more.
     * interactiveEnd, pendingPage and preloadPending are left as they are.
     */
    public void reset() {
        setCoordinates(null);
        responseError = false;
        preloadEnabled.set(false);
        initLiveData();
    }

    /**
     * Stores the flag in the params under BLOCK_LOCATION_OBSERVER_KEY for consumeLocationBlocked
     * to read through removeBooleanValue.
     */
    public static void setLocationBlocked(ParamMap params, boolean blocked) {
        params.put(BLOCK_LOCATION_OBSERVER_KEY, blocked);
    }

    public static boolean consumeLocationBlocked(ParamMap params) {
        return params.removeBooleanValue(BLOCK_LOCATION_OBSERVER_KEY);
    }

    /**
     * Called from ExtlinkLaunchCallback.onFinish. After this call, later type-two-or-four
     * responses are no longer intercepted, APM data is reported when performance mode is on, and
     * any held page is posted.
     */
    public void onInteractiveEnd() {
        interactiveEnd = true;
        AppLogger.info("eleme_extlink", LOG_TAG, true, "setInteractiveEnd render finish");
        if (performanceEnabled) {
            ApmDataReporter.getInstance().reportApmData();
        }
        if (pendingPage != null) {
            AppLogger.info("eleme_extlink", LOG_TAG, true, "setInteractiveEnd continue render");
            postPage(pendingPage);
            pendingPage = null;
        }
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled.get();
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class loading makes
     * that initialization thread-safe.
     */
    private static final class SingletonHolder {
        private static final PreloadLoader INSTANCE = new PreloadLoader();
    }
}
