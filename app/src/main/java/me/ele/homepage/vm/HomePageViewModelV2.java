/*
 * Drives the home page's data: it builds home-page requests, subscribes to them with RxJava, and
 * publishes each resulting PageEntity through one MutableLiveData that the fragment observes.
 * requestPageWithParams picks one of three paths: show a supplied preload, send a direct request,
 * or ask LauncherHomeManager whether to reuse, wait for or reissue the launcher's request. Every
 * subscription goes through the shared success, error and complete callbacks, and only one is held
 * at a time in disposable. The lifecycle callbacks register on the EventBus at create and tear
 * everything down at destroy, and order-success, login, logout and entry-editing events trigger
 * refreshes in between.
 */
package me.ele.homepage.vm;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import me.ele.address.LbsPermissionUtils;
import me.ele.base.AppLogger;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.report.SmartUIInterceptor;
import me.ele.homepage.floating.guide.FloatingGuideView;
import me.ele.homepage.launcher.LauncherHomeManager;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.repository.HomePageShadowService;
import me.ele.homepage.repository.HomepageRequestParams;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.shop.extra.OrderSuccessEvent;
import me.ele.service.shopping.holders.TextPair;

public class HomePageViewModelV2 extends ViewModel implements LifecycleObserver {

    private static final String TAG = "HomePageViewModelV2";

    /**
     * Names of events posted to the fragment through postLMagexEvent: REFRESH_EVENT just before a
     * request is subscribed, then the success or failed event when a page or an error arrives.
     */
    public static final String REFRESH_SUCCESS_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL";
    public static final String REFRESH_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH";

    public static final String REFRESH_FAILED_EVENT = "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED";

    /**
     * Compared with TextPair titles in onEvent(TextPair); only a match triggers a refresh.
     */
    private static final String WEEX_MAIN_ENTRY_EDITING_FINISHED_EVENT = "WeexCustomizedMainEntryDidFinishingEditing";

    private final HomePageShadowService repository = new HomePageShadowService(this);

    /**
     * Single channel to the UI: loading placeholders, preloads, fetched pages and error pages all
     * go through setValue here, so whichever is set last is what observers keep.
     */
    private final MutableLiveData<PageEntity> liveData = new MutableLiveData<>();

    private AccountFacade userService;

    private AddressService locationService;

    private PageLoader homePageService;

    /**
     * Subscription of the in-flight request; disposeLastRequest cancels and clears it before each
     * new request and at destroy.
     */
    private Disposable disposable;

    /**
     * Set by the fragment and cleared at ON_DESTROY; every use checks for null because callbacks,
     * events and the delayed runnable can arrive after that.
     */
    private HomePageFragment fragment;

    public void setFragment(HomePageFragment fragment) {

        this.fragment = fragment;
    }

    public MutableLiveData<PageEntity> getLiveData() {
        return liveData;
    }

    public HomePageShadowService getRepository() {
        return repository;
    }

    /**
     * Service lookups are lazy: the result of HomePageUtils.getCachedInstance is kept in the
     * field, so later calls skip the lookup unless it returned null.
     */
    public AccountFacade getUserService() {
        if (userService == null) {
            userService = HomePageUtils.getCachedInstance(AccountFacade.class);
        }
        return userService;
    }

    public AddressService getLocationService() {
        if (locationService == null) {
            locationService = HomePageUtils.getCachedInstance(AddressService.class);
        }
        return locationService;
    }

    /**
     * Requires the PageLoader registered with HomePageUtils to be a LauncherHomeManager; any other
     * implementation makes the cast throw ClassCastException.
     */
    private LauncherHomeManager getHomePageService() {
        if (homePageService == null) {
            homePageService = HomePageUtils.getCachedInstance(PageLoader.class);
        }
        return (LauncherHomeManager) homePageService;
    }

    /**
     * Publishes a fresh state-10 placeholder, the same loading page requestPageWithParams shows
     * when showLoading is set.
     */
    public void showLoadingState() {
        PageEntity loadingPage = PageEntity.newInstance(10);
        liveData.setValue(loadingPage);
    }

    /**
     * Same as requestPageWithParams with no extra page parameters.
     */
    public void requestPage(String from, String invoke, String geoHash, boolean needRgc, boolean showLoading, PageEntity preload, boolean allowUsePreload, String refreshSource) {
        requestPageWithParams(from, invoke, geoHash, needRgc, showLoading, preload, allowUsePreload, refreshSource, null);
    }

