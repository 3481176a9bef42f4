/*
 * Loads the home page and publishes it through pageLiveData. requestPage picks one data source: a
 * cached model, an observable prepared by the home service, or a fresh HomeApi fetch. RxJava
 * carries each result into a PageCallback, and PageMapper turns each HomeResponse into a
 * HomePageModel on an io thread before delivery on the main thread. Between ON_CREATE and
 * ON_DESTROY the view model is registered on EventBus2, and launcher, order, account and Weex
 * events trigger new requests or refreshes. At most one home subscription is held at a time, and
 * preloadSceneData passes scene parameters taken from the raw page JSON to WalleTrigger.
 */
package me.ele.homepage.vm;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonParseException;
import com.taobao.android.task.Coordinator;
import com.taobao.monitor.terminator.ApmGodEye;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.address.util.ElderModeUtils;
import me.ele.altriax.launcher.common.LauncherLogger;
import me.ele.altriax.launcher.common.LauncherTrace;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.event.EventCenter;
import me.ele.android.lmagex.event.LMagexEvent;
import me.ele.android.lwalle.WalleTrigger;
import me.ele.android.network.NetCall;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.BuildEnv;
import me.ele.base.EleLogger;
import me.ele.base.EventBus2;
import me.ele.base.config.LaunchSwitch;
import me.ele.base.http.BizCallback;
import me.ele.base.log.LogUtil;
import me.ele.base.perf.launch.LaunchTimeTracker;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.HandlerUtils;
import me.ele.component.magex.entity.MagexCard;
import me.ele.component.magex.entity.TemplatePo;
import me.ele.component.magex.model.PagePo;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.MagexHelper;
import me.ele.homepage.emagex.track.PageTracker;
import me.ele.homepage.log.HomeLogger;
import me.ele.homepage.mapper.PagePoTransformer;
import me.ele.homepage.model.HomePageModel;
import me.ele.homepage.model.PagePoParser;
import me.ele.homepage.repository.HomeApi;
import me.ele.homepage.repository.HomeRepository;
import me.ele.homepage.repository.HomeRequest;
import me.ele.homepage.repository.HomeResponse;
import me.ele.homepage.service.HomeServiceState;
import me.ele.homepage.service.event.HomeLauncherEvent;
import me.ele.homepage.utils.FlexibleAssembleSwitch;
import me.ele.log.LogReporter;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.account.event.AccountLoginEvent;
import me.ele.service.homepage.api.HomeService;
import me.ele.service.location.LocationService;
import me.ele.service.order.event.OrderSuccessEvent;
import me.ele.service.shopping.event.WeexEvent;
import me.ele.shopping.loader.internal.ShopLoader;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Call setFragment before requestPage; without a fragment, requestPage returns before starting any
 * request. The instance must also be added as a lifecycle observer so that ON_CREATE registers it
 * on EventBus2 before ON_DESTROY unregisters it.
 */
public class HomePageViewModel extends ViewModel implements LifecycleObserver {
    private static final boolean DEBUG = BuildEnv.DEBUG;
    /**
     * notifyRefreshEvent and PageCallback dispatch these same event names as string literals, so a
     * rename has to change both the constants and those literals.
     */
    public static final String REFRESH_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH";
    public static final String REFRESH_SUCCESS_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL";
    public static final String REFRESH_FAILED_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED";

    /**
     * Static and public, and read during every mapping. When true, requestPage case 18 builds its
     * request with 1 in the second slot, and PageMapper preloads shops with flags (false, true)
     * whatever isPreload is.
     */
    public static boolean preloading = false;
    /**
     * Set to the rgc argument at the start of each requestPage call. The subscriber resets it to
     * false on the first result, on an error or on completion.
     */
    public static boolean needRgc = false;

    private static final String WEEX_EDITING_EVENT = "WeexCustomizedMainEntryDidFinishingEditing";
    private static final String TAG = "homepage-view-model";

