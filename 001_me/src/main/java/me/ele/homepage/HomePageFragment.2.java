package me.ele.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.address.HomeAddress;
import me.ele.address.util.AddressConfig;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.apm.StageTimer;
import me.ele.base.AppLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.StateCallbacks;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeUsableCalculator;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateManager;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.service.address2.AddressInfo;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.location.model.LocateResult;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

import mtopsdk.mtop.domain.MtopResponse;

@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ExtendedErrorViewController, FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateManager.LocateCallback {

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    public static final int DEFAULT_STATE = 1;

    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";

    private static boolean firstLaunch = true;

    public static final int FLAG_TWO = 2;
    private FloorRefreshManager floorRefreshManager;
    private LMagexView lmagexView;
    private PageContext2 lmagexPage;
    private EleErrorView errorView;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;
    private JSONObject cardFields;
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private HomeFragmentToolbar toolbar;

    private int clickMode = 0;
    private boolean firstLoad = true;
    private final AtomicBoolean layoutListenerAttached = new AtomicBoolean();

    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);

    private AddressSelector addressSelector = new AddressSelector();
    private boolean addressChanged = false;

    public boolean elderMode = false;

    public boolean dialogShowing = false;

    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private int addressState = 0;

    public static class EmptyMarker {
    }

    /**
     * 缓存渲染结束标记
     */
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    /**
     * 实时连接完成标记
     */
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);
    /**
     * 缓存及实时链接完成标记组合
     */
    private final BooleanResultCombiner cacheRealtimeCombiner = new BooleanResultCombiner();

    private void observeData() {
        HomePageTrace.launcher().end("pageCreate_observeData");
        HomePageTrace.launcher().begin("page_observeData_receiveCache");
        HomePageTrace.launcher().begin("page_observeData_receiveRealtime");
        
        // 监听 cache 渲染
        LoadStatus cache = HomePageState.cacheWork.get();
        // If a cache status is already set, it is handled right away on the calling thread.
        // Otherwise the observer is registered, and values are delivered through the main handler.
        if (null != cache) {
            cacheObserver.onChanged(cache);
        } else {
            HomePageState.cacheWork.observe(this, cacheObserver, HomePageThreads.getMainHandler());
        }
        // 链接完成时机
        Observable.zip(cacheRenderReceiver, realtimeReceiver, cacheRealtimeCombiner)
                  .observeOn(HomePageThreads.Schedulers2.getComputeScheduler())
                  .subscribe(realtimeConsumer);
        HomePageState.cacheRenderDone.bind(this, cacheRenderReceiver);
        HomePageState.realtimeWork.bind(this, realtimeReceiver);
    }

    /**
     * 同步状态到主线程
     *
     * @param status 首页状态
     */
    private void preloadToMainThread(LoadStatus status) {
        // Only a realtime status sets dialogShowing; nothing in this method resets it.
        if (!status.repository.isCache) {
            dialogShowing = true;
        }
        Log.i("HomePageFragment", "preloadToMainThread: %s", status);

        // 更新 PageLoader 状态
        PageLoader pageLoader = HomePageUtils.getCachedInstance(PageLoader.class);
        // PageLoader state is 1 for a realtime status and 0 for a cached one.
        pageLoader.setState(!status.repository.isCache ? 1 : 0);

        if (status.repository.isSuccess()) {
            handlePreloadSuccess(status.repository);
        } else {
            handlePreloadFailure(status);
        }
    }

    /**
     * 处理预加载成功的状态
     */
    private void handlePreloadSuccess(@NonNull PageEntity repository) {
        AppLogger.logInfo("HomePage","HomePageFragment","handlePreloadSuccess start");
        PageEntity page = repository;

        HomeMutualTaskHelper.getInstance().checkFirstStartToday(lmagexPage.getContext());

        // Only a realtime success applies the page location as the current address. A cached page
        // can show its address text only when the toolbar exists, the config allows it, no locate
        // status is set yet, and the text is non-empty.
        if (!repository.isCache && page.isSuccess()) {
            StrategyManager.applyAddress(page.location, true, false);
        } else if (toolbar != null) {
            boolean enable = HomeConfigManager.getInstance().isCacheAddressShowEnabled();
            if (enable && page.isSuccess() && page.isCache && AddressSelector.locateStatus == null) {
                String address = StrategyManager.getAddressText(page.location);
                if (!TextUtils.isEmpty(address)) {
                    toolbar.showGetAddress(address);
                }
            }
        }

        // Realtime results only; setupAddress2 returns at once if it has already run.
        if (!repository.isCache) {
            setupAddress2();
        }

        // The accuracy prompt needs all three conditions: LocateMonitor off, the A/B value
        // enabled, and location permission granted.
        if (!LocateMonitor.enabled && isAddressAccuracyEnabled() && LbsPermissionUtils.isLocationPermissionGranted()) {
            new AddressSelector().requestAndShowWithToolbar(getContext(), "0", this, toolbar, new AddressSelector.AddressCallback() {
                @Override
                public void onDialogShown() {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");
                }

                @Override
                public void onError(MtopResponse response) {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                    // An empty data object marks addressState as 1 and opens address search with
                    // no_address set.
                    if (response != null && response.getDataJsonObject().length() <= 0) {
                        HomePageFragment.this.addressState = 1;
                        RouteRequest.newBuilder(HomePageFragment.this.getContext(), "eleme://search_address").putParam("no_address", Boolean.valueOf(true)).open();
                    }
                }
            });
        }
        HomePageTracker2.getInstance().putCurrentTime("updateHomepage");
        // The feed request uses the current geohash from the location service, with "boot" as the
        // source.
        requestFeedsWithRepository("boot", String.format("%s#%s", "HomePageFragment", "handlePreloadSuccess"), homePageViewModel.getLocationService().getGeohash(), false, false, repository, "preRequest");

        AppLogger.logInfo("HomePage", "HomePageFragment", "enableMultiAddressTip=" + HomeConfigManager.getInstance().isMultiAddressTipEnabled());
        if (HomeConfigManager.getInstance().isMultiAddressTipEnabled()) {
            final PageEntity entity = repository;
            // This is posted to the UI handler, so the fragment view may already be gone; rootView
            // is checked before the bubble is shown. The bubble appears only for a MULTIPLE locate
            // match.
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocationBundle locationBundle = entity.location;
                    if (locationBundle != null && locationBundle.addressForLocate != null
                            && LocateResult.LocateMatchType.MULTIPLE == locationBundle.addressForLocate.getLocateMatchType()) {
                        final View rootView = HomePageFragment.this.getView();
                        if (rootView != null) {
                            HomePageFragment.this.locationHelper.showMultiAddressBubble(rootView, HomePageFragment.this.toolbar);
                        }

                        AppLogger.logInfo("HomePage", "HomePageFragment", "enableMultiAddressTip is true, locationAddressType: " + locationBundle.addressForLocate.getLocateMatchType());
                    }
                }
            });
        }

        // 精确位置点击事件
        if (!repository.isCache) {
            // The precise-location dialog is offered only for realtime results, not for cache.
            locationHelper.showPrecisePermissionDialog(getContext(), getEleService(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LbsPermissionUtils.requestLocationPermission(HomePageFragment.this.getContext(), new LbsPermissionUtils.PermissionCallback() {
                        @Override
                        protected void onFinished(boolean applied) {
                            if (applied) {
                                // addressChanged is set before the settings screen opens, so the
                                // change is recorded before the user leaves.
                                HomePageFragment.this.addressChanged = true;
                                LocationGuideDialogs.openLocationSettings(HomePageFragment.this.getContext());
                            }
                        }

                        @Override
                        protected void onGranted() {
                            // With enabled false, this only requests the address if the location
                            // switch is on. The floating guide is never shown from here.
                            HomePageFragment.this.setEnabledState(false);
                        }
                    });
                }
            });
        }
        AppLogger.logInfo("HomePage","HomePageFragment","handlePreloadSuccess end.");
    }

    public boolean isAddressAccuracyEnabled() {
        final String ENABLE_ADDRESS_ACCURACY = "enable_address_accuary";
        // The default value is "1", so accuracy stays enabled unless the experiment returns a
        // different value.
        return "1".equals(AbTestHelper.getActivatedValueNew(ENABLE_ADDRESS_ACCURACY, "strategy", "1"));
    }

    private void handlePreloadFailure(LoadStatus status) {
        final String errorCode = status.code;

        // This runs before the empty-code check, so the address ViewModel is set up even when the
        // failure has no code.
        setupAddress2();

        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        // Five network-type codes go to the else branch, which shows a toast or an error view.
        // Every other non-empty code is handled as a location failure.
        if (!"REALTIME_FAIL_LOCATION_NETWORK".equals(errorCode) && !"REALTIME_FAIL_LOCATION_COMPENSATION".equals(errorCode)
                && !"REALTIME_FAIL_NETWORK".equals(errorCode) && !"REALTIME_FAIL_FLOW_LIMIT".equals(errorCode)
                && !"REALTIME_FAIL".equals(errorCode)) {
            // Permission and location-off codes always take the address-selector path. So does any
            // code at all when locate-page improvement is enabled.
            if (!"REALTIME_FAIL_PERMISSION".equals(errorCode) && !"REALTIME_FAIL_LOCATION_OFF".equals(errorCode)
                    && !AddressConfig.getInstance().isLocatePageImproveEnabled()) {
                if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else {
                    showLocateFailure(errorCode);
                }
            } else if (getAccountService().isLogin()) {
                addressSelector.requestAndShow(getContext(), errorCode, this, new AddressSelector.AddressCallback() {
                    @Override
                    public void onDialogShown() {
                        AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");

                    }

                    @Override
                    public void onError(MtopResponse response) {
                        AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                        // An empty data object opens the change-address page and sets elderMode.
                        // The locate-fail view is shown in every case.
                        if (response != null && response.getDataJsonObject().length() <= 0) {
                            HomePageUtils.openChangeAddress(HomePageFragment.this.getActivity());
                            HomePageFragment.this.elderMode = true;
                        }
                        HomePageFragment.this.showLocateFailView(errorCode);
                    }
                });
            } else {
                // When not logged in, no selector request is made. The user is sent straight to
                // change address, and elder builds also show error view 2.
                HomePageUtils.openChangeAddress(getActivity());
                elderMode = true;
                if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                }
            }

            // This runs after every location-failure path. It reports the failed locate and clears
            // any HomeAddress kept by the location service.
            LocateMonitor.reportBizLocate(false, null, null);
            HomePageViewModelV2 viewModel = homePageViewModel;
            if (viewModel != null) {
                AddressInfo addressInfo = viewModel.getLocationService().getAddressInfo();
                if (addressInfo instanceof HomeAddress) {
                    ((HomeAddress) addressInfo).reset();
                }
            }
        } else {
            boolean toastError = shouldToastError(status.repository);
            int type = 0;
            Context context = getContext();
            // Type -1 cannot occur here, because only the five codes checked above reach this
            // switch. Types 3 and 4 fall through to the default case.
            switch (errorCode) {
                case "REALTIME_FAIL_LOCATION_NETWORK":
                    type = 0;
                    break;
                case "REALTIME_FAIL_LOCATION_COMPENSATION":
                    type = 1;
                    break;
                case "REALTIME_FAIL_FLOW_LIMIT":
                    type = 2;
                    break;
                case "REALTIME_FAIL_NETWORK":
                    type = 3;
                    break;
                case "REALTIME_FAIL":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                    // For location-network and compensation errors, the toolbar also shows the
                    // locate-fail text. It does this whether the error was shown as a toast or an
                    // error view.
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                    } else {
                        showErrorView(10);
                    }
                    toolbar.showLocateFail("地址出错了");
                    break;
                case 2:
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_rate_limit_title);
                    } else {
                        showErrorView(19);
                    }
                    break;
                default:
                    if (toastError) {
                        HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                    } else {
                        showErrorView(1);
                    }
                    break;
            }
        }
    }

    @Override
    public FloatingGuidePresenter getPresenter() {
        return floatingGuidePresenter;
    }

    /**
     * 首页可交互后延迟执行实时渲染结束回调，只执行一次
     *
     * @param repository 首页状态
     */
    private void scheduleRenderFinish(final PageEntity repository) {
        // compareAndSet makes this run at most once per fragment instance, even if it is called
        // from more than one thread. Later calls return without scheduling anything.
        if (!layoutListenerAttached.compareAndSet(false, true)) {
            return;
        }

        final PageEntity page = repository;

        HomeUsableCalculator.UsableListener listener = new HomeUsableCalculator.UsableListener() {
            @Override
            public void onUsable(long time) {
                // The online-render stage and traces are recorded only for preloaded pages. The
                // delayed finish callback is posted in every case.
                boolean isOnlinePreload = page != null && page.preload;
                if (isOnlinePreload) {
                    StageTimer.markStage("Online_Render_Finish");
                    HomePageTrace.launcher().end("preloadStart_apmFinishRealtime");
                    HomePageTrace.launcher().end("pageCreate_apmFinishRealtime");
                    HomePageTrace.launcher().end("page_setData_apmFinishRealtime");
                    HomePageTrace.launcher().flush();
                    HomePageTracker2.getInstance().putCurrentTime("homepageInteractive");
                    HomePageTracker2.getInstance().putCurrentTime("realTimeEnd",true);
                }
                // 首页可用后按配置延迟触发实时渲染结束回调
                int delay = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getOnlineDelayTimeout(), new int[]{200, 400, 600});
                HomePageThreads.getPreloadHandler().postDelayed(HomePageFragment.this.realtimeRenderFinishRunnable, delay);
            }
        };

        HomeUsableCalculator calculator = new HomeUsableCalculator(listener);
        calculator.start();
    }

    @Override
    public boolean onBackPressed() {
        FloorRefreshManager manager = floorRefreshManager;
        // While a floor animation runs, back scrolls to top and consumes the event. Otherwise it
        // returns false.
        if (manager != null && manager.isFloorAnimating()) {
            floorRefreshManager.animateBackToTop();
            return true;
        }
        return false;
    }

    /**
     * 初始化地址 ViewModel 并监听地址状态变化，只执行一次
     */
    private void setupAddress2() {
        // addressViewModel is assigned only further down, so the callbacks and observer are built
        // once. Later calls return at once.
        if (addressViewModel != null) {
            return;
        }
        AppLogger.logInfo("HomePage","HomePageFragment","setupAddress start");

        HomePageTrace.begin("HomePageFragment#setupAddress");

        // Listener keys: 1 is address change, 0 is success, -1 is failure.
        final StateCallbacks<AddressViewModel.AddressState> callbacks = new StateCallbacks<>("Address");

        // 支持地址变化监听
        callbacks.addListener(1, new AddressChangeConsumer());

        // 支持地址获取成功监听
        callbacks.addListener(0, new AddressSuccessConsumer());

        // 支持地址获取失败监听
        callbacks.addListener(-1, new AddressErrorConsumer());

        Observer<AddressViewModel.AddressState> addressObserver = new Observer<AddressViewModel.AddressState>() {
            @Override
            public void onChanged(@Nullable AddressViewModel.AddressState addressState) {
                handleAddress(addressState);
            }

            public void handleAddress(@Nullable AddressViewModel.AddressState addressState) {
                AppLogger.logInfo("HomePage","HomePageFragment","setupAddress()#onChanged(), address: %s", new Object[]{addressState});
                callbacks.dispatch(addressState, -1);
            }
        };

        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
        // The ViewModel is added as a lifecycle observer before its LiveData is observed and it is
        // registered with the activity.
        getLifecycle().addObserver(addressViewModel);
        addressViewModel.getAddressLiveData().observe(this, addressObserver);
        addressViewModel.setFragment(this);
        addressViewModel.register(getActivity());

        HomePageTrace.end();
        AppLogger.logInfo("HomePage","HomePageFragment","setupAddress end.");
    }

    @Override
    public void setEnabledState(boolean enabled) {
        AppLogger.logDebug("HomePage","HomePageFragment","onLbsPermissionGranted");
        // An enabled location switch always triggers an address request, whatever the argument.
        // The guide view is shown only when the switch is off and enabled is true.
        if (LocationSwitcherUtil.isLocationSwitchOn(getContext())) {
            requestAddress();
        } else if (enabled) {
            FloatingGuidePresenter presenter = this.floatingGuidePresenter;
            if (presenter != null) {
                presenter.handleGuideView(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LMagexView view = lmagexView;
        if(view != null) {
            view.onConfigurationChanged(newConfig);
        }
    }


    private void showLocateFailure(final String errorCode) {
        showLbsErrorView(errorCode);

        // The LBS error view is always shown first. A logged-in user then gets the selector, and
        // the fail view only if it errors; other users get the fail view directly.
        if (getAccountService().isLogin()) {
            addressSelector.requestAndShow(getContext(), errorCode, this, new AddressSelector.AddressCallback() {
                @Override
                public void onDialogShown() {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onShowed");

                }

                @Override
                public void onError(MtopResponse response) {
                    AppLogger.logInfo("HomePage","HomePageFragment","showLbsGuide, onFail");
                    if (response != null && response.getDataJsonObject().length() <= 0) {
                        HomePageUtils.openChangeAddress(HomePageFragment.this.getActivity());
                        HomePageFragment.this.elderMode = true;
                    }
                    HomePageFragment.this.showLocateFailView(errorCode);
                }
            });
        } else {
            showLocateFailView(errorCode);
        }
    }

    private void trackUnreachedFence(String errorCode) {
        // This tracks only the unreachable-fence code. The type is empty when there are no card
        // fields or reading the field throws.
        if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(errorCode)) {
            Map<String, String> ext = new HashMap<>();
            String type = "";
            JSONObject fields = this.cardFields;
            if (fields != null) {
                try {
                    type = fields.getString("unreachedFenceType");
                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";
                }
            }
            ext.put("type", type);
            // Two exposure events are sent with the same ext: one with an empty second SPM part,
            // one with "dx363476".
            UTTrackerUtil.trackExpo(this.toString(), ext, new SpmTail("cx238340", ""));
            UTTrackerUtil.trackExpo(this.toString(), ext, new SpmTail("cx238340", "dx363476"));

        }
    }

    /**
     * 缓存及实时链接完成标记组合
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {

        /**
         * The Boolean from the cache-render side only gates timing and is dropped. The realtime
         * LoadStatus is passed on unchanged.
         */
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return loadStatus;
        }
    }

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            // On an address change, any error view is cleared before loading is shown.
            HomePageFragment.this.clearErrorView();
            HomePageFragment.this.showLoading();
        }
    }
}
