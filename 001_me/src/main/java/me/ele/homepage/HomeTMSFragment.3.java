package me.ele.homepage;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taobao.themis.external.embed.TMSEmbed;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.util.AddressConfig;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lwalle.Walle;
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ExtendedErrorViewController;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.scene.SceneCardBiz;
import me.ele.homepage.emagex.card.scenev2.SplashSceneCardBiz;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;

@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment
    implements MessageListener, ExtendedErrorViewController,
    PageCategoryProvider,
    FloorRefreshManager.FloorGuideManagerProvider,
    FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer,
    RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final int CLICK_MODE_NORMAL = 0;

    public static boolean defaultFlag = true;

    private HomePageViewModelV2 homePageViewModel;
    private LocationPermissionHelper launcherCallback;

    private PageLoadMonitor adManager;

    public LbsGuideHelper addressManager;

    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;

    private HomeFragmentToolbar toolbar;
    private HomeAddressToolbarLayout addressToolbar;

    private EMSwipeRefreshLayout refreshLayout;

    private View contentView;
    private RefreshHandler refreshHandler;

    private String cityCode;
    private int addressState;
    private long addressChangeTime;
    public boolean addressGuideShown;
    private boolean addressChangedFlag;
    public boolean canRequestAddress;

    private boolean addressChanged;
    private boolean autoRefreshPending;
    private int pendingTaskCount;
    private final AtomicBoolean loadingFlag;
    private boolean errorShown;

    private long createTime;

    private static boolean sFirstLaunch;

    private TMSEmbed tmsEmbed;
    FlashController flashSaleController;
    private BroadcastReceiver broadcastReceiver = null;
    private final BroadcastReceiver debugReceiver;
    private final CacheRenderReceiver cacheRenderReceiver;

    public static class EmptyHolder {
    }

    /**
     * Every emitted address state clears the error view and shows loading. The state value itself
     * is not read.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState result) throws Exception {
            onAddressChanged(result);
        }

        public void onAddressChanged(AddressViewModel.AddressState result) {
            clearErrorView();
            showLoading();
        }

    }

    /**
     * Always yields the LoadStatus and ignores the Boolean, so the combined result follows the
     * load stream alone.
     */
    public static class LoadResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return selectLoadResult(aBoolean, loadStatus);
        }

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return loadStatus;
        }
    }

    /**
     * Opening settings from the guide sets addressChangedFlag, so the next onStart re-requests the
     * address if permission is granted and location is enabled.
     */
    private void showLocateFailGuide(String errorCode) {
        addressManager.showRealtimeFailGuide(getContext(), errorCode,
            new LocationGuideDialogs.SettingsCallback() {
                @Override
                public void onSettingsOpened() {
                    addressChangedFlag = true;
                }
            },
            null);
        if (toolbar != null) {
            toolbar.showLocateFail(addressManager.getErrorMessage(errorCode));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and removes the "isWeex_homePage" kvStorage entry. The async result
        // is ignored.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map dataMap = new HashMap<>();
                dataMap.put("bizID", "__APP__");
                dataMap.put("key", "isWeex_homePage");
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "removeItem", dataMap,
                    BaseApplication.get().getApplicationContext(), result -> Unit.INSTANCE);
            }
        });
        // Registered only in debug builds, before the early return below. onStop unregisters it
        // under the same flag.
        if (DebugConfig.debug) {
            IntentFilter debugFilter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(debugReceiver, debugFilter);
        }

        // addressChanged takes precedence and re-checks permissions. If both flags are set, only
        // addressChanged is cleared, so addressChangedFlag triggers this block again on the next
        // onStart. The address is re-requested only when permission is granted and location is on.
        if (addressChanged || addressChangedFlag) {
            if (addressChanged) {
                LbsPermissionUtils.ensureLocationPermissions();
                addressChanged = false;
            } else {
                addressChangedFlag = false;
            }
            if (LbsPermissionUtils.isLocationPermissionGranted() && LocationSwitcherUtil.isLocationEnabled(getContext())) {
                requestAddress();
            }
        }

        // 页面初次打开显示权限弹窗
        boolean shown = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("showDialog", true);
        // First-launch path. "showDialog" defaults to true until c() stores false, and the null
        // check creates the helper once per fragment instance. This branch returns early, so on
        // this start the restore popup, the visitor-location retry, the Themis onActivityStart
        // call and flashSaleController.onStart are all skipped.
        if (shown && launcherCallback == null) {
            cacheRenderReceiver.supplementCache();
            canRequestAddress = true;
            launcherCallback = new LocationPermissionHelper((BaseActivity) getContext());
            launcherCallback.setCallback(new LocationPermissionHelper.LocationPermissionCallback() {
                @Override
                public void onGranted() {
                    c();
                    if (LocationSwitcherUtil.isLocationEnabled(getContext())) {
                        launcherCallback.sendPermissionBroadcast();
                        if (flashSaleController != null && flashSaleController.getHost() != null) {
                            flashSaleController.getHost().refresh();
                        }
                    } else {
                        // Permission was granted but location is off. Opening settings sets
                        // addressChangedFlag. The click path sets addressGuideShown so that
                        // returning from address selection retries location.
                        addressManager.showRealtimeFailGuide(getContext(), "REALTIME_FAIL_LOCATION_OFF",
                            new LocationGuideDialogs.SettingsCallback() {
                                @Override
                                public void onSettingsOpened() {
                                    addressChangedFlag = true;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    prepareLoadState();
                                    addressGuideShown = true;
                                    HomePageUtils.openChangeAddress(getActivity());
                                }
                            });
                    }
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89251"));
                }

                @Override
                public void onDenied() {
                    // Denial sends the user to address selection. addressGuideShown makes the next
                    // onStart request a visitor location if there is still no geohash.
                    c();
                    prepareLoadState();
                    addressGuideShown = true;
                    HomePageUtils.openChangeAddress(getActivity());
                    LocateMonitor.reportBizLocate(false, null, null);
                    UTTrackerUtil.trackClick(null, (Map) null, new SpmTail("cx90315", "dx89763"));
                }

                // Stores "showDialog" = false on either permission result, so later starts take
                // the !shown branch. The restore popup follows 200 ms later.
                private void c() {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("showDialog", false).apply();
                    MainHandler2.UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRestorePopup();
                        }
                    }, 200L);
                }
            });
            launcherCallback.checkAndShow();

            // Exposure is posted to the UI handler, so it is tracked after checkAndShow() returns.
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> trackMap = ParamsBuilder.create().build();

                    UTTrackerUtil.trackExpo((View) null, null, trackMap,
                        new SpmTail("cx90315", null));
                }
            });
            return;
        }
        // If "showDialog" is still true but the helper already exists (a result is still pending),
        // neither the dialog nor the restore popup is shown.
        if (!shown) {
            showRestorePopup();
        }
        // 从选址页返回且没有定位信息时，重新请求一次定位
        if (addressGuideShown) {
            addressGuideShown = false;
            // A missing view model or location service counts the same as an empty geohash, and
            // any of them triggers the visitor-location request.
            if (homePageViewModel == null || homePageViewModel.getLocationService() == null
                || TextUtils.isEmpty(homePageViewModel.getLocationService().getGeohash())) {
                addressManager.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {
                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        // The elder version gets only the toast, with no error view.
                        if (!ElderVersionHelper.isElderVersion()) {
                            showLocationError("REALTIME_FAIL_PERMISSION");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        HomePageTracker2.getInstance().putVisitFlag("1");
                        AddressProcessor.justLookAround = true;
                        // STEP is "HomeTMSFragment#onStart#requestLonAndLat#onSuccess".
                        String STEP = String.format("%s#%s#%s#%s", "HomeTMSFragment", "onStart",
                            "requestLonAndLat", "onSuccess");
                        dispatchLocationUpdate("locationUpdate", STEP, result, false, true, "locationUpdate");
                    }
                });
            }
        }
        // Ensure TMS embed activity start lifecycle
        if (isTmsEmbedEnabled() && tmsEmbed != null) {
            // Themis failures are logged and swallowed so the rest of the lifecycle still runs.
            try {
                tmsEmbed.onActivityStart();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityStart called");
            } catch (Exception e) {
                AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityStart failed");
            }
        }
        if (flashSaleController != null) {
            flashSaleController.onStart(this.getActivity());
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onStart end.");
    }

    private void showRestorePopup() {
        // 打开场景还原弹窗
        RouteRequest.newBuilder(getContext(), "eleme://localpops?popPreShow=true&id=scene_restore_pop_login").open();
    }

    @Override
    public void onResume() {
        super.onResume();
        HomePageTrace.begin("HomePageFragment#onResume");
        adManager.startPageLoad();
        // Any Throwable from the event is ignored so resume continues.
        try {
            Walle.sendEvent("homepage", "appear", new HashMap<>());
        } catch (Throwable e) {
        }

        HomePageTracker2.getInstance().enableReporting();
        onPageResumed();
        SceneCardBiz.getInstance().onHomeResume();
        SplashSceneCardBiz.getInstance().onHomeResume();
        Shop.refreshSupportTags();

        // The unreachable-location view is re-shown on each resume while errorShown is set.
        if (errorShown) {
            showLocateFailView("REALTIME_FAIL_LOCATION_UNREACHABLE");
        }

        // The bubble is posted 50 ms later. The view may be gone by then, hence the null check.
        if (addressState == 1) {
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View parent = getView();
                    if (parent != null) {
                        addressManager.showLookAroundBubble(parent, toolbar);
                    }
                }
            }, 50);
        }

        refreshByAccessTime();

        // Ensure TMS embed activity and view lifecycle resume
        if (isTmsEmbedEnabled()) {
            if (tmsEmbed != null) {
                try {
                    tmsEmbed.onActivityResume();
                    tmsEmbed.onViewAppear();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityResume and onViewAppear called");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityResume/onViewAppear failed");
                }
            }
            // When the config check is on, flash sale resumes only while this tab is selected.
            // Otherwise it always resumes. Both cases apply only when the Themis embed is enabled.
            if (!JarvisHomePageConfig.getInstance().isCheckSelectedOnTms() || isSelected()) {
                if (flashSaleController != null) {
                    flashSaleController.onResume(this.getActivity());
                }
            }
        }

        HomePageTrace.end();

        // Runs after the resume work so that a refresh indicator left spinning is settled last.
        ensureHomeStateConsistent();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onResume end.");
        onResumeEnd();
    }

    /**
     * 确保首页的加载、刷新状态最终一致，避免stuck in refresh
     */
    private void ensureHomeStateConsistent() {
        boolean isRefreshing = refreshLayout != null && refreshLayout.isRefreshing();
        // -1 marks "no manager" and is used only in the log.
        int floorOffset = floorRefreshManager != null ? floorRefreshManager.getCurrentTargetOffsetTopAndBottom() : -1;

        AppLogger.logInfo("HomePage", "HomeTMSFragment",
            "ensureHomeStateConsistent: refreshing=%s, floorOffset=%d",
            isRefreshing, floorOffset);

        // 如果楼层未打开但偏移量不为0，重置偏移量
        if (floorRefreshManager != null && !floorRefreshManager.isFloorOpened()) {
            if (floorOffset != 0) {
                // resetOffset() runs as a log argument, so the reset happens only through this
                // call. Dropping or guarding the log call drops the reset too.
                AppLogger.logWarn("HomePage", "HomeTMSFragment",
                    "ensureHomeStateConsistent: floor not opened but offset != 0, reset from %d to 0",
                    floorRefreshManager.resetOffset());
            }
        }

        // UI 仍在刷新状态时，触发页面刷新并强制结束刷新状态
        if (isRefreshing) {
            // The page refresh is attempted only when both controller and embed exist. The
            // indicator is cleared even if the attempt fails.
            if (flashSaleController != null && tmsEmbed != null) {
                try {
                    flashSaleController.pageRefresh();
                    AppLogger.logWarn("HomePage", "HomeTMSFragment",
                        "ensureHomeStateConsistent: actively triggered pageRefresh");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e,
                        "ensureHomeStateConsistent: trigger pageRefresh failed");
                }
            }
            // refreshLayout is non-null here because isRefreshing could only be true with a
            // non-null layout.
            refreshLayout.setRefreshing(false);
            AppLogger.logWarn("HomePage", "HomeTMSFragment",
                "ensureHomeStateConsistent: forced setRefreshing(false)");
        }
    }

    /**
     * Re-requests the address when the tab is selected, location permission is granted and
     * enough time has passed since the last LBS change.
     */
    private void refreshByAccessTime() {
        boolean selected = isSelected();
        boolean hasLbsPermission = LbsPermissionUtils.isLocationPermissionGranted();
        AppLogger.logInfo("HomePage", "HomeTMSFragment",
            "refreshByAccessTime, isSelected: %s, hasLbsPermission: %s", selected, hasLbsPermission);

        if (selected && hasLbsPermission) {
            AddressService eleService = getEleService();
            if (eleService != null) {
                AddressType addressType = eleService.getAddressType();
                AppLogger.logInfo("HomePage", "HomeTMSFragment",
                    "refreshByAccessTime, addressType: %s", addressType);

                // Only user-chosen address types are throttled. For example, with a 600000 ms
                // configured interval, an address stamped 200000 ms ago returns early and no
                // re-request is made.
                if (addressType == AddressType.USER_ADDRESS || addressType == AddressType.USER_POI) {
                    long current = System.currentTimeMillis();
                    long addressTimestamp = eleService.getAddressTimestamp();
                    long addressRefreshInterval = AddressConfig.getInstance()
                        .getSelectedLbsRefreshIntervalMillis();
                    long interval = current - addressTimestamp;
                    // A timestamp later than the current clock gives a negative interval, which
                    // also returns early.
                    boolean interrupt = interval < addressRefreshInterval;

                    AppLogger.logInfo("HomePage", "HomeTMSFragment",
                        "refreshByAccessTime, current: %s, addressTimestamp: %s, addressRefreshInterval: %s, interval: %s, interrupt: %s",
                        current, addressTimestamp, addressRefreshInterval, interval, interrupt);

                    if (interrupt) {
                        return;
                    }
                }
            }
            // Non-user address types, and user ones old enough, fall through to this general
            // interval check.
            long current = System.currentTimeMillis();
            long lbsRefreshInterval = HomeConfigManager.getInstance().getLbsRefreshInterval();
            long interval = current - addressChangeTime;
            // Strictly greater than the interval. While addressChangeTime is still 0, the interval
            // is the whole epoch time, so the request goes ahead.
            boolean viaRequest = interval > lbsRefreshInterval;

            AppLogger.logInfo("HomePage", "HomeTMSFragment",
                "refreshByAccessTime, current: %s, lastLbsChangeStamp: %s, lbsRefreshInterval: %s, interval: %s, viaRequest: %s",
                current, addressChangeTime, lbsRefreshInterval, interval, viaRequest);

            if (viaRequest) {
                // The bubble flag is reset and autoRefreshPending is marked before requesting, so
                // both are already set when the request starts.
                addressManager.resetBubbleShown();
                autoRefreshPending = true;
                // cityCode captures the address shown before the new request replaces it. It keeps
                // its old value when toolbar is null.
                if (toolbar != null) {
                    cityCode = toolbar.getShowAddress();
                }
                requestAddress();
            }
        }
    }

    @Override
    public void onPause() {
        HomePageTracker2.getInstance().disableReporting();

        // Ensure TMS embed lifecycle pause
		if (isTmsEmbedEnabled()) {
			if (tmsEmbed != null) {
				try {
					tmsEmbed.onViewDisappear();
					tmsEmbed.onActivityPause();
					AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onViewDisappear and onActivityPause called");
				} catch (Exception e) {
					AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onViewDisappear/onActivityPause failed");
				}
			}
			// Mirrors the resume condition so that flash sale pause matches its resume.
			if (!JarvisHomePageConfig.getInstance().isCheckSelectedOnTms() || isSelected()) {
                if (flashSaleController != null) {
                    flashSaleController.onPause(this.getActivity());
                }
            }
		}

        super.onPause();

		HomePageTracker2.getInstance().clearRecommendAdType();
        onPagePaused();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onPause end.");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ensure TMS embed activity stop lifecycle
        if (isTmsEmbedEnabled()) {
            if (tmsEmbed != null) {
                try {
                    tmsEmbed.onActivityStop();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onActivityStop called");
                } catch (Exception e) {
                    AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "Themis onActivityStop failed");
                }
            }
            if (flashSaleController != null) {
                flashSaleController.onStop(this.getActivity());
            }
        }
        if (DebugConfig.debug) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(debugReceiver);
        }
        // Pending offline cache data is flushed on every stop.
        OfflineCacheLoader.writePendingData();
        SceneCardBiz.getInstance().onHomePause();
        SplashSceneCardBiz.getInstance().onHomePause();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onStop end.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

}