    /**
     * Output observed by the fragment. Written with setValue, so each writer must run on the main
     * thread; transformHome's observeOn is what guarantees this for network results.
     */
    private final MutableLiveData<HomePageModel> pageLiveData = new MutableLiveData<>();
    /**
     * Held strongly until onDestroyLifecycle clears it. Once it is null, requestPage stops right
     * after the optional loading model.
     */
    private HomePageFragment homeFragment;
    private EventBus2 homeRegistry;
    /**
     * The one live request. requestPage cancels it first, and the HomeLauncherEvent handler
     * attaches only while it is null, so a launcher event never replaces a running request.
     */
    private Subscription homeSubscription;

    /**
     * A single shared instance, so that removeCallbacks on it cancels a refresh that was posted
     * earlier but has not yet run.
     */
    private final Runnable refreshRunnable = new RefreshRunnable(false);
    private final HomeRepository homeRepository = new HomeRepository(this);
    protected LocationService locationService;

    public void setFragment(HomePageFragment fragment) {
        homeFragment = fragment;
    }

    public MutableLiveData<HomePageModel> getPageData() {
        return pageLiveData;
    }

    public HomeRepository getRepository() {
        return homeRepository;
    }

    /**
     * Looked up lazily and cached. While the lookup keeps returning null, each call tries again.
     */
    public LocationService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(LocationService.class);
        }
        return locationService;
    }

    /**
     * Publishes the same state-2 model that requestPage emits when showLoading is true or when the
     * cached model is itself in state 2.
     */
    public void showLoading() {
        pageLiveData.setValue(new HomePageModel(2));
    }

    /**
     * Shortcut that takes the location service's current geohash and passes no cache model with
     * rgc false. The request goes out as a plain fetch, or as the preload path when preload is
     * true.
     */
    public void requestPageFromSource(String from, String invoke, boolean showLoading, boolean preload) {
        requestPage(from, invoke, getLocationService().getGeoHash(), showLoading, preload, null, false);
    }

    /**
     * Steps run in a fixed order: notify the fragment, optionally publish loading, stop if there
     * is no fragment, build the callback, cancel the previous request, then serve the cache, a
     * fresh fetch or a preload observable.
     */
    public void requestPage(String from, String invoke, String geoHash, boolean showLoading,
                            boolean preload, HomePageModel cache, boolean rgc) {
        EleLogger.log("HomePage",TAG,
                "requestPage, from:%s, invoke:%s, geoHash:%s, showLoading:%s, preload:%s, needRgc:%s",
                from, invoke, geoHash, showLoading, preload,rgc);

        PageTracker.onRequestPage();

        LauncherLogger.log("request page preload: ",String.valueOf(preload));
        needRgc = rgc;
        HomePageModel model = new HomePageModel(1);
        // A non-null cache replaces the request geohash with the cache's own request geohash, so
        // the fragment sees where the cached page was requested.
        model.setRequestGeoHash(geoHash);
        if (cache != null) {
            model.setRequestGeoHash(cache.getRequestGeoHash());
        }
        // Runs before the loading model is set and before the fragment null check below.
        if (homeFragment != null) {
            homeFragment.onRequestPage(model);
        }
        if (showLoading) {
            pageLiveData.setValue(new HomePageModel(2));
        }
        if (homeFragment == null) {
            if (DEBUG) {
                LogUtil.e(TAG, "request page view is null");
            }
            HomeLogger.log(TAG, "request page view is null");
            return;
        }
        // Built before the old request is cancelled, so it captures the fragment that is current
        // at this moment.
        final GatewayCallback<HomePageModel> callback = createCallback(from);
        // Cancelling first stops a slower earlier request from overwriting pageLiveData after this
        // one. No new subscription exists yet, so nothing new is cut off.
        unsubscribeHome();
        final HomeServiceState homeService = getHomeService();
        // Cache path, with no network call. A state-2 cache only republishes loading. Any other
        // state is handed to the callback right away with status 200 and then finished, and
        // homeSubscription is left empty.
        if (LaunchSwitch.INSTANCE.isPageCacheEnabled() && cache != null) {
            int state = cache.getState();
            if (state == 2) {
                pageLiveData.setValue(new HomePageModel(2));
                LauncherLogger.log("request page loading vo");
                return;
            }
            preloadSceneData(from, cache);
            callback.onSuccess(null, 200, cache);
            callback.onFinish(null);
            LauncherLogger.log("request page page vo");
            return;
        }
        // A non-preload request always fetches fresh data and sends the REFRESH event before
        // subscribing.
        if (!preload) {
            notifyRefreshEvent();
            HomeRequest request = new HomeRequest(geoHash, rgc,
                    0, false);
            request.addParam("refreshFrom", (Object) from);
            request.addParam("invoke", (Object) invoke);
            request.setLocationService(getLocationService());
            homeSubscription = subscribeHome(transformHome(HomeApi.fetch(request), rgc), callback);
        } else {
            // The home service reports a state for the current user id, and that state decides
            // whether a prepared observable is reused, a new one is built or nothing is done.
            int state = homeService.getState(BaseApplication.getInstance(AccountService.class).getUserId());
            Observable<HomePageModel> listenerObservable = null;
            switch (state) {
                // State 17 (logged as GET) takes the service's observable. If it is null, the
                // fallback below builds a normal fetch.
                case 17: {
                    listenerObservable = homeService.getHomeObservable();
                    LauncherLogger.log("home page home service GET");
                    break;
                }
                // State 19 (logged as WAIT) starts no request here.
                case 19:
                    LauncherLogger.log("home page home service WAIT");
                    break;
                case 18: {
                    // Unlike the other requests in this file, the second argument here is an int:
                    // 1 when preloading or rgc is set, otherwise 0.
                    HomeRequest request = new HomeRequest(geoHash, preloading || rgc ? 1 : 0,
                            0, false);
                    request.addParam("refreshFrom", (Object) from);
                    request.addParam("invoke", (Object) invoke);
                    request.setLocationService(getLocationService());
                    listenerObservable = transformHome(HomeApi.fetch(request), rgc);
                    LauncherLogger.log("home page home service RELOAD");
                    break;
                }
                default:
                    break;
            }
            // Only states 17 and 18 subscribe. For 19 or any other value the method ends with no
            // request and no refresh event.
            if (state == 18 || state == 17) {
                notifyRefreshEvent();
                if (listenerObservable == null) {
                    LauncherLogger.log("request page processHomeApiSubscription");
                    HomeRequest request = new HomeRequest(geoHash,
                            rgc, 0, false);
                    request.addParam("refreshFrom", (Object) from);
                    request.addParam("invoke", (Object) invoke);
                    request.setLocationService(getLocationService());
                    listenerObservable = transformHome(HomeApi.fetch(request), rgc);
                }
                LauncherLogger.log("request page createHomeApiSubscription");
                homeSubscription = subscribeHome(listenerObservable, callback);
            }
        }
    }

    /**
     * Dispatches the page REFRESH event with empty params. It does nothing when the fragment, its
     * page context or its event center is missing.
     */
    private void notifyRefreshEvent() {
        if (homeFragment != null) {
            PageContext2 context = MagexHelper.getContext(homeFragment.getPageKey());
            if (context != null) {
                EventCenter dispatcher = context.getEventCenter();
                if (dispatcher != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    dispatcher.dispatch(new LMagexEvent("LMAGEX_EVENT_HOMEPAGE_REFRESH", "page", params, null));
                }
            }
        }
    }

    /**
     * PageCallback keeps only a weak reference to the fragment, so a pending request does not keep
     * a destroyed fragment alive. It still writes to the shared pageLiveData.
     */
    private GatewayCallback<HomePageModel> createCallback(String from) {
        return new PageCallback(pageLiveData, homeFragment, from).bind(homeFragment);
    }

    /**
     * Wraps the callback as an RxJava Observer. Each terminal path calls onFinish once and clears
     * needRgc. Errors are wrapped with GatewayException.bizError before they reach onFailure.
     */
    private Subscription subscribeHome(@NonNull Observable<HomePageModel> observable,
                                       @NonNull final GatewayCallback<HomePageModel> callback) {
        return observable.subscribe(new Observer<HomePageModel>() {
            @Override
            public void onCompleted() {
                callback.onFinish(null);
                needRgc = false;
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure(null, GatewayException.bizError(throwable));
                callback.onFinish(null);
                needRgc = false;
            }

            @Override
            public void onNext(HomePageModel vm) {
                handleNext(vm);
            }

            // Each emission counts as a success with status 200 and a null NetCall. A multi-item
            // observable would publish every item in turn.
            public void handleNext(HomePageModel vm) {
                LauncherLogger.log("donext cache xxxx");
                callback.onSuccess(null, 200, vm);
                needRgc = false;
            }

        });
    }

    /**
     * The cast requires the registered HomeService to be a HomeServiceState; any other
     * implementation throws ClassCastException here.
     */
    private HomeServiceState getHomeService() {
        return (HomeServiceState) BaseApplication.getInstance(HomeService.class);
    }

    /**
     * Static so that callers outside this class can apply the same pipeline. The mapper always
     * runs with isFirstLoad true and receives rgc as its isPreload flag. Mapping happens on
     * Schedulers.io() and delivery on the main thread.
     */
    public static Observable<HomePageModel> transformHome(@NonNull Observable<HomeResponse> observable, boolean rgc) {
        return observable
                .map(new PageMapper(true, rgc))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 1 (logged as GET) attaches the event's observable, or starts a boot fetch when the
     * event has none. Any other type always starts a boot fetch. Every branch acts only while
     * homeSubscription is null.
     */
    public void onEvent(HomeLauncherEvent event) {
        LauncherLogger.log("home page LauncherHomeEvent: ",event.type == 1 ? "GET" : "RELOAD");
        if (event.type == 1) {
            Observable<HomePageModel> observable = event.getObservable();
            if (observable != null) {
                if (homeSubscription == null) {
                    homeSubscription = subscribeHome(observable, createCallback("boot"));
                }
            } else {
                if (null == homeSubscription) {
                    // Boot fetches use the current geohash with rgc false and set refreshFrom to
                    // "boot" without an invoke parameter.
                    HomeRequest request = new HomeRequest(getLocationService().getGeoHash(), false,
                            0, false);
                    request.addParam("refreshFrom", (Object) "boot");
                    request.setLocationService(getLocationService());
                    homeSubscription = subscribeHome(transformHome(HomeApi.fetch(request), false), createCallback("boot"));
                }
            }
        } else {
            if (null == homeSubscription) {
                HomeRequest request = new HomeRequest(getLocationService().getGeoHash(), false,
                        0, false);
                request.addParam("refreshFrom", (Object) "boot");
                request.setLocationService(getLocationService());
                homeSubscription = subscribeHome(transformHome(HomeApi.fetch(request), false), createCallback("boot"));
            }
        }
    }

    /**
     * A successful order triggers a full refresh that shows loading and does not use the preload
     * path.
     */
    public void onEvent(OrderSuccessEvent orderMsg) {
        HomeLogger.log(TAG, "order success");
        requestPageFromSource("OrderSuccess", String.format("%s#OrderSuccessEvent",
                "homepage-view-model"), true, false);
    }

    /**
     * Debounced: removing the pending runnable before reposting it means logins that arrive within
     * 100 ms lead to one refresh. It only happens when the fragment's requestAddress flag is set.
     */
    public void onEvent(AccountLoginEvent event) {
        HomeLogger.log(TAG, "UserLoginEvent, requestAddress=" + (homeFragment != null && homeFragment.requestAddress));
        if (homeFragment != null && homeFragment.requestAddress) {
            HandlerUtils.MAIN_HANDLER.removeCallbacks(refreshRunnable);
            HandlerUtils.MAIN_HANDLER.postDelayed(refreshRunnable, 100);
        }
    }

    public void onEvent(AccountChangeEvent event) {
        HomeLogger.log(TAG, "user logout");
        // With forced location refresh or no geohash yet, the location service is asked to
        // refresh, with this view model passed in, and the page is not reloaded here.
        if (FlexibleAssembleSwitch.getInstance().forceLocationRefresh() || TextUtils.isEmpty(getLocationService().getGeoHash())) {
            getLocationService().refresh(this, false);
            return;
        }
        if (homeFragment != null) {
            homeFragment.refreshPage("homepage-view-model", "UserLogoutEvent", true);
        }
    }

    /**
     * Only the event whose name matches WEEX_EDITING_EVENT causes a refresh, and that refresh
     * shows no loading model.
     */
    public void onEvent(WeexEvent event) {
        if (WEEX_EDITING_EVENT.equals(event.getName())) {
            requestPageFromSource("weexMainEntryEndEditing",
                    String.format("%s#WeexEvent", TAG), false, false);
        }
    }

    /**
     * Registers for the EventBus2 onEvent handlers in this class. homeRegistry is assigned only
     * here, so onDestroyLifecycle relies on this having run first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreateLifecycle() {
        homeRegistry = EventBus2.getDefault();
        homeRegistry.register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroyLifecycle() {
        // A pending login refresh is removed first so it cannot run after teardown. Clearing the
        // fragment then makes any later requestPage stop early.
        HandlerUtils.MAIN_HANDLER.removeCallbacks(refreshRunnable);
        homeRegistry.unregister(this);
        homeFragment = null;
        unsubscribeHome();
    }

    /**
     * The field is nulled only when the subscription was still active. A subscription that had
     * already ended stays in the field.
     */
    private void unsubscribeHome() {
        if (null != homeSubscription && !homeSubscription.isUnsubscribed()) {
            homeSubscription.unsubscribe();
            homeSubscription = null;
        }
    }

    /**
     * Raw Func1 used by transformHome; call casts its input to HomeResponse.
     */
    public static class PageMapper implements Func1 {
        private final boolean isFirstLoad;
        private final boolean isPreload;
        /**
         * Passed to PagePoTransformer.transform on the success path. The no-supply path calls the
         * one-argument transform, which does not receive it.
         */
        private boolean enabled = true;
        /**
         * Reset at the start of each transform and then filled by buildTrackParams from
         * isUnreachable, so every result model gets that value for its own response.
         */
        private boolean unreachable = false;

        public PageMapper(boolean isFirstLoad) {
            this.isFirstLoad = isFirstLoad;
            this.isPreload = false;
        }

        public PageMapper(boolean isFirstLoad, boolean isPreload) {
            this.isFirstLoad = isFirstLoad;
            this.isPreload = isPreload;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Cases are checked in this order: null response gives state 4 with code -2; a complete
         * no_supply_template gives state 3 with widgets only; a successful page with data gives
         * state 3 with aoi and preload info; a recognised error code gives state 4 with that code;
         * anything else gives state 4 with -1.
         */
        public HomePageModel transform(HomeResponse response) {
            if (response == null) {
                HomePageModel model = new HomePageModel(4, -2);
                model.setValid(false);
                return model;
            } else {
                PagePo po = response.pagePo;
                String geoHash = response.geoHash;
                LauncherTrace.begin("PageMapper#generateUTArgs");
                unreachable = false;
                // Track params are built before any branch, so every non-null response carries
                // them, failures included, and unreachable is set before the models below read it.
                Map<String, String> params = buildTrackParams(po);
                LauncherTrace.end();

                // Any exception while reading the no-supply template is printed and ignored, and
                // mapping continues down the regular path.
                try {
                    if (po != null && po.page != null && po.page.data != null) {
                        TemplatePo widget = po.page.data.get("no_supply_template");
                        if (widget != null && widget.fields != null) {
                            LauncherTrace.begin("PageMapper#AgentNoShops");
                            JSONObject data = widget.fields;
                            String title = data.getString("title");
                            String subTitle = data.getString("subTitle");
                            String schemaUrl = data.getString("schemaUrl");
                            String tagTitle = data.getString("tagTitle");
                            // All four fields must be non-empty. For example, a template with a
                            // title, subTitle and schemaUrl but an empty tagTitle falls through to
                            // the regular path.
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)
                                    && !TextUtils.isEmpty(schemaUrl) && !TextUtils.isEmpty(tagTitle)) {
                                List<MagexCard> widgetList = PagePoTransformer.transform(po);
                                LauncherTrace.end();
                                HomePageModel model = new HomePageModel(3, widgetList,
                                        params, null, unreachable);
                                model.setResultGeoHash(geoHash);
                                return model;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //获取首页aoi数据
                if (po != null && po.isSuccess() && po.page != null && po.page.data != null) {
                    LauncherTrace.begin("PageMapper#getAOIInfofromPagePo");
                    PagePoParser.AoiInfo infoPo = PagePoParser.getAoiInfo(response);
                    LauncherTrace.end();

                    LauncherTrace.begin("PageMapper#transform");
                    List<MagexCard> widgets = PagePoTransformer.transform(po, enabled);
                    LauncherTrace.end();

                    PagePoParser.PreloadInfo info = null;
                    // preloading wins over isPreload. In either case responses served from cache
                    // still get preload info but do not call ShopLoader.preload again.
                    if (preloading) {
                        info = PagePoParser.getPreloadInfo(response);
                        if (!response.fromCache) {
                            ShopLoader.preload(info, false, true);
                        }
                    } else if (isPreload) {
                        info = PagePoParser.getPreloadInfo(response);
                        if (!response.fromCache) {
                            ShopLoader.preload(info, true, false);
                        }
                    }
                    if (!isFirstLoad) {
                        HomePageModel model = new HomePageModel(3, widgets, params,
                                infoPo, unreachable, info);
                        model.setResultGeoHash(geoHash);
                        return model;
                    } else {
                        HomePageModel model = new HomePageModel(3, widgets, params,
                                infoPo, unreachable, info);
                        model.setResultGeoHash(geoHash);
                        return model;
                    }
                }
                else if (po != null && HomePageModel.isErrorCode(po.code)) {
                    HomePageModel model = new HomePageModel(4, po.code, params);
                    model.setValid(false);
                    model.setUnreachable(unreachable);
                    return model;
                } else {
                    HomePageModel model = new HomePageModel(4, -1, params);
                    model.setValid(false);
                    model.setUnreachable(unreachable);
                    return model;
                }
            }
        }

        @Override
        public Object call(Object t) {
            return transform((HomeResponse) t);
        }

        /**
         * trackInfo is parsed first, and page.ext only when that gives null and ext is non-empty.
         * Returns null when po is null or when parsing or encoding throws. For example,
         * abUserTrackData "a b" is stored URL-encoded as "a+b".
         */
        private Map<String, String> buildTrackParams(PagePo po) {
            if (po == null) {
                return null;
            }
            try {
                JSONObject innerJsonObject = JSONObject.parseObject(po.trackInfo);
                if (innerJsonObject == null && po.page != null && !TextUtils.isEmpty(po.page.ext)) {
                    innerJsonObject = JSONObject.parseObject(po.page.ext);
                }
                Map<String, String> params = new HashMap<>();
                if (innerJsonObject != null) {
                    unreachable = innerJsonObject.getBooleanValue("isUnreachable");
                    String abTestInfo = innerJsonObject.getString("abUserTrackData");
                    if (abTestInfo != null) {
                        params.put("_alsc_abtest_info", URLEncoder.encode(abTestInfo, "utf-8"));
                    }
                }
                // tsfm_pageInfo is added whenever page exists, even if no tracking JSON was found,
                // so the map can hold only this key.
                if (po.page != null) {
                    params.put("tsfm_pageInfo", JSONObject.toJSONString(po.page.pageInfo));
                }
                return params;
            } catch (Throwable e) {
                LogReporter.error("MIST", "MistRenderRealtime", "update ab info error", e);
            }
            return null;
        }
    }

    /**
     * Runs only when the Walle switch is on and the model has raw JSON. Parsing is handed to
     * Coordinator.execute instead of being done inline.
     */
    private static void preloadSceneData(final String from, final HomePageModel model) {
        if (!FlexibleAssembleSwitch.getInstance().isWalleTriggerEnabled()) {
            return;
        }
        final String json = model.getRawJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject root = JSON.parseObject(json);
                // Scene data sits two levels down, at data.data of the raw page JSON.
                JSONObject data = root.getJSONObject("data").getJSONObject("data");
                final Map<String, String> sceneParams = new HashMap<>();
                // Elder mode replaces the refresh source with the fixed value "elderModel".
                sceneParams.put("refreshSource", ElderModeUtils.isElderMode() ? "elderModel" : from);
                LocationService locationService = BaseApplication.getInstance(LocationService.class);
                if (null != locationService) {
                    Map<String, String> map = new HashMap<>();
                    map.put("pid", locationService.getPoiId());
                    double[] coor = locationService.getCoordinates();
                    // Coordinates are read as a two-element array: index 0 becomes lx and index 1
                    // becomes ly.
                    map.put("lx",String.valueOf(coor[0]));
                    map.put("ly", String.valueOf(coor[1]));
                    sceneParams.put("cLocation", JSON.toJSONString(map));
                }

                if (CollectionUtils.isNotEmpty(data)) {
                    // Each block has its own try so that bad weather data does not stop the
                    // hot-place words from being read, and the trigger below still fires.
                    try {
                        JSONObject hsaJson = data.getJSONObject("home_scene_atmosphere_v3");
                        if (CollectionUtils.isNotEmpty(hsaJson)) {
                            JSONArray widgets = hsaJson.getJSONObject("fields").getJSONArray("items");
                            for (int i = 0; i < widgets.size(); i++) {
                                JSONObject widget = widgets.getJSONObject(i).getJSONObject("fields");
                                // Only items that carry a weatherInfo key contribute, and aoiInfo
                                // is read only from those items. A later matching item overwrites
                                // values from an earlier one.
                                if (widget.containsKey("weatherInfo")) {
                                    if (!TextUtils.isEmpty(widget.getString("weatherInfo"))) {
                                        sceneParams.put("weatherInfo", widget.getString("weatherInfo"));
                                    }
                                    if (!TextUtils.isEmpty(widget.getString("aoiInfo"))) {
                                        sceneParams.put("aoiInfo", widget.getString("aoiInfo"));
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        //天气数据有问题时不能中断线程
                    }
                    try {
                        JSONObject hsaJson = data.getJSONObject("home_hotplace_words");
                        if (CollectionUtils.isNotEmpty(hsaJson)) {
                            String guideTrack = hsaJson.getJSONObject("fields").getString("guideTrack");
                            if (!TextUtils.isEmpty(guideTrack)) {
                                sceneParams.put("bgwordsGuideTrack", guideTrack);
                            }
                        }
                    } catch (Throwable e) {
                        //数据有问题时不能中断线程
                    }
                }
                // Fires once per call with whatever scene params were gathered, which may be just
                // refreshSource and location.
                WalleTrigger.trigger("homeRefresh", from, sceneParams);
            }
        }, 90);
    }

    /**
     * Converts gateway results into page events, error reporting and the LiveData update. It is
     * created only through createCallback.
     */
    public static class PageCallback extends BizCallback {
        private final WeakReference<HomePageFragment> fragmentRef;
        private final MutableLiveData<HomePageModel> pageData;
        private final String refreshFrom;

        private PageCallback(MutableLiveData<HomePageModel> pageData,
                             HomePageFragment homeFragment, String refreshFrom) {
            this.pageData = pageData;
            fragmentRef = new WeakReference<>(homeFragment);
            this.refreshFrom = refreshFrom;
        }

        /**
         * The FAILED event is dispatched first. Then the error is classified: network errors as
         * "NE", service errors as "SE" plus the code (for example code 500 gives "SE500"), and
         * other errors by their cause.
         */
        @Override
        public void onFailure(GatewayException error) {
            HomePageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                PageContext2 context = MagexHelper.getContext(fragment.getPageKey());
                if (context != null) {
                    EventCenter dispatcher = context.getEventCenter();
                    if (dispatcher != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        dispatcher.dispatch(new LMagexEvent("LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", "page", params, null));
                    }
                }
            }
            if (error != null) {
                if (error.getErrorType() == ErrorType.NETWORK_ERROR) {
                    logCallbackCode("NE", error);
                    reportError(error, "NE");
                } else if (error.getErrorType() == ErrorType.SERVICE_ERROR) {
                    String tag = "SE" + error.getCode();
                    logCallbackCode(tag, error);
                    reportError(error, tag);
                } else {
                    // When the cause is a GatewayException and the fragment is still alive, the
                    // fragment shows the error itself and the method returns without logging. When
                    // the fragment is gone, logging below still runs, and super.onFailure is
                    // skipped.
                    if (error.getCause() != null &&
                            error.getCause() instanceof GatewayException) {
                        GatewayException gwError =
                                (GatewayException) error.getCause();
                        HomePageFragment fragment1 = fragmentRef.get();
                        if (fragment1 != null) {
                            String msg = gwError.getMessage();
                            // Code -600 counts as a network error only when the message equals one
                            // of the two literals, giving error type 1. For example, -600 with any
                            // other message gives 18.
                            boolean networkError = gwError.getCode() == -600 &&
                                    ("\u65e0\u7f51\u7edc".equals(msg) || "\u8bf7\u6c42\u8d85\u65f6".equals(msg));
                            fragment1.showError(
                                    networkError ? 1 : 18,
                                    gwError.getCode());
                            return;
                        }
                    } else {
                        super.onFailure(error);
                    }
                    // Only parse failures get a specific code: a fastjson JSONException becomes
                    // JE1, a Gson JsonParseException becomes JE2, and anything else stays UNKNOWN.
                    String code = "UNKNOWN";
                    if (error.getCause() instanceof JSONException) {
                        code = "JE1";
                    } else if (error.getCause() instanceof JsonParseException) {
                        code = "JE2";
                    }
                    logCallbackCode(code, error);
                    reportError(error, code);
                }
            }
        }

        @Override
        public void onSuccess(NetCall call, int statusCode, Object data) {
            // The cast requires the payload to be a HomePageModel or null. Both the cache path and
            // the subscriber pass one.
            onPageSuccess(call, statusCode, (HomePageModel) data);
        }

        /**
         * The SUCCESSFUL event is dispatched and the scene preload started before the LiveData
         * write, and the launch tracker brackets only the setValue call.
         */
        public void onPageSuccess(NetCall call, int statusCode, HomePageModel data) {
            HomePageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                PageContext2 context = MagexHelper.getContext(fragment.getPageKey());
                if (context != null) {
                    EventCenter dispatcher = context.getEventCenter();
                    if (dispatcher != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        dispatcher.dispatch(new LMagexEvent("LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", "page", params, null));
                    }
                }
            }
            preloadSceneData(refreshFrom, data);
            HomeLogger.flush();

            HomeLogger.trace(TAG, "page callback code:SUCCESS");
            LauncherTrace.begin("LiveDataSet2DrawMistData");
            LauncherLogger.log("home page pre live data set");
            LauncherTrace.begin("home-vm#setvalue");
            LaunchTimeTracker.markLiveDataSetStart(SystemClock.uptimeMillis());
            pageData.setValue(data);
            LaunchTimeTracker.markLiveDataSetEnd(SystemClock.uptimeMillis());
            LauncherTrace.end();
            LauncherLogger.log("home page live data set end");
        }

        /**
         * The error line is given a fixed text when there is no throwable, and the trace line adds
         * the stack trace.
         */
        private void logCallbackCode(String code, @Nullable Throwable throwable) {
            HomeLogger.error(code, throwable != null ? throwable.getMessage() : "message is null");
            HomeLogger.trace(TAG, "page callback code:" + code + ", stacktrace:" + HomeLogger.stackTraceOf(throwable));
        }

        /**
         * Only fields that are present go into the report, so a null error or empty code leaves
         * out its key.
         */
        private void reportError(@Nullable GatewayException error, @Nullable String code) {
            Map<String, Object> data = new HashMap<>();
            if (error != null) {
                data.put("errorMessage", error.getMessage());
            }
            if (!TextUtils.isEmpty(code)) {
                data.put("code", code);
            }
            ApmGodEye.onStage("NETWORK", "callback", data);
        }
    }

    /**
     * Inner class so that it can reach the fragment and location service of the view model. It
     * applies the same location-or-refresh rule as the account-change handler.
     */
    public class RefreshRunnable implements Runnable {
        final boolean forceRefresh;

        RefreshRunnable(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            if (FlexibleAssembleSwitch.getInstance().forceLocationRefresh() || TextUtils.isEmpty(getLocationService().getGeoHash())) {
                // Passes this runnable to the location refresh instead of refreshing the page.
                getLocationService().refresh(this, false);
                return;
            }
            if (homeFragment != null) {
                homeFragment.refreshPage("homepage-view-model", "refreshRunnable", true);
            }
        }
    }

}
