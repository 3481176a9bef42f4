package me.ele.homepage;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lwalle.Walle;
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.MainHandler2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTail;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.SettingsCallback;
import me.ele.address.util.AddressConfig;
import me.ele.homepage.emagex.card.scene.SceneCardBiz;
import me.ele.homepage.emagex.card.scenev2.SplashSceneCardBiz;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateObserver;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.router.UrlRouter;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ExtendedErrorViewController, FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateObserver.LocateCallback {

    public static final int DEFAULT_STATE = 1;

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";
    protected ShopBizService backgroundBiz;
    public FloatingGuidePresenter floatingGuidePresenter;
    private PageContext2 lmagexPage;
    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;
    private LocationPermissionHelper guideDialog;
    private JSONObject cardFields;
    private String locationErrorText;
    private BackgroundFrameLayout backgroundLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private ContentLoadingLayout contentLoadingLayout;
    private int clickMode = 0;
    private boolean firstLoad = true;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private boolean addressChanged = false;
    private boolean isFixedHeader = false;
    public boolean elderMode = false;
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    /**
     * Long.MAX_VALUE makes current - lastUpdateTime negative, so refreshByAccessTime never
     * triggers a timed request until this field holds a real change time.
     */
    private long lastUpdateTime = Long.MAX_VALUE; // 定位变更的时间
    private boolean addressStampPending = false;
    private String lastAddressId = "";
    public boolean dialogShowing = false;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    private boolean lbsErrorShown = false;
    private int addressState = 0;
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);

    /**
     * 展示LBS错误页
     */
    private void showLbsErrorView(final String errorCode) {
        // The LMagex page is notified before the native guide is drawn over it.
        postLMagexEvent("LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", new HashMap());
        this.locationErrorText = errorCode;
        lbsErrorShown = true;
        toolbar.setHasError(true);
        trackUnreachedFence(errorCode);
        hideLoading();

        HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        locationHelper.showLbsErrorGuide(contentLoadingLayout, toolbar, errorCode, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAddress();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addressChanged = true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFixedHeader = true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                locationHelper.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {

                    @Override
                    public void onFailed2() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        // A failed visitor-location request shows this same error view again, with
                        // a permission error code.
                        showLbsErrorView("REALTIME_FAIL_PERMISSION");
                    }

                    @Override
                    public void onSuccess9(String json) {
                        // Marks the result as a look-around location before onResult handles it as
                        // a location update.
                        AddressProcessor.justLookAround = true;
                        String msg = String.format("%s#%s#%s", "HomePageFragment", "showLbsErrorView", "onSuccess");
                        onResult("locationUpdate", msg, json, false, true, "locationUpdate");
                    }
                });
            }
        }, cardFields);
        // The refresh layout is hidden so that only the LBS guide is visible.
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 定位失败原因展示
     */
    private void showLocateFailView(String errorCode) {
        // No listener is passed for the manual-address button here, unlike the dialog opened from
        // onStart.
        locationHelper.showLocateFailDialog(getContext(), errorCode, new SettingsCallback() {
            @Override
            public void onGoSettings() {
                isFixedHeader = true;
            }
        }, null);
        if (toolbar != null) {
            toolbar.showLocateFail(locationHelper.getLocateFailTip(errorCode));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes the isWeex_homePage key off the calling thread; the result is ignored.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<>();
                param.put("bizID", "__APP__");
                param.put("key", "isWeex_homePage");
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "removeItem", param, BaseApplication.get().getApplicationContext(), (result) -> {
                    return Unit.INSTANCE;
                });
            }
        });
        // Registered only in debug builds; onStop unregisters under the same condition, so the two
        // must stay paired.
        if (DebugConfig.enabled) {
            IntentFilter filters = new IntentFilter(MIST_UPDATE_ACTION);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(debugUpdateReceiver, filters);
        }
        // If both flags are set, only addressChanged is cleared in this pass; isFixedHeader stays
        // set and is handled on the next onStart.
        if (addressChanged || isFixedHeader) {
            if (addressChanged) {
                // addressChanged comes from the error guide's second button, so permissions are
                // checked again before the address is re-requested.
                LbsPermissionUtils.ensureLocationPermissions();
                addressChanged = false;
            } else {
                isFixedHeader = false;
            }
            // The address is re-requested only when both the permission and the system location
            // switch are on; otherwise the current error state stays.
            if (LbsPermissionUtils.isLocationPermissionGranted() && LocationSwitcherUtil.isLocationSwitchOn(getContext())) {
                requestAddress();
            }
        }

        //定位权限引导
        boolean shouldShowDialog = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("showDialog", true);
        // The null check keeps one dialog per fragment instance across repeated onStart calls.
        if (shouldShowDialog && guideDialog == null) {
            // Cached content is rendered before the dialog so the page is not blank behind it.
            cacheRenderReceiver.dispatchCacheRender();
            dialogShowing = true;
            guideDialog = new LocationPermissionHelper((BaseActivity) getContext());
            guideDialog.setCallback(new LocationPermissionHelper.LocationPermissionCallback() {
                @Override
                public void onGranted() {
                    markDialogShown();
                    if (LocationSwitcherUtil.isLocationSwitchOn(getContext())) {
                        guideDialog.sendPermissionBroadcast();
                    } else {
                        locationHelper.showLocateFailDialog(getContext(), "REALTIME_FAIL_LOCATION_OFF", new SettingsCallback() {
                            @Override
                            public void onGoSettings() {
                                isFixedHeader = true;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining to open settings falls back to manual address
                                // selection; elderMode makes the next onStart fetch a visitor
                                // location if none exists.
                                setupAddress2();
                                elderMode = true;
                                HomePageUtils.openChangeAddress(getActivity());
                            }
                        });
                    }
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89251"));
                }

                @Override
                public void onDenied() {
                    markDialogShown();
                    setupAddress2();
                    elderMode = true;
                    HomePageUtils.openChangeAddress(getActivity());
                    LocateMonitor.reportBizLocate(false,null,null);
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89763"));
                }

                private void markDialogShown() {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("showDialog", false).apply();
                    // The restore-login pop is posted 200 ms later instead of running inside the
                    // dialog callback.
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRestoreLoginPop();
                        }
                    }, 200L);
                }
            });
            guideDialog.checkAndShow();
            MainHandler2.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> props = ParamsBuilder.create().build();
                    UTTrackerUtil.trackExpo((View) null, null, props, new SpmTail("cx90315", null));
                }
            });
            // While the guide dialog is up, the restore-login pop and the elderMode handling below
            // are skipped; the dialog callbacks start them instead.
            return;
        }
        // When the dialog was already handled on an earlier launch, the restore-login pop runs
        // directly on every start.
        if (!shouldShowDialog) {
            showRestoreLoginPop();
        }
        // The flag is cleared first so the visitor-location request runs at most once per flag
        // set.
        if (elderMode) {
            elderMode = false;
            // A visitor location is requested only when no location is known; a null view model or
            // location service counts as none.
            if (homePageViewModel == null || homePageViewModel.getLocationService() == null || TextUtils.isEmpty(homePageViewModel.getLocationService().getLocation())) {
                locationHelper.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {
                    @Override
                    public void onFailed2() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        // In the elder version a failed request shows only the toast, with no LBS
                        // error page.
                        if (!ElderVersionHelper.isElderVersion()) {
                            showLbsErrorView("REALTIME_FAIL_PERMISSION");
                        }
                    }

                    @Override
                    public void onSuccess9(String json) {
                        HomePageTracker2.getInstance().putVisitFlag("1");
                        AddressProcessor.justLookAround = true;
                        String msg = String.format("%s#%s#%s#%s", "HomePageFragment", "onStart", "requestLonAndLat", "onSuccess");
                        onResult("locationUpdate", msg, json, false, true, "locationUpdate");
                    }
                });
            }
        }
        AppLogger.log("HomePage", "HomePageFragment", "onStart end.");
    }

    private void showRestoreLoginPop() {
        UrlRouter.from(getContext(), "eleme://localpops?popPreShow=true&id=scene_restore_pop_login").open();
    }

    @Override
    public void onResume() {
        super.onResume();
        HomePageTrace.begin("HomePageFragment#onResume");
        errorHelper.startPageLoad();
        // Throwable is caught so a failing event send cannot stop the rest of onResume.
        try {
            Walle.sendEvent("homepage", "appear", new HashMap());
        } catch (Throwable ignore) {
        }
        setupComplianceView();
        HomePageTracker2.getInstance().enableReporting();
        resumeAutoRunners();
        SceneCardBiz.getInstance5().onHomeResume();
        SplashSceneCardBiz.getInstance().onHomeResume();
        refreshHandler.onHomeResume();

        // The unreached fence is reported again on each resume while the LBS error page has been
        // shown.
        if (lbsErrorShown) {
            trackUnreachedFence("REALTIME_FAIL_LOCATION_UNREACHABLE");
        }

        if (addressState == 1) {
            // The tip is posted 50 ms later, and the view is checked for null because the fragment
            // may have lost its view by then.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getView();
                    if (view != null) {
                        locationHelper.showAddressTip(view, toolbar);
                    }
                }
            }, 50L);
        }

        refreshByAccessTime();
        HomePageTrace.end();
        AppLogger.log("HomePage", "HomePageFragment", "onResume end.");
    }

    private void refreshByAccessTime() {
        boolean isSelected = isSelected();
        boolean hasLbsPermission = LbsPermissionUtils.isLocationPermissionGranted();
        AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, isSelected: %s, hasLbsPermission: %s", isSelected, hasLbsPermission);
        // Refreshes only while this tab is selected and location permission is granted.
        if (!isSelected || !hasLbsPermission) {
            return;
        }

        // 更新时间差判断
        AddressService addressService = getEleService();
        if (addressService != null) {
            AddressType addressType = addressService.getAddressType();
            AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, addressType: %s", addressType);
            // For a user-chosen address or POI the refresh is skipped while it is newer than the
            // configured interval; with a 30-minute interval and an address set 10 minutes ago
            // this returns early.
            if (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI) {
                long current = System.currentTimeMillis();
                long addressTimestamp = addressService.getAddressTimestamp();
                long addressRefreshInterval = AddressConfig.getInstance().getSelectedLbsRefreshIntervalMillis();
                boolean interrupt = current - addressTimestamp < addressRefreshInterval;
                AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, current: %s, addressTimestamp: %s, addressRefreshInterval: %s, interval: %s, interrupt: %s",
                        current, addressTimestamp, addressRefreshInterval, current - addressTimestamp, interrupt);
                if (interrupt) {
                    return;
                }
            }
        }

        long current = System.currentTimeMillis();
        long lbsRefreshInterval = HomeConfigManager.getInstance().getLbsRefreshIntervalMillis();
        // The time-based request runs only once more than the configured interval has passed since
        // lastUpdateTime.
        boolean viaRequest = current - lastUpdateTime > lbsRefreshInterval;
        AppLogger.log("HomePage", "HomePageFragment", "refreshByAccessTime, current: %s, lastLbsChangeStamp: %s, lbsRefreshInterval: %s, interval: %s, viaRequest: %s",
                current, lastUpdateTime, lbsRefreshInterval, current - lastUpdateTime, viaRequest);
        if (viaRequest) {
            locationHelper.resetLocateTip();
            // The pending flag and the shown address are recorded before the request so the reply
            // can be compared with the previous address.
            addressStampPending = true;
            if (toolbar != null) {
                lastAddressId = toolbar.getShowAddress();
            }
            requestAddress();
        }
    }

    @Override
    public void onPause() {
        HomePageTracker2.getInstance().disableReporting();
        super.onPause();
        HomePageTracker2.getInstance().clearRecommendAdType();
        pauseAutoRunners();
        AppLogger.log("HomePage", "HomePageFragment", "onPause end.");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DebugConfig.enabled) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(debugUpdateReceiver);
        }
        // Pending offline-cache data is written when the page stops.
        OfflineCacheLoader.writePendingData();
        SceneCardBiz.getInstance5().onHomePause();
        SplashSceneCardBiz.getInstance().onHomePause();
        AppLogger.log("HomePage", "HomePageFragment", "onStop end.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.log("HomePage", "HomePageFragment", "onSaveInstanceState");
        // The presenter writes into outState before super saves the rest of the state.
        if (floatingGuidePresenter != null) {
            floatingGuidePresenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    private void registerMessageCenter() {
        AppLogger.log("HomePage", "HomePageFragment", "registerMessageCenter start");
        HomePageTrace.begin("registerMessageCenter");
        // Without a page or data loader there is nothing to subscribe to; the trace section is
        // still closed.
        if (lmagexPage == null || lmagexPage.getDataLoader() == null) {
            HomePageTrace.end();
            return;
        }
        MessageCenter messageCenter = lmagexPage.getDataLoader();
        // These seven topics must match the list in unregisterMessageCenter, or this fragment
        // stays subscribed.
        messageCenter.subscribe("on-page-scroll", this);
        messageCenter.subscribe("on-page-scroll-end", this);
        messageCenter.subscribe("on-page-scroll-start", this);
        messageCenter.subscribe("event_page_data_start", this);
        messageCenter.subscribe("event_page_data_end", this);
        messageCenter.subscribe("event_page_success", this);
        messageCenter.subscribe("on-page-disappear", this);
        HomePageTrace.end();
        AppLogger.log("HomePage", "HomePageFragment", "registerMessageCenter end.");
    }

    private void unregisterMessageCenter() {
        // Mirrors registerMessageCenter; with no page or data loader nothing was subscribed.
        if (lmagexPage == null || lmagexPage.getDataLoader() == null) {
            return;
        }
        MessageCenter messageCenter = lmagexPage.getDataLoader();
        messageCenter.unsubscribe("on-page-scroll-end", this);
        messageCenter.unsubscribe("on-page-scroll-start", this);
        messageCenter.unsubscribe("on-page-scroll", this);
        messageCenter.unsubscribe("event_page_data_start", this);
        messageCenter.unsubscribe("event_page_data_end", this);
        messageCenter.unsubscribe("event_page_success", this);
        messageCenter.unsubscribe("on-page-disappear", this);
    }

    /**
     * Has no members.
     */
    public static class EmptyMarker {

    }

    public class AddressChangeConsumer implements Consumer {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(Object o) throws Exception {
            // The event is cast without a check; anything other than an
            // AddressViewModel.AddressState throws ClassCastException.
            onAddressChanged((AddressViewModel.AddressState) o);
        }

        /**
         * Any address change clears the error view and shows loading, whatever the new state
         * holds.
         */
        public void onAddressChanged(AddressViewModel.AddressState event) {
            clearErrorView();
            showLoading();
        }
    }

    /**
     * Combines a boolean stream with a load-status stream.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return combine(aBoolean, loadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            // The boolean is ignored; the load status is passed through unchanged.
            return loadStatus;
        }
    }

}
