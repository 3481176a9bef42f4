/*
 * Resolves a coordinate from the params, a fresh last location, a device locate or one of two
 * address lookups. It then builds a collectModules MTOP request with paging and user fields and
 * publishes the resulting Page through LiveData that UI code observes. A single instance holds the
 * shared state: cached coordinates, the last accepted request that loadMore reuses, and flags that
 * coordinate a preload path with the main load. load() runs LocationSubscriber inside an RxJava
 * Observable, whose emitted request goes to request(), while preload() builds its request
 * directly. Both paths end in onRequestSuccess or onRequestFailure, which publish a page or an
 * error page and clear preloadRunning; while a simple preload is in flight, load() and its
 * callbacks return without requesting.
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocationRequester;
import me.ele.location.LocatorFacade;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.util.DefaultLocateMapper;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkMtopParams;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.GuideConfig;
import me.ele.warlock.extlink.util.LatLngMapper;
import me.ele.warlock.extlink.util.LaunchPerfTracker;
import me.ele.warlock.extlink.util.MagexPageMapper;
import me.ele.warlock.extlink.util.MtopRequests;
import me.ele.warlock.extlink.util.PageCache;
import me.ele.warlock.extlink.util.ParamMap;

public class PageLoader {

    /**
     * Resource label passed to request() for the main load and used as the default request data
     * tag; request() compares against PRELOAD to split the monitoring calls.
     */
    public static final String LOAD = "load";

    public static final String COLLECT_MODULES_API = "mtop.ele.alsc.growth.whale.MarketService.collectModules";

    /**
     * 错误码：主请求定位失败
     */
    public static final String MAIN_LOCATE_FAILURE_CODE = "ERRCODE_MAIN_LOCATE_FAILURE";
    /**
     * 错误码：主请求无数据
     */
    public static final String MAIN_NONE_DATA_CODE = "ERRCODE_MAIN_NONE_DATA";

    /**
     * Location source codes posted through postSource and stored as locateSource; the lookup
     * branches set 2 and 3, the cached and param branches set 1.
     */
    public static final int SOURCE_CACHE = 1;

    public static final int SOURCE_RECOMMEND = 2;

    public static final int SOURCE_DEFAULT = 3;

    /**
     * Page size for the main load and for every loadMore call, including loadMore continuing from
     * a preload request.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Smaller page size used only by simple preload types, so the first screen can be requested
     * with fewer modules.
     */
    public static final int PRELOAD_RENDER_PAGE_SIZE = 6;

    private static final String TAG = "LoaderV2";

    /**
     * All four holders are replaced by initLiveData on reset, so observers registered before a
     * reset stay on the old instances.
     */
    private MutableLiveData<LatLng> locationLiveData;
    private MutableLiveData<Integer> sourceLiveData;
    private MutableLiveData<Page> pageLiveData;
    private MutableLiveData<Page> loadMoreLiveData;

    /**
     * Main-thread handler that publishPage uses so that pageLiveData.setValue always runs on the
     * main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private LocationRequester locationClient = new LocationRequester();
    /**
     * Last request whose response was accepted by request(); loadMore mutates and resends this
     * same object.
     */
    private ExtlinkMtopParams currentRequest;
    /**
     * Latitude then longitude as strings; used only when at least two entries are present, and may
     * hold "0.0" after a zero result.
     */
    private String[] cachedLocation;

    /**
     * Lazy holder idiom: INSTANCE is created on first call, and the class loader guarantees a
     * single construction.
     */
    public static PageLoader getInstance() {
        return PageLoader.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final PageLoader INSTANCE = new PageLoader();
    }

    /**
     * Configures the shared LocationRequester once for every LocationSubscriber: fast mode, a 5000
     * ms cache time with caching turned off, and a fixed extra parameter.
     */
    private PageLoader() {
        locationClient.setPriority(LocationMode.FAST);
        locationClient.setCacheTimeMillis(5000L);
        locationClient.setCacheEnabled(false);
        locationClient.setExtraParams(Collections.singletonMap("scene_code", "8"));
        initLiveData();
    }

    private void initLiveData() {
        locationLiveData = new MutableLiveData<>();
        sourceLiveData = new MutableLiveData<>();
        pageLiveData = new MutableLiveData<>();
        loadMoreLiveData = new MutableLiveData<>();
    }

    /**
     * Starts the main page load; the params map is mutated in place by LocationSubscriber before
     * it becomes the request data.
     */
    public void load(final ParamMap params) {
        AppLogger.logInfo("eleme_extlink", TAG, true, "load start. params:" + params);

        // The cache read is attempted only before any page exists, and it runs even when the
        // preload check below returns early.
        if (getPage() == null && GuideConfig.getInstance().isDataCacheEnabled()) {
            PageCache.getInstance().loadCache(new PageCache.ResultCallback() {
                @Override
                public void onFailure(Object message) {
                    onCacheFailed((String) message);
                }

                @Override
                public void onSuccess(Object data) {
                    onCacheLoaded((Page) data);
                }

                public void onCacheLoaded(Page page) {
                    final int moduleCount = MagexPageMapper.getModuleCount(page.getExt());
                    AppLogger.logInfoFormat("eleme_extlink", TAG, true, "load cache success, moduleCount: %s", moduleCount);

                    // A cached page is shown only with more than five modules; for example, a page
                    // with 5 modules is skipped here, though a network response with 5 would pass
                    // the check of more than four in request().
                    if (moduleCount > 5) {
                        publishPage(page);
                    }

                }

                public void onCacheFailed(String message) {
                    AppLogger.logInfoFormat("eleme_extlink", TAG, true, "load cache fail: %s", message);
                }

            });

        }

        // While a simple preload is in flight its response becomes the page, so no second request
        // is started here.
        if (preloadRunning.get()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "load, preload request isn't finished.");
            return;
        }

        // Reusing cached coordinates makes the subscriber take its param branch and skip a new
        // locate; the latitude key alone decides this.
        if (cachedLocation != null && cachedLocation.length >= 2 && params.get("latitude") == null) {
            params.put("latitude", cachedLocation[0]);
            params.put("longitude", cachedLocation[1]);
        }

        // No scheduler is set, so subscribe runs on the calling thread; an exception thrown inside
        // it, such as parseDouble on a non-numeric latitude, reaches the error consumer and
        // publishes the locate-failure page.
        Observable.create(new LocationSubscriber(
                accountService,
                locationClient,
                params))
                .subscribe(request -> onLoadSucceed(request), error -> onLoadFail(error));
    }

    /**
     * The preload check repeats here because locating is asynchronous and a preload may have
     * started after load() passed its check.
     */
    private void onLoadSucceed(ExtlinkMtopParams params) {
        if (preloadRunning.get()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "loadSucceed, preload request isn't finished.");
            return;
        }
        request(LOAD, params);
    }

    /**
     * Location errors are not passed on; observers only see MAIN_LOCATE_FAILURE_CODE with a fixed
     * message.
     */
    private void onLoadFail(Throwable throwable) {
        if (preloadRunning.get()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "loadFail, preload request isn't finished.");
            return;
        }
        publishPage(new Page(MAIN_LOCATE_FAILURE_CODE, "load failed."));
    }

    /**
     * One instance serves one subscription: it keeps the emitter and start time in fields, and all
     * location and lookup callbacks finish through onLocated or onFailure.
     */
    public static class LocationSubscriber implements ObservableOnSubscribe<ExtlinkMtopParams>, LocationCallback {

        private final ParamMap params;
        private final AccountFacade accountService;
        private final LocationRequester locationClient;
        private final Context context;
        /**
         * Stored by subscribe; every callback dereferences it, so subscribe must run before any
         * callback fires.
         */
        private ObservableEmitter<ExtlinkMtopParams> emitter;
        private long startTime;
        /**
         * -1 means no branch has set it yet; onSuccess turns that into 0, and the final value is
         * written into the request as locateType.
         */
        private int locateSource = -1;

        public LocationSubscriber(
                AccountFacade accountService,
                LocationRequester locationClient,
                ParamMap params) {
            this.context = BaseApplication.get();
            this.accountService = accountService;
            this.locationClient = locationClient;
            this.params = params;
        }

        /**
         * Picks the location source in a fixed order: a fresh last location (if enabled and params
         * lack coordinates), coordinates already in params, address lookups when permission or GPS
         * is missing, and otherwise a device locate.
         */
        @Override
        public void subscribe(ObservableEmitter<ExtlinkMtopParams> emitter) throws Exception {
            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start locate");
            this.emitter = emitter;
            LaunchPerfTracker.getInstance().markLocateStart();
            ExtLinkMonitor.startLocate("load");

            startTime = SystemClock.uptimeMillis();
            String latitudeStr = (String) params.get("latitude");
            String longitudeStr = (String) params.get("longitude");

            if (GuideConfig.getInstance().isUserCacheLocation() && (TextUtils.isEmpty(latitudeStr) || TextUtils.isEmpty(longitudeStr))) {
                ELMLocation location = LocatorFacade.getLastLocation();
                // Freshness uses the configured cache time with 180 as the fallback argument to
                // getLocationCacheTime.
                if (location != null && location.isFresh(GuideConfig.getInstance().getLocationCacheTime(180))) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start locate " + " useCacheLocation");

                    locateSource = SOURCE_CACHE;
                    onSuccess(location);
                    return;
                }
            }

            if (!TextUtils.isEmpty(latitudeStr) && !TextUtils.isEmpty(longitudeStr)) {
                locateSource = SOURCE_CACHE;
                ELMLocation location = new ELMLocation();
                location.setLatitude(Double.parseDouble(latitudeStr));
                location.setLongitude(Double.parseDouble(longitudeStr));
                onSuccess(location);
                return;
            }

            // New users try the recommended address first and fall back to the default address;
            // other users go straight to the default address.
            if (!ExtlinkUtils.hasLocationPermission() || !ExtlinkUtils.isGpsEnabled(context)) {
                if (accountService.isNewUser()) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start requestRecommendAddress ");
                    requestRecommendAddress();
                } else {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start requestDefaultAddress ");
                    requestDefaultAddress();
                }
                return;
            }

            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start handleLocate locate");
            locationClient.locate(this);

        }

        /**
         * On failure this falls back to requestDefaultAddress, so a new user can make two lookups
         * before failing.
         */
        private void requestRecommendAddress() {
            final long location = SystemClock.uptimeMillis();
            MtopRequests.asyncPOIRequest(ExtlinkMtopParams.of("mtop.alsc.location.recommendPoiAddress")
                    .setNeedAuth(true), new LatLngMapper(), new MtopRequests.ResultCallback<LatLng>() {
                @Override
                public void onSuccess(@NonNull LatLng latLng, long cost) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestRecommendAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(location));
                    locateSource = SOURCE_RECOMMEND;
                    onLocated(latLng.latitude, latLng.longitude, SOURCE_RECOMMEND);
                }

                @Override
                public void onFailure(@NonNull MtopRetCode failure, long cost) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestRecommendAddress onFailure ret:" + failure.getRetCode() + "," + failure.getRetMsg() + " cost:" + ExtlinkUtils.elapsedSince(location));
                    requestDefaultAddress();
                }
            });
        }

        /**
         * Last fallback in the chain: its failure ends the subscription with an error through
         * failNoPermission.
         */
        private void requestDefaultAddress() {
            final long location = SystemClock.uptimeMillis();
            MtopRequests.asyncPOIRequest(ExtlinkMtopParams.of("mtop.alsc.homepage.visitor.location.get")
                    .putData("scene", "app:homepage"), new DefaultLocateMapper(), new MtopRequests.ResultCallback<LatLng>() {
                @Override
                public void onSuccess(@NonNull LatLng latLng, long cost) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestDefaultAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(location));
                    locateSource = SOURCE_DEFAULT;
                    onLocated(latLng.latitude, latLng.longitude, SOURCE_DEFAULT);
                }

                @Override
                public void onFailure(@NonNull MtopRetCode failure, long cost) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestDefaultAddress onFailure ret:" + failure.getRetCode() + "," + failure.getRetMsg() + " cost:" + ExtlinkUtils.elapsedSince(location));
                    failNoPermission();
                }
            });
        }

        /**
         * Builds an error carrying code 12 and "No Permission." so the lookup failure goes through
         * the same onFailure path as a locate error.
         */
        private void failNoPermission() {
            AMapLocation location = new AMapLocation("");
            location.setErrorCode(12);
            location.setErrorInfo("No Permission.");
            onFailure(ELMLocationError.fromAMapLocation(location));
        }

        /**
         * Reached from the fresh last-location branch, the param branch and the device locate
         * callback.
         */
        @Override
        public void onSuccess(ELMLocation location) {
            // Keeps 1 from the cached branches and turns the untouched -1 into 0; the value posted
            // below is always SOURCE_CACHE because the onLocated parameter, not the field, is
            // passed to postSource.
            locateSource = locateSource <= 0 ? 0 : locateSource;
            onLocated(location.getLatitude(), location.getLongitude(), SOURCE_CACHE);
        }

        private void onLocated(double latitude, double longitude, int locateSource) {
            // Caps the reported cost at 10 seconds; an elapsed 12500 ms is recorded as 10000 ms.
            long cost = Math.min(ExtlinkUtils.elapsedSince(startTime), 10000L);
            LaunchPerfTracker.getInstance().recordLocateResult(true, cost);
            ExtLinkMonitor.endLocate("load", true, cost);
            PageLoader.getInstance().postSource(locateSource);
            emitResult(latitude, longitude);
        }

        @Override
        public void onFailure(ELMLocationError error) {
            AppLogger.logErrorJson("eleme_extlink", TAG, true, "locate failure: %s", error);
            long cost = Math.min(ExtlinkUtils.elapsedSince(startTime), 10000L);
            LaunchPerfTracker.getInstance().recordLocateResult(false, cost);
            ExtLinkMonitor.endLocate("load", false, cost);
            // After disposal the error is not delivered, so onLoadFail does not run for an
            // abandoned subscription.
            if (!emitter.isDisposed()) {
                emitter.onError(new RuntimeException(error.getErrorMessage()));
                emitter.onComplete();
            }
        }

        /**
         * Turns the coordinates into the collectModules request and emits it as the single item of
         * the Observable.
         */
        private void emitResult(double latitude, double longitude) {
            long start = SystemClock.uptimeMillis();

            if (emitter.isDisposed()) {
                return;
            }

            // removeBlockLocation runs first and so consumes the one-shot flag on every call; a
            // zero latitude or longitude is never posted as a location.
            if (!removeBlockLocation(params) && latitude != 0 && longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                PageLoader.getInstance().postLocation(latLng);
            }

            // Cached even when zero, so the next load() reuses these strings through its latitude
            // fill-in.
            PageLoader.getInstance().setCachedLocation(new String[]{String.valueOf(latitude), String.valueOf(longitude)});

            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            // Renames bc_fl_src to bcFlSrc; an empty or missing value is dropped instead of being
            // sent.
            String flSrc = (String) params.remove("bc_fl_src");
            if (!TextUtils.isEmpty(flSrc)) {
                params.put("bcFlSrc", flSrc);
            }

            if (accountService.isNewUser()) {
                params.put("onLineFlag", 1);
                params.put("userId", accountService.getNickname());
            }

            // Uses the field: 0 after a device locate, 1 from the cached or param branches, 2 or 3
            // from the address lookups.
            params.put("locateType", locateSource);

            params.put("sceneCode", "eleme_extlink_landingv2");
            params.put("pageNum", 1);
            params.put("pageSize", PAGE_SIZE);
            params.put("asac", "ASAC_PLACEHOLDER");

            // The preload type is read from the params the caller passed and stored back under
            // KEY_PRELOAD_TYPE so request() can read it from the data map.
            final int preloadType = ExtlinkUtils.getPreloadTypeFromMap(params);
            params.put("KEY_PRELOAD_TYPE", preloadType);

            // The data tag is "load2" when a cacheId is present and "load" otherwise; request()
            // derives its own monitoring label from the preload type, not from this tag.
            ExtlinkMtopParams request = ExtlinkMtopParams.of(COLLECT_MODULES_API)
                    .putAllData(params)
                    .setNeedAuth(true)
                    .setData(params.containsKey("cacheId") ? "load2" : LOAD)
                    .setNeedEcode(GuideConfig.getInstance().isEcodeNeeded() && accountService.isNewUser())
                    .setScene(GuideConfig.getInstance().isGuideDomainEnabled() ? "guide" : "shopping");


            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe callback cost:" + ExtlinkUtils.elapsedSince(start) + " total time:" + ExtlinkUtils.elapsedSince(startTime));

            if (!emitter.isDisposed()) {
                emitter.onNext(request);
                emitter.onComplete();
            }
        }
    }

    /**
     * Shared by the main load and preload; resource decides which metrics are recorded, and the
     * response is either dropped by isRequestAheadOf, accepted and published, or turned into an
     * error page.
     */
    private void request(final String resource, final ExtlinkMtopParams param) {
        final int preloadType = ExtlinkUtils.getPreloadTypeFromMap(param.getDataMap());
        final String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.logInfo("eleme_extlink", TAG, true, resource + " success, request start.  preloadInfo:" + preloadInfo + " params:" + param);
        ExtlinkUtils.recordChainStatus(preloadType, 0);


        if (PRELOAD.equals(resource)) {
            LaunchPerfTracker.getInstance().recordPreMainRequestKind(preloadType);
            ExtLinkMonitor.startPreload(preloadType);
        } else {
            boolean isNewPreload = ExtlinkUtils.isTypeSix(preloadType);
            LaunchPerfTracker.getInstance().markMainReqLoading(isNewPreload);
            ExtLinkMonitor.startRequest(isNewPreload ? "load2" : "load");

        }

        // Always requests the first page, whatever pageNum the params carried.
        param.putData("pageNum", 1);

        final long startTime = SystemClock.uptimeMillis();
        MtopRequests.syncRequest(param, new MagexPageMapper(true,
                param.getDataMap(), preloadType), new MtopRequests.ResultCallback<Page>() {
            @Override
            public void onSuccess(@NonNull Page page, long cost) {

                AppLogger.logInfo("eleme_extlink", TAG, true, "asyncRequest onSuccess cost:" + ExtlinkUtils.elapsedSince(startTime) + " , preloadInfo:" + preloadInfo);
                final int moduleCount = MagexPageMapper.getModuleCount(page.getExt());
                // More than four modules counts as data; otherwise the callback's own onFailure
                // runs with MAIN_NONE_DATA_CODE as both code and message, so it passes the same
                // drop check.
                if (moduleCount > 4) {
                    if (isRequestAheadOf(preloadType)) {
                        AppLogger.logInfo("eleme_extlink", TAG, true, "asyncRequest onSuccess second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                        return;
                    }
                    // Only accepted responses set currentRequest, so loadMore continues from
                    // whichever main or preload request was published last.
                    currentRequest = param;

                    // needsLocation is written only by preload(), so the main load sees the value
                    // left by the last preload, false before any preload.
                    if (!needsLocation && ExtlinkUtils.lacksLatLng(page)) {
                        LatLng latLng = ExtlinkUtils.getLatLngFromPage(page);
                        if (latLng != null) {
                            PageLoader.getInstance().postLocation(latLng);
                        }
                    }
                    onRequestSuccess(resource, page, ExtlinkUtils.elapsedSince(startTime), cost, preloadType);
                } else {
                    onFailure(new MtopRetCode(MAIN_NONE_DATA_CODE, MAIN_NONE_DATA_CODE), cost);
                }
            }

            @Override
            public void onFailure(@NonNull MtopRetCode failure, long cost) {
                // Failures go through the drop check too, so an error from a late simple preload
                // cannot overwrite a page already shown.
                if (isRequestAheadOf(preloadType)) {
                    AppLogger.logInfo("eleme_extlink", TAG, true, "asyncRequest onFailed second Request aheadOf firstRequest , preloadInfo：" + preloadInfo);
                    return;
                }
                onRequestFailure(resource, failure, ExtlinkUtils.elapsedSince(startTime), cost, preloadType);
            }
        });
    }

    /**
     * Set by the first type two or four response and cleared only by reset().
     */
    private boolean firstRequestFinished = false;

    // A simple preload response is dropped once a type two/four request has already finished.
    private synchronized boolean isRequestAheadOf(int preloadType) {
        // The flag is set before the check below, so a response whose type is both two/four and
        // simple would drop itself.
        if (ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
            firstRequestFinished = true;
        }

        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            ExtLinkMonitor.reportPreRenderResult(firstRequestFinished, preloadType);
            return firstRequestFinished;
        }

        return false;
    }

    /**
     * requestCost is the time measured by request(); totalCost is the cost the MTOP callback
     * reported.
     */
    private void onRequestSuccess(String resource, Page page, long requestCost, long totalCost, int preloadType) {
        ExtlinkUtils.recordChainStatus(preloadType, 1);

        if (PRELOAD.equals(resource)) {
            LaunchPerfTracker.getInstance().recordPreMainRequest(preloadType, true, requestCost, totalCost, ExtlinkUtils.elapsedSince(preloadStartTime));
            ExtLinkMonitor.endPreload(preloadType, true, requestCost, totalCost, ExtlinkUtils.elapsedSince(preloadStartTime), "SUCCESS", accountService.isNewUser());
        } else {
            boolean isNewPreload = ExtlinkUtils.isTypeSix(preloadType);
            LaunchPerfTracker.getInstance().recordMainReq(isNewPreload, true, requestCost, totalCost);
            ExtLinkMonitor.endRequest(true, isNewPreload ? "load2" : LOAD, requestCost, totalCost, "SUCCESS", accountService.isNewUser());
        }
        final String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.logInfo("eleme_extlink", TAG, true, " requestSuccess cost:" + requestCost + " , preloadInfo：" + preloadInfo);

        // shouldWaitRender runs first, so its timestamp and report happen even when the config
        // check then fails; a held page waits for onInteractiveEnd.
        if (shouldWaitRender(preloadType) && GuideConfig.getInstance().shouldContinueRendering()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "requestSuccess is rendering , wait.........preloadInfo:" + ExtlinkUtils.getPreloadTypeName(preloadType));
            pendingPage = page;
        } else {
            AppLogger.logInfo("eleme_extlink", TAG, true, "requestSuccess isn't rendering , preloadInfo:" + preloadInfo);
            pendingPage = null;
            publishPage(page);
        }
        // Cleared only after the page is published or held, which lets load() and its callbacks
        // proceed again.
        preloadRunning.set(false);

    }

    /**
     * Every failure, including the none-data case, publishes an error page and releases
     * preloadRunning so a later load() can run.
     */
    private void onRequestFailure(String resource, MtopRetCode failure, long requestCost, long totalCost, int preloadType) {
        ExtlinkUtils.recordChainStatus(preloadType, 2);

        if (PRELOAD.equals(resource)) {
            LaunchPerfTracker.getInstance().recordPreMainRequest(preloadType, false, requestCost, totalCost, ExtlinkUtils.elapsedSince(preloadStartTime));
            ExtLinkMonitor.endPreload(preloadType, false, requestCost, totalCost, ExtlinkUtils.elapsedSince(preloadStartTime), failure.getRetCode(), accountService.isNewUser());
        } else {
            boolean isNewPreload = ExtlinkUtils.isTypeSix(preloadType);
            LaunchPerfTracker.getInstance().recordMainReq(isNewPreload, false, requestCost, totalCost);
            ExtLinkMonitor.endRequest(false, isNewPreload ? "load2" : LOAD, requestCost, totalCost, failure.getRetCode(), accountService.isNewUser());
        }
        final String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.logInfoFormat("eleme_extlink", TAG, true, "requestFailure reouce: %s, retCode: %s, retMessage:%s, preloadInfo:%s",
                resource, failure.getRetCode(), failure.getRetMsg(), preloadInfo);
        publishPage(new Page(failure.getRetCode(), failure.getRetMsg()));
        preloadRunning.set(false);

    }

    /**
     * Mutates the shared currentRequest in place, so the page number, page size and data tag stay
     * changed for the next loadMore.
     */
    public void loadMore(final int pageNum) {
        AppLogger.logInfoFormat("eleme_extlink", TAG, true, "loadMore, pageNum: %s.", pageNum);

        final ExtlinkMtopParams request = currentRequest;
        if (request != null) {
            request.putData("pageNum", pageNum);
            request.putData("pageSize", PAGE_SIZE);
            request.setData("loadMore");
            // preRequest is removed so pages after a preload response are no longer marked as
            // preload requests.
            if (request.getDataMap() != null) {
                request.getDataMap().remove("preRequest");
            }

            // Results go to loadMoreLiveData, never to pageLiveData, so a failed page does not
            // replace the page already shown.
            MtopRequests.syncRequest(request, new MagexPageMapper(false, request.getDataMap(), -1), new MtopRequests.ResultCallback<Page>() {

                @Override
                public void onSuccess(@NonNull Page page, long cost) {
                    getInstance().postLoadMore(page);
                }

                @Override
                public void onFailure(@NonNull MtopRetCode failure, long cost) {
                    getInstance().postLoadMore(new Page(failure.getRetCode(), failure.getRetMsg()));
                }
            });
        } else {
            // Without an accepted request an empty-code page is posted so the observer still
            // receives a response.
            getInstance().postLoadMore(new Page("", ""));
        }
    }

    public void setCachedLocation(String[] location) {
        cachedLocation = location;
    }

    /**
     * Writes the cached coordinates under the underscored keys only when both entries exist;
     * otherwise params is left unchanged.
     */
    public void fillLocation(Map<String, Object> params) {
        if (cachedLocation != null && cachedLocation.length >= 2) {
            params.put("_latitude_", cachedLocation[0]);
            params.put("_longitude_", cachedLocation[1]);
        }
    }

    public void observeLocation(LifecycleOwner owner, Observer<LatLng> observer) {
        locationLiveData.observe(owner, observer);
    }

    public void observeSource(LifecycleOwner owner, Observer<Integer> observer) {
        sourceLiveData.observe(owner, observer);
    }

    public void observePage(LifecycleOwner owner, Observer<Page> observer) {
        pageLiveData.observe(owner, observer);
    }

    public void observeLoadMore(LifecycleOwner owner, Observer<Page> observer) {
        loadMoreLiveData.observe(owner, observer);
    }

    /**
     * postValue coalesces: if several values are posted before the main thread runs, observers see
     * only the last.
     */
    public void postLocation(LatLng latLng) {
        locationLiveData.postValue(latLng);
    }

    public void postSource(int source) {
        sourceLiveData.postValue(source);
    }

    /**
     * setValue needs the main thread, which is why it is reached only through publishPage.
     */
    private void setPage(Page page) {
        pageLiveData.setValue(page);
    }

    /**
     * Each page gets its own main-thread message at the front of the queue, so unlike postValue
     * consecutive pages are not merged and run before other pending messages.
     */
    public void publishPage(final Page page) {
        mainHandler.postAtFrontOfQueue(() -> setPage(page));
    }

    /**
     * Reads the value synchronously, so a page passed to publishPage is not visible here until its
     * message runs.
     */
    public Page getPage() {
        return pageLiveData.getValue();
    }

    public void postLoadMore(Page page) {
        loadMoreLiveData.postValue(page);
    }

    /**
     * Clears the cached coordinates, the drop flag and preloadEnabled, and replaces the LiveData;
     * preloadRunning, pendingPage, interactiveEnd and currentRequest keep their values.
     */
    public void reset() {
        setCachedLocation(null);
        firstRequestFinished = false;
        preloadEnabled.set(false);
        initLiveData();
    }

    public static final String BLOCK_LOCATION_OBSERVER_KEY = "BLOCK_LOCATION_OBSERVER";

    /**
     * Sets a one-shot flag in params; the next emitResult consumes it and skips posting the
     * location.
     */
    public static void setBlockLocation(ParamMap params, boolean value) {
        params.put(BLOCK_LOCATION_OBSERVER_KEY, value);
    }

    /**
     * Removes the key and returns its boolean value, so the flag affects only one request.
     */
    public static boolean removeBlockLocation(ParamMap params) {
        return params.removeBooleanValue(BLOCK_LOCATION_OBSERVER_KEY);
    }