    /**
     * Steps run in a fixed order: clear the interceptor cache and set the static needRgc flag,
     * optionally show loading, cancel the previous subscription, then choose a path. A non-null
     * preload wins over everything and sends nothing; allowUsePreload false forces a direct
     * request; otherwise the launcher's state decides. Example: OrderSuccessEvent passes preload
     * null and allowUsePreload false, so it shows a loading page and then takes the direct path.
     */
    public void requestPageWithParams(String from, String invoke, String geoHash, boolean needRgc, boolean showLoading, PageEntity preload, boolean allowUsePreload, String refreshSource, HashMap<String, List<String>> extraParams) {
        String trace = String.format("request, from:%s, invoke:%s, geoHash:%s, needRgc:%s, showLoading:%s, allowUsePreload:%s", from, invoke, geoHash, needRgc, showLoading, allowUsePreload);
        Log.e(TAG, new RuntimeException(trace));
        SmartUIInterceptor.clearCache();
        // Static flag shared with AddressProcessor; the success, error and complete callbacks all
        // set it back to false.
        AddressProcessor.needRgc = needRgc;
        if (showLoading) {
            liveData.setValue(PageEntity.newInstance(10));
        }
        // Cancelling before subscribing keeps a slower earlier response from overwriting the page
        // chosen by this call.
        disposeLastRequest();
        LauncherHomeManager launcherHomeManager = getHomePageService();
        // Returns without a request, without REFRESH_EVENT and with disposable left null, so the
        // preload or loading page is all the UI receives from this call.
        if (preload != null) {
            // state 10: the preload is still loading
            if (preload.state == 10) {
                liveData.setValue(PageEntity.newInstance(10));
                AppLogger.logInfo("HomePage", TAG, "requestPage, preload.state is loading");
            } else {
                liveData.setValue(preload);
                AppLogger.logInfo("HomePage", TAG, "requestPage, preload isn't null");

            }
            return;
        }
        // Direct path: params carry geoHash and needRgc, the refresh source, the debug origin and,
        // when given, extraParams serialised to JSON under lhomeCustomFeature; the request
        // subscribes on the IO scheduler and results are observed on the compute scheduler.
        if (!allowUsePreload) {
            AppLogger.logInfo("HomePage", TAG, "allowUsePreload is false, direct request");
            if (fragment != null) {
                fragment.postLMagexEvent(REFRESH_EVENT, new HashMap<>());
            }
            HomepageRequestParams params = new HomepageRequestParams(false, geoHash, needRgc);
            params.addPageParam("refreshSource", refreshSource);
            if (extraParams != null) {
                params.addPageParam("lhomeCustomFeature", JSON.toJSONString(extraParams));
            }
            params.addDebugParam("refreshFrom", from);
            params.addDebugParam("invoke", invoke);
            params.bindGpsLatlngToBizInfo(getLocationService());
            disposable = HomePageServiceV2.observeHomePage(params).subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).observeOn(HomePageThreads.Schedulers2.getComputeScheduler()).subscribe(successConsumer, errorConsumer, completeAction);
            return;
        }

