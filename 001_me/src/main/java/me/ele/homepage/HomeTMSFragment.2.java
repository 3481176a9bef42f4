package me.ele.homepage;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.address.address.HomeAddress;
import me.ele.address.util.AddressConfig;
import me.ele.apm.StageTimer;
import me.ele.base.AppLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.StateCallbacks;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeUsableCalculator;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.service.address2.AddressInfo;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.location.model.LocateResult;
import me.ele.shopping.ui.home.toolbar.AddressToolbarPresenter;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Home tab fragment: turns the preload result into a page request, and drives the address,
 * location-permission and error views around it.
 */
@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {
    /**
     * Every method first checks this hook for its own id. When a replacement is registered, the
     * call is forwarded to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;


    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    public static final int CLICK_MODE_NORMAL = 0;

    private static boolean sFirstLaunch;
    private boolean addressChanged;
    private boolean addressChangedFlag;
    public boolean addressGuideShown;
    public boolean canRequestAddress;

    public static boolean defaultFlag = true;

    private HomeAddressToolbarLayout addressToolbar;
    private HomeFragmentToolbar toolbar;

    private ContentLoadingLayout loadingLayout;
    private EMSwipeRefreshLayout refreshLayout;
    private FloorRefreshManager floorRefreshManager;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;

    public LbsGuideHelper addressManager;
    private AddressSelector addressSelector;
    private JSONObject configJson;
    private final AtomicBoolean loadingFlag;
    private boolean errorShown;
    private int addressState;

    private String loadSource;

    private long createTime;
    private BroadcastReceiver broadcastReceiver = null;

    private final AtomicBoolean errorShowing;

    private final Runnable renderEndTask;

    public static class EmptyHolder {


    }

    /**
     * Reacts to the address-change state by dropping any error view and showing the loading view.
     */
    public class AddressChangeConsumer implements Consumer {

        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(Object addressState) throws Exception {
            onAddressChanged((AddressViewModel.AddressState) addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            IpChange $ipChange = AddressChangeConsumer.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "47347")) {
                $ipChange.ipc$dispatch("47347", new Object[]{this, addressState});
                return;
            }

            clearErrorView();
            showLoading();
        }

    }

    /**
     * Entry point for the preload outcome. isCache false means the data came from a realtime
     * request; the preload state becomes 1 in that case and 0 for cache.
     */
    private void onPreloadResult(LoadStatus preloadLoadStatus) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45827")) {
            $ipChange.ipc$dispatch("45827", new Object[]{this, preloadLoadStatus});
            return;
        }

        // canRequestAddress is only ever set to true here, never reset, so one realtime result
        // keeps it on.
        if (!preloadLoadStatus.repository.isCache) {
            canRequestAddress = true;
        }

        Log.i("HomeTMSFragment", "preloadToMainThread: %s", preloadLoadStatus);
        HomePageUtils.getCachedInstance(PageLoader.class).setState(!preloadLoadStatus.repository.isCache ? 1 : 0);

        if (preloadLoadStatus.repository.isSuccess()) {
            handlePreloadSuccess(preloadLoadStatus.repository);
        } else {
            handlePreloadFailure(preloadLoadStatus);
        }
    }

    private void handlePreloadSuccess(@NonNull final PageEntity preloadEntity) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45401")) {
            $ipChange.ipc$dispatch("45401", new Object[]{this, preloadEntity});
            return;
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "handlePreloadSuccess start");

        // Realtime success applies the located address. Cache success only puts the cached address
        // text in the title bar, and only while the toolbar exists, the feature is on and
        // AddressSelector.locateStatus is still null.
        if (!preloadEntity.isCache && preloadEntity.isSuccess()) {
            StrategyManager.applyAddress(preloadEntity.location, true, false);
        } else if (this.toolbar != null && HomeConfigManager.getInstance().isCachedAddressTextEnabled() && preloadEntity.isSuccess() && preloadEntity.isCache && AddressSelector.locateStatus == null) {
            // 缓存数据：先在标题栏展示缓存的地址
            String addressText = StrategyManager.getAddressText(preloadEntity.location);
            if (!TextUtils.isEmpty(addressText)) {
                this.toolbar.showGetAddress(addressText);
            }
        }
        // On the success path the address callbacks are prepared only for realtime data. The
        // failure path always prepares them.
        if (!preloadEntity.isCache) {
            prepareLoadState();
        }

        // The accuracy prompt is skipped when LocateMonitor is enabled, and it needs location
        // permission already granted.
        if (!LocateMonitor.enabled && isAddressAccuracyEnabled()) {
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                new AddressSelector().requestAndShowWithToolbar(getContext(), "0", this, this.toolbar, new AddressSelector.AddressCallback() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onError(MtopResponse errorData) {

                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "48427")) {
                            change.ipc$dispatch("48427", new Object[]{this, errorData});
                            return;
                        }

                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                        // A null errorData does nothing. A response whose data object is empty
                        // marks addressState 1 and opens address search with no_address set.
                        if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                            addressState = 1;
                            RouteRequest.newBuilder(getContext(), "eleme://search_address").putExtra("no_address", Boolean.valueOf(true)).start();
                        }
                    }

                    @Override
                    public void onDialogShown() {

                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "48431")) {
                            change.ipc$dispatch("48431", new Object[]{this});
                            return;
                        }

                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                    }
                });
            }
        }

        HomePageTracker2.getInstance().putCurrentTime("updateHomepage");
        // The page is requested with the entity for both cache and realtime results, always under
        // the "boot" source.
        requestPage(
                "boot",
                String.format("%s#%s", "HomeTMSFragment", "handlePreloadSuccess"),
                homePageViewModel.getLocationService().getLocationParam(),
                false, false, preloadEntity, "preRequest");

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "enableMultiAddressTip=" + HomeConfigManager.getInstance().isMultiAddressTipEnabled());
        if (HomeConfigManager.getInstance().isMultiAddressTipEnabled()) {
            // Posted so it runs after the current main-thread message. getView() may be null by
            // then, so the bubble is shown only when there is a view, though the log line is still
            // written.
            MainHandler2.HANDLER.post(new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "46483")) {
                        change.ipc$dispatch("46483", new Object[]{this});
                        return;
                    }

                    LocationBundle location = preloadEntity.location;
                    if (location != null && location.addressForLocate != null
                            && LocateResult.LocateMatchType.MULTIPLE == location.addressForLocate.getLocateMatchType()) {
                        View anchorView = getView();
                        if (anchorView != null) {
                            addressManager.showMultiAddressBubble(anchorView, toolbar);
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "enableMultiAddressTip is true, locationAddressType: " + location.addressForLocate.getLocateMatchType());
                    }

                }
            });
        }

        // The precise-permission dialog is offered only for realtime data, never for cache.
        if (!preloadEntity.isCache) {
            // 展示系统授权窗
            addressManager.showPrecisePermissionDialog(getContext(), getPageName(), new View.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {

                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "46404")) {
                        change.ipc$dispatch("46404", new Object[]{this, v});
                        return;
                    }

                    LbsPermissionUtils.requestLocationPermission(getContext(), new LbsPermissionUtils.PermissionCallback() {

                        private static transient IpChange $ipChange;

                        @Override
                        protected void onGranted() {

                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "48419")) {
                                change.ipc$dispatch("48419", new Object[]{this});
                                return;
                            }

                            onLbsPermissionGranted(false);
                        }

                        @Override
                        protected void onFinished(boolean isDenied) {

                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "48414")) {
                                change.ipc$dispatch("48414", new Object[]{this, isDenied});
                                return;
                            }

                            if (isDenied) {
                                // The flag is set before the settings screen opens, so it already
                                // holds when the user returns.
                                addressChanged = true;
                                LocationGuideDialogs.openLocationSettings(getContext());
                            }
                        }

                    });
                }
            });
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "handlePreloadSuccess end.");
    }


    public boolean isAddressAccuracyEnabled() {

        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45537")) {
            return (boolean) $ipChange.ipc$dispatch("45537", new Object[]{this});
        }

        // Accuracy is on only when the experiment value equals the string "1", the same string
        // passed as the third argument.
        return "1".equals((String) AbTestHelper.getActivatedValueNew("enable_address_accuary", "strategy", "1"));
    }

    private void handlePreloadFailure(@NonNull LoadStatus preloadLoadStatus) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45391")) {
            $ipChange.ipc$dispatch("45391", new Object[]{this, preloadLoadStatus});
            return;
        }

        String reason = preloadLoadStatus.code;

        prepareLoadState();

        // An empty or null code shows nothing, leaving only the prepared address callbacks.
        if (!TextUtils.isEmpty(reason)) {

            // Realtime failures. With cached floors a toast is enough; without them a full error
            // view replaces the page.
            if ("REALTIME_FAIL_LOCATION_NETWORK".equals(reason)
                    || "REALTIME_FAIL_LOCATION_COMPENSATION".equals(reason)
                    || "REALTIME_FAIL_NETWORK".equals(reason)
                    || "REALTIME_FAIL_FLOW_LIMIT".equals(reason)
                    || "REALTIME_FAIL".equals(reason)) {

                boolean hasCacheData = hasCachedFloor(preloadLoadStatus.repository);
                Context context = getContext();

                switch (reason) {
                    case "REALTIME_FAIL_LOCATION_COMPENSATION":
                    case "REALTIME_FAIL_LOCATION_NETWORK":
                        // location address error
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                        } else {
                            showErrorView(10);
                        }
                        // For location-address codes the toolbar shows the failure text whether or
                        // not cache exists.
                        toolbar.showLocateFail("地址出错了");
                        break;
                    case "REALTIME_FAIL_FLOW_LIMIT":
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_rate_limit_title);
                        } else {
                            showErrorView(19);
                        }
                        break;
                    case "REALTIME_FAIL_NETWORK":
                    case "REALTIME_FAIL":
                    // The outer check admits only the five listed codes, so this branch covers
                    // REALTIME_FAIL_NETWORK and REALTIME_FAIL.
                    default:
                        if (hasCacheData) {
                            HomePageUtils.showToast(context, me.ele.R.string.ele_error_network_error_title);
                        } else {
                            showErrorView(1);
                        }
                        break;
                }
            } else {
                // Permission and location-off codes take the address-selector path. When
                // isLocatePageImproveEnabled is on, every other non-realtime code takes it too.
                if ("REALTIME_FAIL_PERMISSION".equals(reason)
                        || "REALTIME_FAIL_LOCATION_OFF".equals(reason)
                        || AddressConfig.getInstance().isLocatePageImproveEnabled()
                        ) {
                    // Logged-in users get the address selector. Others are sent straight to the
                    // change-address page, plus the error view in the elder version.
                    if (getAccountService().isLogin()) {
                        addressSelector.requestAndShow(getContext(), reason, this, new AddressSelector.AddressCallback() {

                            private static transient IpChange $ipChange;

                            @Override
                            public void onError(MtopResponse errorData) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "46553")) {
                                    change.ipc$dispatch("46553", new Object[]{this, errorData});
                                    return;
                                }

                                AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                                if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                                    HomePageUtils.openChangeAddress(getActivity());
                                    addressGuideShown = true;
                                }
                                // The locate failure is shown even after the change-address page
                                // has been opened.
                                showLocateFailure(reason);
                            }

                            @Override
                            public void onDialogShown() {

                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "46567")) {
                                    change.ipc$dispatch("46567", new Object[]{this});
                                    return;
                                }

                                AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                            }
                        });
                    } else {
                        HomePageUtils.openChangeAddress(getActivity());
                        addressGuideShown = true;
                        if (ElderVersionHelper.isElderVersion()) {
                            showErrorView(2);
                        }
                    }
                } else if (ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else {
                    handleLocateFailure(reason);
                }

                // Every non-realtime failure reports a failed locate and resets the current
                // address when it is a HomeAddress.
                LocateMonitor.reportBizLocate(false, null, null);

                if (homePageViewModel != null) {
                    AddressInfo addressInfo = homePageViewModel.getLocationService().getCurrentAddress();
                    if (addressInfo instanceof HomeAddress) {
                        ((HomeAddress) addressInfo).reset();
                    }
                }
            }
        }
    }

    private void startRenderCheck(final PageEntity preloadEntity) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45306")) {
            $ipChange.ipc$dispatch("45306", new Object[]{this, preloadEntity});
            return;
        }

        // Only the first call flips the flag and starts a usability calculator. Later calls return
        // at once, so renderEndTask is scheduled at most once per flag reset.
        if (!errorShowing.compareAndSet(false, true)) {
            return;
        }

        HomeUsableCalculator.UsableListener usableListener = new HomeUsableCalculator.UsableListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onUsable(long duration) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "43643")) {
                    change.ipc$dispatch("43643", new Object[]{this, duration});
                    return;
                }

                // The launch stages and the interactive timestamp are recorded only for a
                // preloaded entity. The delayed render-end task is posted in either case.
                if (preloadEntity != null && preloadEntity.preload) {
                    StageTimer.markStage("Online_Render_Finish");
                    HomePageTrace.launcher().stage("preloadStart_apmFinishRealtime");
                    HomePageTrace.launcher().stage("pageCreate_apmFinishRealtime");
                    HomePageTrace.launcher().stage("page_setData_apmFinishRealtime");
                    HomePageTrace.launcher().commit();
                    HomePageTracker2.getInstance().putCurrentTime("homepageInteractive");
                    HomePageTracker2.getInstance().putBoolean("realTimeEnd", true);
                }

                // The delay goes to postDelayed, so it is in milliseconds. The configured timeout
                // string is parsed with 200, 400 and 600 as the candidate values.
                final int delayTimeout = HomePageUtils.parseAndSelect(HomeCacheConfig.getInstance().getOnlineDelayTimeout(), new int[]{200, 400, 600});
                HomePageThreads.getPreloadHandler().postDelayed(renderEndTask, delayTimeout);
            }
        };

        HomeUsableCalculator listenerCalculator = new HomeUsableCalculator(usableListener);
        listenerCalculator.start();
    }


    @Override
    public boolean onBackPressed() {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45562")) {
            return (boolean) $ipChange.ipc$dispatch("45562", new Object[]{this});
        }

        // Back is consumed only while the floor is animating; it scrolls back to the top instead
        // of leaving.
        if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
            floorRefreshManager.animateBackToTop();
            return true;
        }
        return false;
    }

    private void prepareLoadState() {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "46009")) {
            $ipChange.ipc$dispatch("46009", new Object[]{this});
            return;
        }

        // Returns early once an address view model exists. The state callbacks below are therefore
        // registered only while it is still null.
        if (this.addressViewModel != null) {
            return;
        }

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupAddress start");
        HomePageTrace.begin("HomePageFragment#setupAddress");

        // Address state keys: 1 is a change (clear the error and show loading), 0 is success and
        // -1 is an error.
        StateCallbacks stateCallbacks = new StateCallbacks<>("Address");
        stateCallbacks.register(1, new HomeTMSFragment.AddressChangeConsumer());
        stateCallbacks.register(0, new HomeTMSFragment.AddressSuccessConsumer());
        stateCallbacks.register(-1, new HomeTMSFragment.AddressErrorConsumer());

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupAddress end.");
    }

    @Override
    public void onLbsPermissionGranted(boolean flag) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45728")) {
            $ipChange.ipc$dispatch("45728", new Object[]{this, flag});
            return;
        }

        AppLogger.logDebug("HomePage", "HomeTMSFragment", "onLbsPermissionGranted");

        if (LocationSwitcherUtil.isLocationEnabled(getContext())) {
            requestAddress();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45566")) {
            $ipChange.ipc$dispatch("45566", new Object[]{this, newConfig});
            return;
        }

        super.onConfigurationChanged(newConfig);
        // The toolbar presenter is reset after a configuration change so it does not keep state
        // from the previous configuration.
        AddressToolbarPresenter.INSTANCE.reset();
    }

    private void handleLocateFailure(final String code) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "46096")) {
            $ipChange.ipc$dispatch("46096", new Object[]{this, code});
            return;
        }

        // The location error view is shown first. The address selector is then offered only to
        // logged-in users; otherwise the locate failure is shown directly.
        showLocationError(code);
        if (getAccountService().isLogin()) {
            addressSelector.requestAndShow(getContext(), code, this, new AddressSelector.AddressCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onError(MtopResponse errorData) {

                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45241")) {
                        change.ipc$dispatch("45241", new Object[]{this, errorData});
                        return;
                    }

                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onFail");
                    // Same rule as the other callbacks: only an empty data object opens the
                    // change-address page, and the locate failure is shown either way.
                    if (errorData != null && errorData.getDataJsonObject().length() <= 0) {
                        HomePageUtils.openChangeAddress(getActivity());
                        addressGuideShown = true;
                    }
                    showLocateFailure(code);
                }

                @Override
                public void onDialogShown() {

                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "45243")) {
                        change.ipc$dispatch("45243", new Object[]{this});
                        return;
                    }

                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "showLbsGuide, onShowed");
                }
            });
        } else {
            showLocateFailure(code);
        }
    }


    private void reportUnreachedFence(String code) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "45329")) {
            $ipChange.ipc$dispatch("45329", new Object[]{this, code});
            return;
        }

        // Only the unreachable code is tracked. type falls back to "" when there is no config or
        // reading it throws.
        if ("REALTIME_FAIL_LOCATION_UNREACHABLE".equals(code)) {
            Map<String, String> properties = new HashMap<>();
            String type = "";
            if (configJson != null) {
                try {
                    type = configJson.getString("unreachedFenceType");
                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";
                }
            }
            properties.put("type", type);
            // Two exposures with the same properties: one with an empty second SPM part and one
            // with a specific part.
            UTTrackerUtil.trackExpo(toString(), properties, new SpmTail("cx238340", ""));
            UTTrackerUtil.trackExpo(toString(), properties, new SpmTail("cx238340", "dx363476"));
        }
    }

    private void showLocationError(final String code) {
        IpChange $ipChange = HomeTMSFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "46094")) {
            $ipChange.ipc$dispatch("46094", new Object[]{this, code});
            return;
        }

        // The page container is told first, then local state is marked as showing an error.
        this.sendLMageXMessage("LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", new HashMap<>());

        // loadSource keeps the failure code that produced this error view.
        loadSource = code;
        errorShown = true;
        toolbar.setHasError(true);

        reportUnreachedFence(code);

        hideLoading();

        // report error type
        HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        // The four listeners are positional: retry locating, set addressChanged, set
        // addressChangedFlag, then look around with a visitor location.
        addressManager.showErrorViewWithData(loadingLayout, toolbar, code, new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "45229")) {
                    change.ipc$dispatch("45229", new Object[]{this, v});
                    return;
                }

                requestAddress();
            }
        }, new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "45269")) {
                    change.ipc$dispatch("45269", new Object[]{this, v});
                    return;
                }

                addressChanged = true;
            }
        }, new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46335")) {
                    change.ipc$dispatch("46335", new Object[]{this, v});
                    return;
                }

                addressChangedFlag = true;
            }
        }, new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "46257")) {
                    change.ipc$dispatch("46257", new Object[]{this, v});
                    return;
                }

                showLoading();
                addressManager.requestVisitorLocation(new LbsGuideHelper.LocationCallback() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailed() {

                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "43804")) {
                            change.ipc$dispatch("43804", new Object[]{this});
                            return;
                        }

                        Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        // A failed visitor location re-shows this view as a permission failure
                        // after the toast.
                        showLocationError("REALTIME_FAIL_PERMISSION");
                    }

                    @Override
                    public void onSuccess(String status) {

                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "43809")) {
                            change.ipc$dispatch("43809", new Object[]{this, status});
                            return;
                        }

                        // The flag is set before the reload so the reload is processed as a
                        // look-around.
                        AddressProcessor.justLookAround = true;
                        reloadPage("locationUpdate", String.format("%s#%s#%s", "HomeTMSFragment", "showLbsErrorView", "onSuccess"), status, false, true, "locationUpdate");
                    }

                });
            }
        }, configJson);

        // The refresh layout is hidden so only the error view is visible.
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Combines the address-changing flag with a load status for an rx BiFunction.
     */
    public static class LoadResultCombiner implements BiFunction {

        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public Object apply(@NonNull Object addressChanging, @NonNull Object loadStatus) throws Exception {
            return selectLoadResult((Boolean) addressChanging, (LoadStatus) loadStatus);
        }

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean addressChanging, @NonNull LoadStatus loadStatus) throws Exception {
            IpChange $ipChange = LoadResultCombiner.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "47728")) {
                return (LoadStatus) $ipChange.ipc$dispatch("47728", new Object[]{this, addressChanging, loadStatus});
            }

            // The result is always the load status exactly as passed in.
            return loadStatus;
        }

    }
}