// ========================================preload==========================================

    public static final String PRELOAD = "preload";

    public static final String PRELOAD_LOCATE_FAILURE_CODE = "ERRCODE_PRELOAD_LOCATE_FAILURE";

    /**
     * Set only for simple preload types and cleared by onRequestSuccess or onRequestFailure; while
     * set, the main load stands aside.
     */
    private AtomicBoolean preloadRunning = new AtomicBoolean();
    /**
     * Reports whether preload() passed its enable check since the last reset.
     */
    private AtomicBoolean preloadEnabled = new AtomicBoolean();

    /**
     * Set only for simple preload types, so other preload types report elapsed time from the
     * previous value, 0 at first.
     */
    private long preloadStartTime = 0;

    /**
     * Recorded when a simple preload succeeds; while it is non-zero, a type two or four success
     * can be held until interaction ends.
     */
    private long preloadSuccessTime = 0;
    /**
     * Page held back by onRequestSuccess; onInteractiveEnd publishes and clears it.
     */
    private Page pendingPage;
    private boolean interactiveEnd = false;

    /**
     * Starts a preload request; null params or disabled preload return before any flag changes.
     */
    public void preload(ParamMap params, int preloadType) {
        AppLogger.logInfo("eleme_extlink", TAG, true, "preload  preloadInfo: " + ExtlinkUtils.getPreloadTypeName(preloadType));

        if (params == null || !GuideConfig.getInstance().isPreloadEnabled()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "preload request is disabled from v10.10.x");
            return;
        }

        preloadEnabled.set(true);

        AppLogger.logInfo("eleme_extlink", TAG, true, "preload request is enabled");

        // Only simple preload types block the main load and record a start time.
        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            preloadRunning.set(true);
            preloadStartTime = SystemClock.uptimeMillis();
        }

        // Only type 1 clears this flag, which lets request() post a location taken from the
        // response page.
        needsLocation = preloadType != 1;

        // A new ParamMap built from params is passed, so the keys added below do not go into the
        // map given by the caller.
        preparePreloadRequest(new ParamMap(params), preloadType);
    }

    /**
     * Written by preload() and read by request() when a response is accepted.
     */
    private boolean needsLocation = false;

    /**
     * Mirrors emitResult's parameter building, but takes coordinates only from params and marks
     * the request with preRequest.
     */
    private void preparePreloadRequest(ParamMap preloadParams, int preloadType) {
        String preloadInfo = ExtlinkUtils.getPreloadTypeName(preloadType);
        AppLogger.logInfo("eleme_extlink", TAG, true, "preparePreloadRequest preloadInfo: " + preloadInfo);

        String latitudeStr = (String) preloadParams.get("latitude");
        String longitudeStr = (String) preloadParams.get("longitude");

        boolean hasLatLng = false;
        LatLng latLng = ExtlinkUtils.parseLatLng(latitudeStr, longitudeStr);
        // A zero on either axis counts as missing; for example "30.1" with "0" makes both values
        // "0" and posts no location.
        if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
            hasLatLng = true;
        }

        if (hasLatLng) {
            PageLoader.getInstance().postLocation(latLng);
            PageLoader.getInstance().setCachedLocation(new String[]{latitudeStr, longitudeStr});
        } else {
            preloadParams.put("latitude", "0");
            preloadParams.put("longitude", "0");
        }

        String flSrc = (String) preloadParams.remove("bc_fl_src");
        if (!TextUtils.isEmpty(flSrc)) {
            preloadParams.put("bcFlSrc", flSrc);
        }

        if (accountService.isNewUser()) {
            preloadParams.put("onLineFlag", 1);
            preloadParams.put("userId", accountService.getNickname());
        }

        // locateType is derived from the preload type and whether usable coordinates were found,
        // not from a locate.
        preloadParams.put("locateType", ExtlinkUtils.resolveLocationSource(preloadType, hasLatLng));

        preloadParams.put("sceneCode", "eleme_extlink_landingv2");
        preloadParams.put("pageNum", 1);
        preloadParams.put("preRequest", 1);
        preloadParams.put("asac", "ASAC_PLACEHOLDER");

        // Simple types request 6 items; a later loadMore on the same request sends 20.
        preloadParams.put("pageSize", ExtlinkUtils.isSimplePreloadType(preloadType) ? PRELOAD_RENDER_PAGE_SIZE : PAGE_SIZE);

        // Ecode is requested only for new users, only for non-simple types, and only when the
        // config asks for it.
        boolean needsEcode = accountService.isNewUser() && !ExtlinkUtils.isSimplePreloadType(preloadType) && GuideConfig.getInstance().isEcodeNeeded();

        request(PRELOAD, ExtlinkMtopParams.of(COLLECT_MODULES_API)
                .putAllData(preloadParams)
                .setNeedAuth(true)
                .setData(preloadInfo)
                .setNeedEcode(needsEcode)
                .setScene(GuideConfig.getInstance().isGuideDomainEnabled() ? "guide" : "shopping"));
    }

    /**
     * Marks interaction as ended so later type two or four successes publish at once, and
     * publishes any page held back.
     */
    public void onInteractiveEnd() {
        interactiveEnd = true;

        AppLogger.logInfo("eleme_extlink", TAG, true, "setInteractiveEnd render finish");
        if (pendingPage != null) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "setInteractiveEnd continue render");
            publishPage(pendingPage);
            pendingPage = null;
        }
    }

    /**
     * Records the success time for simple types; for type two or four it returns true, meaning
     * hold the page, when a simple preload succeeded earlier and interaction has not ended.
     */
    private boolean shouldWaitRender(int preloadType) {
        if (ExtlinkUtils.isSimplePreloadType(preloadType)) {
            preloadSuccessTime = SystemClock.uptimeMillis();
        }
        if (ExtlinkUtils.isTypeTwoOrFour(preloadType)) {
            boolean hasPendingEvents = preloadSuccessTime > 0 && !interactiveEnd;
            ExtLinkMonitor.endRenderType(hasPendingEvents, preloadType, ExtlinkUtils.elapsedSince(preloadSuccessTime));
            return hasPendingEvents;
        }
        return false;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled.get();
    }
}