        // The current login state is passed in; any value other than the three cases below leaves
        // requestObservable null and the method ends without subscribing or posting REFRESH_EVENT.
        int state = launcherHomeManager.computeCount(getUserService().isLoggedIn());
        Observable<PageEntity> requestObservable = null;
        switch (state) {
            case 17: // GET: reuse the launcher's request
                AppLogger.logInfo("HomePage", TAG, "LauncherHomeService GET");
                requestObservable = launcherHomeManager.observePages();
                break;
            case 19: // WAIT: the launcher's request is still running
                // Nothing is subscribed here, so liveData keeps whatever it held, including the
                // loading page when showLoading was set.
                AppLogger.logInfo("HomePage", TAG, "LauncherHomeService WAIT");
                break;
            case 18: // RELOAD: issue a new request
                AppLogger.logInfo("HomePage", TAG, "LauncherHomeService RELOAD");
                // Unlike the other paths, a reload also asks for RGC when
                // AddressProcessor.justLookAround is set; completeAction clears that flag
                // afterwards.
                boolean reloadRgc = AddressProcessor.justLookAround || needRgc;
                HomepageRequestParams params = new HomepageRequestParams(false, geoHash, reloadRgc);
                params.addPageParam("refreshSource", refreshSource);
                params.addDebugParam("refreshFrom", from);
                params.addDebugParam("invoke", invoke);
                if (extraParams != null) {
                    params.addPageParam("lhomeCustomFeature", JSON.toJSONString(extraParams));
                }
                params.bindGpsLatlngToBizInfo(getLocationService());
                requestObservable = HomePageServiceV2.observeHomePage(params)
                        .subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).observeOn(HomePageThreads.Schedulers2.getComputeScheduler());
                break;
            default:
                break;
        }
        // GET and RELOAD both end in one subscription through the shared callbacks, with
        // REFRESH_EVENT posted first.
        if (state == 18 || state == 17) {
            if (fragment != null) {
                fragment.postLMagexEvent(REFRESH_EVENT, new HashMap<>());
            }

            // Fallback when the launcher gave no observable for GET: builds a request like the
            // direct path, using needRgc alone without justLookAround.
            if (requestObservable == null) {
                AppLogger.logInfo("HomePage", TAG, "Repeat check, create requestObservable");
                HomepageRequestParams params = new HomepageRequestParams(false, geoHash, needRgc);
                params.addPageParam("refreshSource", refreshSource);
                params.addDebugParam("refreshFrom", from);
                params.addDebugParam("invoke", invoke);
                if (extraParams != null) {
                    params.addPageParam("lhomeCustomFeature", JSON.toJSONString(extraParams));
                }
                params.bindGpsLatlngToBizInfo(getLocationService());
                requestObservable = HomePageServiceV2.observeHomePage(params)
                        .subscribeOn(HomePageThreads.Schedulers2.getIoScheduler()).observeOn(HomePageThreads.Schedulers2.getComputeScheduler());
            }
            AppLogger.logInfo("HomePage", TAG, "Repeat check, subscribe requestObservable");
            disposable = requestObservable.subscribe(successConsumer, errorConsumer, completeAction);
        }
    }

    /**
     * Runs for each emitted page: posts success or failed to the fragment according to
     * page.isSuccess, then publishes the page. The LaunchMonitor timestamps bracket setValue,
     * which notifies active observers synchronously, so the measured interval includes their
     * handling.
     */
    private final Consumer<PageEntity> successConsumer = new Consumer<PageEntity>() {
        @Override
        public void accept(PageEntity page) throws Exception {
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "next is invoked");
            HomePageFragment fragment = HomePageViewModelV2.this.fragment;
            if (fragment != null) {
                if (page.isSuccess()) {
                    fragment.postLMagexEvent(REFRESH_SUCCESS_EVENT, new HashMap<>());
                } else {
                    fragment.postLMagexEvent(REFRESH_FAILED_EVENT, new HashMap<>());
                }
            }
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "next live data set start");
            LaunchMonitor.setHomeLiveDataStartTime(SystemClock.uptimeMillis());
            liveData.setValue(page);
            LaunchMonitor.setHomeDataEndTime(SystemClock.uptimeMillis());
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "next live data set end");
            // Once a page arrives RGC is no longer requested, even if the stream emits again.
            AddressProcessor.needRgc = false;
        }
    };

    /**
     * Turns a request failure into a tracked error report, a failed event and a page from
     * newInstance(0) with code 0, so observers still receive a value for the failed request.
     */
    private final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            AppLogger.logErrorThrowable("HomePage", TAG, e, "error is invoked");
            HomePageTracker.reportError(e);
            HomePageFragment fragment = HomePageViewModelV2.this.fragment;
            if (fragment != null) {
                fragment.postLMagexEvent(REFRESH_FAILED_EVENT, new HashMap<>());
            }
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "error live data set start");
            PageEntity page = PageEntity.newInstance(0);
            page.code = 0;
            liveData.setValue(page);
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "error live data set end");
            AddressProcessor.needRgc = false;
        }
    };

    /**
     * RxJava calls this only on normal completion, never after an error, so justLookAround stays
     * set when a request fails.
     */
    private final Action completeAction = new Action() {
        @Override
        public void run() throws Exception {
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "mComplete is invoked");
            AddressProcessor.needRgc = false;
            AddressProcessor.justLookAround = false;
        }
    };

    /**
     * Always nulls the field, so a second call, or a call with nothing in flight, does nothing.
     */
    private void disposeLastRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            AppLogger.logWarn("HomePage", TAG, "dispose the last subscribe");
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * Registers the onEvent handlers below; greenrobot EventBus delivers each posted event to the
     * onEvent method whose parameter type matches.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onPageCreate() {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onCreate");
        EventBus.getDefault().register(this);
    }


    /**
     * Removes the pending login refresh first so it cannot run later against a cleared fragment,
     * then unregisters, drops the fragment and cancels the in-flight request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onPageDestroy() {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onDestroy");
        MainHandler2.uiHandler.removeCallbacks(refreshRunnable);
        EventBus.getDefault().unregister(this);
        fragment = null;
        disposeLastRequest();
    }

    /**
     * Deferred refresh after login. With login address refresh enabled, or no city id yet, it asks
     * the address service to refresh only when location permission is granted, otherwise it just
     * logs; with a city id and the flag off, it prepares the fragment for the logged-in state and
     * refreshes it directly.
     */
    public static class RefreshRunnable implements Runnable {

        final HomePageViewModelV2 viewModel;
        final boolean force;

        public RefreshRunnable(HomePageViewModelV2 viewModel, boolean force) {
            this.viewModel = viewModel;
            this.force = force;
        }

        @Override
        public void run() {
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "refreshRunnable running start");
            AddressService addressService = viewModel.getLocationService();
            String geoHashInfo = addressService.getCityId();
            boolean enableLoginAddressRefresh = HomeConfigManager.getInstance().isLoginRefreshAddress();
            AppLogger.logInfoFormat("HomePage", "HomePageViewModelV2", "enableLoginAddressRefresh: %s, geohash: %s", enableLoginAddressRefresh, geoHashInfo);
            if (enableLoginAddressRefresh || TextUtils.isEmpty(geoHashInfo)) {
                if (LbsPermissionUtils.isLocationPermissionGranted()) {
                    AppLogger.logInfo("HomePage", "HomePageViewModelV2", "refreshRunnable, requestAddress");
                    addressService.setAutoRefresh(this, false);
                } else {
                    AppLogger.logInfo("HomePage", "HomePageViewModelV2", "refreshRunnable, requestAddress no lbs permission");
                }
            } else {
                if (viewModel.fragment != null) {
                    AppLogger.logInfo("HomePage", "HomePageViewModelV2", "refreshRunnable, scroll2TopAndRefreshing");
                    viewModel.fragment.whenLoginRequest();
                    viewModel.fragment.onRefresh2("HomePageViewModelV2", "refreshRunnable", "userLogin");
                }
            }
            AppLogger.logInfo("HomePage", "HomePageViewModelV2", "refreshRunnable running end");
        }
    }

    /**
     * One shared instance, so removeCallbacks in onEvent(UserLoginEvent) and onPageDestroy cancels
     * exactly what was posted.
     */
    private final Runnable refreshRunnable = new RefreshRunnable(this, false);

    /**
     * Direct path with a loading page: no preload, allowUsePreload false, needRgc false, keyed on
     * the current city id.
     */
    public void onEvent(OrderSuccessEvent event) {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onEvent, OrderSuccessEvent");
        String geoHash = getLocationService().getCityId();
        requestPage("OrderSuccess", String.format("%s#%s", TAG, "OrderSuccessEvent"), geoHash, false, true, null, false, "orderSuccess");
    }

    /**
     * Reacts only while the fragment reports dialogShowing. Removing first keeps at most one
     * refresh pending across repeated login events; the delay is the configured one when the
     * floating guide asks for a delay and the config enables it, otherwise 100 ms.
     */
    public void onEvent(UserLoginEvent event) {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onEvent, UserLoginEvent");
        AppLogger.logInfoFormat("HomePage", "HomePageViewModelV2", "UserLoginEvent, requestAddress: %s", fragment != null && fragment.dialogShowing);
        if (fragment != null && fragment.dialogShowing) {
            MainHandler2.uiHandler.removeCallbacks(refreshRunnable);
            if (FloatingGuideView.needDelayHomeRequest && HomeConfigManager.getInstance().isHomeRefreshDelayEnabled()) {
                MainHandler2.uiHandler.postDelayed(refreshRunnable, HomeConfigManager.getInstance().getHomeRefreshDelayTime());
            } else {
                MainHandler2.uiHandler.postDelayed(refreshRunnable, 100L);
            }
        }
    }

    /**
     * Same decision as RefreshRunnable but run immediately and without whenLoginRequest: refresh
     * the address when configured or when no city id exists, otherwise refresh the fragment.
     */
    public void onEvent(UserLogoutEvent event) {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onEvent, UserLogoutEvent");
        boolean enableLoginAddressRefresh = HomeConfigManager.getInstance().isLoginRefreshAddress();
        AppLogger.logInfo("HomePage", "HomePageViewModelV2", "enableLoginAddressRefresh=" + enableLoginAddressRefresh);
        if (enableLoginAddressRefresh || TextUtils.isEmpty(getLocationService().getCityId())) {
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                getLocationService().setAutoRefresh(this, false);
            } else {
                AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onEvent, UserLogoutEvent, no lbs permission");
            }
        } else {
            if (fragment != null) {
                fragment.onRefresh2("HomePageViewModelV2", "UserLogoutEvent", "userLogout");
            }
        }
    }

    /**
     * Only the entry-editing-finished title triggers a request; it takes the direct path without a
     * loading page.
     */
    public void onEvent(TextPair event) {
        AppLogger.logDebug("HomePage", "HomePageViewModelV2", "onEvent, WeexEvent");
        if (WEEX_MAIN_ENTRY_EDITING_FINISHED_EVENT.equals(event.getTitle())) {
            String geoHash = getLocationService().getCityId();
            requestPage("weexMainEntryEndEditing", String.format("%s#%s", TAG, "WeexEvent"), geoHash, false, false, null, false, "actionChannelRefresh");
        }
    }
}
