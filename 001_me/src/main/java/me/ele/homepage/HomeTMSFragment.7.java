package me.ele.homepage;

import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.load.LocateAccelerator;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.OnlineStrategyV2;
import me.ele.homepage.model2.ToggleState;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;

import mtopsdk.mtop.domain.MtopResponse;

@TabContainerScheme(key="eleme://tab-container/home/weex", group="0")
@RegistryModule(module="home_tab", stringKey="5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    /**
     * When a replacement is registered for a method's id, each guarded method below hands the call
     * to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    private EMSwipeRefreshLayout refreshLayout;             //下拉刷新
    private FloorRefreshManager floorRefreshManager;        //二楼模块
    private SecondFloorGuideManager floorGuideManager;      //二楼引导层
    private View contentView;
    private AddressViewModel addressViewModel;              //首页地址
    private HomeAddressToolbarLayout addressToolbar;
    private HomeFragmentToolbar toolbar;
    public static boolean defaultFlag = true;

    FlashController flashSaleController;

    /**
     * Tap behaviour of the bottom tab: 1 scrolls back to top, 2 means a refresh is running and
     * taps are ignored, any other value starts a refresh.
     */
    private int clickMode = 0;
    private boolean isHomeFirstOnline;
    public boolean pageFlag;

    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Set by updateLoginRefreshFlag; true only when a floor manager exists and the second floor
     * cannot be pulled.
     */
    private final AtomicBoolean loadingFlag;
    private RefreshHandler refreshHandler;
    private AddressSelector addressSelector;
    public LbsGuideHelper addressManager;
    private static final String TAG = "HomeTMSFragment";
    private long createTime;
    private boolean addressChanged;
    private boolean addressChangedFlag;

    private LocationPermissionHelper launcherCallback;

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            // Runs for every address state emitted, so each change resets the page to loading.
            onAddressChanged(addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "47347")) {
                $ipChange.ipc$dispatch("47347", new Object[] { this, addressState });
                return;
            }


            // The error view is cleared first so the loading layout is not shown beneath a stale
            // error.
            clearErrorView();
            showLoading();
        }

    }

    /******************************************* 定位修正 start *********************************************/

    private void correctLocationAndRefresh() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45330")) {
            $ipChange.ipc$dispatch("45330", new Object[] { this });
            return;
        }
        // A pending location fix takes priority; the normal listener path below is skipped.
        if (OnlineStrategyV2.LocationFixHolder.needFix.get()) {
            LocateMonitor.publishLocation(OnlineStrategyV2.LocationFixHolder.pendingLocation);
            // Cleared right after publishing so the same location is not published twice.
            OnlineStrategyV2.LocationFixHolder.pendingLocation = null;
            String geoHash = OnlineStrategyV2.LocationFixHolder.geoHash;
            Log.i(TAG, "needFixCWifiLocation, refresh data, geohash=" + geoHash);
            // The flag is reset before the request so a repeated call does not issue a second fix.
            OnlineStrategyV2.LocationFixHolder.needFix.set(false);
            // With no geohash the published location stands but no data refresh is made.
            if (!TextUtils.isEmpty(geoHash)) {
                requestByGeoHash(
                        "locationUpdate",
                        String.format("%s#%s", TAG, "fixPreHomeLocation"),
                        geoHash, true, false,
                        "locationUpdateRecorrect");
            }

        } else {
            // A locate request still pending is dropped and the address is fetched afresh; the
            // method returns without registering as a listener.
            if (LocateAccelerator.getInstance().isPendingRequest()) {
                Log.i(TAG, "needCorrectLocation, refresh lbs and data");
                LocateAccelerator.getInstance().reset();
                if (addressViewModel == null) {
                    prepareLoadState();
                }
                addressViewModel.requestAddress3();
                return;
            }
            // Registration and the listening flag are set before the accelerator is told the
            // homepage is ready.
            OnlineStrategyV2.LocationFixHolder.register(this);
            OnlineStrategyV2.LocationFixHolder.listening.set(true);
            LocateAccelerator.getInstance().onHomepageReady();

        }
    }

    /******************************************* 定位修正 end *********************************************/

    private void registerAddressCallbacks() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46113")) {
            $ipChange.ipc$dispatch("46113", new Object[] { this });
            return;
        }
        // Nothing is shown unless a locate status has been recorded.
        if (AddressSelector.locateStatus != null) {

            LocationGuideDialogs.SettingsCallback callback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46223")) {
                        $ipChange.ipc$dispatch("46223", new Object[] { this });
                        return;
                    }
                    // Records that the user came back from location settings through the cache
                    // bubble.
                    addressChanged = true;
                }
            };

            LocationGuideDialogs.SettingsCallback callback2 = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "44706")) {
                        $ipChange.ipc$dispatch("44706", new Object[] { this });
                        return;
                    }
                    // Passed to both the bubble and the dialog, so either one can set this flag.
                    addressChangedFlag = true;
                }
            };

            // The realtime selector and the cached-address prompt below run independently; both
            // may show.
            if (HomeConfigManager.getInstance().isAddressGuideEnabled()) {
                //show_realtime
                if (AddressSelector.locateStatus != null && addressSelector != null && !ElderVersionHelper.isElderVersion()) {
                    String source = null;
                    // The source tag tells the selector why realtime location failed; code 12 is
                    // split by whether location permission is granted, and any unlisted code falls
                    // back to the generic tag.
                    if (AddressSelector.locateStatus.errorCode == 4) {
                        source = "REALTIME_FAIL_LOCATION_NETWORK";
                    } else if (AddressSelector.locateStatus.errorCode == 13) {
                        source = "REALTIME_FAIL_ERROR_CODE_13";
                    } else if (AddressSelector.locateStatus.errorCode == 12) {
                        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
                            source = "REALTIME_FAIL_PERMISSION";
                        } else {
                            source = "REALTIME_FAIL_LOCATION_OFF";
                        }
                    } else {
                        source = "REALTIME_FAIL_LOCATION_1";
                    }
                    addressSelector.requestAndShow(getContext(), source, this, new AddressSelector.AddressCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onError(MtopResponse mtopResponse) {
                            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43682")) {
                                $ipChange.ipc$dispatch("43682", new Object[] { this, mtopResponse });
                            }
                        }

                        @Override
                        public void onDialogShown() {
                            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43687")) {
                                $ipChange.ipc$dispatch("43687", new Object[] { this });
                            }
                        }
                    });
                }

                //show_cache
                if (HomeConfigManager.getInstance().isCacheBubbleEnabled()) {
                    // show Bubble
                    View contentView = getView();
                    // Without a view the bubble is skipped and no dialog is shown in its place.
                    if (contentView != null) {
                        addressManager.showCacheAddressBubble(contentView, toolbar, callback, callback2);
                    }
                } else {
                    // show dialog
                    addressManager.showCacheUsageDialog(getContext(), callback2);
                }
            }

        }
    }

    @Override
    protected void onFragmentSelected() {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45698")) {
            $ipChange.ipc$dispatch("45698", new Object[] { this });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected start");
        super.onFragmentSelected();
        // The status bar uses light mode unless the toolbar reports a dark atmosphere; with no
        // toolbar it is always light mode.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));

        if (flashSaleController != null) {

            // Config decides whether the flash sale controller gets tab callbacks or plain resume
            // and pause.
            if (JarvisHomePageConfig.getInstance().isCheckSelectedOnTms()) {
                flashSaleController.onTabSelected(getActivity());
            } else {
                flashSaleController.resume();
            }
        }

        if (JarvisHomePageConfig.getInstance().isHomePageEnabled()) {
            changeClickMode(clickMode, true, true);
        } else {
            // When the homepage is disabled the click mode is left alone and an enabled toggle
            // state is broadcast instead.
            ToggleState state = new ToggleState();
            state.setEnabled(true);
            EventBus.getDefault().post(state);
        }

        // The time-based refresh needs the fragment attached, so it is skipped before attach.
        if (JarvisHomePageConfig.getInstance().isHomePageEnabled() && isAdded()) {
            refreshByAccessTime();
        }
        HomeToolbarState.getInstance().setReady(true);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected end.");

        // Runs last, after the toolbar is marked ready.
        tryMarkFirstShown();

    }

    @Override
    protected void onFragmentUnSelected() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45709")) {
            $ipChange.ipc$dispatch("45709", new Object[] { this });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected start");
        super.onFragmentUnSelected();
        HomePageTracker2.getInstance().clearRecommendAdType();
        if (flashSaleController != null) {

            if (JarvisHomePageConfig.getInstance().isCheckSelectedOnTms()) {
                flashSaleController.onTabUnselected(getActivity());
            } else {
                flashSaleController.pause();
            }

        }
        // Paired with setReady(true) in onFragmentSelected.
        HomeToolbarState.getInstance().setReady(false);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onFragmentSelected end");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45799")) {
            $ipChange.ipc$dispatch("45799", new Object[] { this, visible });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged start");
        // The atmosphere is only turned on here; hiding it is left to onTabSelectedChanged.
        if (visible) {
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged, selected");
            if (addressToolbar != null) {
                addressToolbar.showAtmosphere(true);
            }
        }
        if (addressToolbar != null) {
            addressToolbar.onTabSelectedChanged(visible);
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onTabSelectedChanged end");
    }

    @Override
    public void onSingleClicked() {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45768")) {
            $ipChange.ipc$dispatch("45768", new Object[] { this });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onSingleClicked start");
        super.onSingleClicked();
        // A positive top offset means the user is pulling the refresh layout; a missing layout or
        // manager counts as not pulling.
        boolean isPulling = (refreshLayout != null && refreshLayout.getRefreshManager() != null && refreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0);

        if (!isPulling) {
            // Taps are ignored when detached or when this tab is not the selected one.
            if (getActivity() == null || !isSelected()) {
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "on bottomTab clicked, but isSelected is %s", isSelected());
                return;
            }

            if (clickMode == 1) {
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "on bottomTab clicked, back to top");
                if (isSelected()) {
                    // Scrolling is skipped while the error view is shown, but the click is still
                    // tracked.
                    if (!hasErrorView()) {
                        scrollToTop();
                    }
                }
                HashMap<String, String> extParams = new HashMap<String, String>();
                UTTrackerUtil.trackClick(null, getPageName(), "", extParams,
                        new SpmParams("bottombar", "tabbar", "slideup"));

            } else if (clickMode == 2) {
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "on bottomTab clicked, but is refreshing");
            } else {
                // 真正的点击刷新，开始
                boolean hasError = toolbar != null && toolbar.isHasError();
                // In bucket 700132 with a second floor present, the tap opens the floor instead of
                // refreshing in place; a toolbar error forces the plain refresh.
                if (floorRefreshManager != null && floorRefreshManager.hasFloorPresenterV2() && JarvisHomePageConfig.getInstance().isBucket700132Mode() && !hasError) { // 能看到二楼时引导屏置顶；出错时不用二楼
                    scrollToTop();
                    HomeToolbarState.getInstance().setSticky(true);
                    floorRefreshManager.setRefreshing(true, true);
                } else {
                    scrollToTop();
                    // An address that is not FINE is fetched again first rather than refreshing
                    // data for it.
                    if (addressToolbar != null && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
                        requestAddress();
                    } else {
                        request3("normalRefresh", String.format("%s#%s", TAG, "onSingleClicked"), false, "bottomTapRefresh");
                    }
                }
                // 真正的点击刷新，结束
                changeClickMode(2, false, false);
                HashMap<String, String> extParams = new HashMap<String, String>();
                UTTrackerUtil.trackClick(null, getPageName(), "", extParams,
                        new SpmParams("bottombar", "tabbar", "refresh"));
            }
        } else {
            // While pulling, a tap still scrolls to top if the second floor cannot be pulled;
            // otherwise it is ignored.
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                scrollToTop();
            } else {
                Log.e(TAG, "tab icon onSingleClicked but not response cause refresh layout pulling");
            }
        }
    }

    @Override
    public void onDoubleClicked() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45589")) {
            $ipChange.ipc$dispatch("45589", new Object[] { this });
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDoubleClicked start");
        super.onDoubleClicked();
        // A double tap behaves exactly like a single tap.
        onSingleClicked();
    }

    @Override
    public void onPageScrolled(int tabPos, float offset, int offsetPixels) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45790")) {
            $ipChange.ipc$dispatch("45790", new Object[] { this, tabPos, offset, offsetPixels });
            return;
        }
        AppLogger.logDebugFormat("HomePage", "HomeTMSFragment", "onTabPageScrolled: %s, %s, %s", tabPos, offset, offsetPixels);
        if (addressManager != null) {
            // Bubbles are closed while swiping between tabs so they do not remain over another
            // page.
            addressManager.dismissBubbles();
        }
    }

    @Override
    protected void onFragmentReady() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45332")) {
            $ipChange.ipc$dispatch("45332", new Object[] { this });
            return;
        }
        // Always refreshes with the current geohash, giving target "forceRefresh#autoRefreshPage".
        autoRefreshPage("forceRefresh", "forceRefresh");
    }

    @Override
    public void onRefresh2(String method, String location, String biz) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45881")) {
            $ipChange.ipc$dispatch("45881", new Object[] { this, method, location, biz });
            return;
        }
        // For example method "a" and location "b" give target "a#b".
        final String target = String.format("%s#%s", method, location);
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, invoke: %s", target);
        if (refreshLayout != null && addressViewModel != null) {
            final boolean isRefreshing = refreshLayout.isRefreshing();
            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, isRefreshing: %s", isRefreshing);
            // When already refreshing, data is requested directly with the current geohash and no
            // scroll is done.
            if (isRefreshing) {
                final String curGeoHash = addressViewModel.getAddressService().getGeoHash();
                requestByGeoHash("scrollToTopAndRefresh", target, curGeoHash, false, false, biz);

            } else {
                scrollToTop();
                // Posted to the main handler so the refresh starts on a later turn, after
                // scrollToTop has returned.
                MainHandler2.uiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "47777")) {
                            $ipChange.ipc$dispatch("47777", new Object[] { this });
                            return;
                        }
                        autoRefreshPage(target, biz);
                    }
                });
            }
        } else {
            AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "scroll2TopAndRefreshing, mRefreshLayout: %s, mAddressViewModel: %s", refreshLayout, addressViewModel);
        }
    }

    private void autoRefreshPage(String method, String biz) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45299")) {
            $ipChange.ipc$dispatch("45299", new Object[] { this, method, biz });
            return;
        }
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "autoRefreshPage, invoke: %s", method);
        String target = String.format("%s#%s", method, "autoRefreshPage");
        // changeClickMode is called only for the selected tab; otherwise just the field is set.
        if (isSelected()) {
            changeClickMode(2, false, false);
        } else {
            clickMode = 2;
        }
        // Requires addressViewModel to be set when called.
        requestByGeoHash("scrollToTopAndRefresh", target, addressViewModel.getAddressService().getGeoHash(), false, false, biz);
    }

    public void refreshHomePage() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "45557")) {
            $ipChange.ipc$dispatch("45557", new Object[] { this });
            return;
        }
        Log.i(TAG, "notifyRefreshHomePage isHomeFirstOnline=" + isHomeFirstOnline);
        // No refresh runs while the first online load is flagged.
        if (isHomeFirstOnline) {
            return;
        }
        scrollToTop();
        // Same choice as a bottom-tab refresh: refetch the address if it is not FINE, otherwise
        // reload data.
        if (addressToolbar != null && addressToolbar.addressViewStatus != HomeAddressToolbarLayout.AddressViewStatus.FINE) {
            requestAddress();
        } else {
            request3("normalRefresh", String.format("%s#%s", TAG, "notifyRefreshHomePage"), false, "skinNotiRefresh");
        }
        changeClickMode(2, false, false);
    }

    public void updateLoginRefreshFlag() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46181")) {
            $ipChange.ipc$dispatch("46181", new Object[] { this });
            return;
        }
        boolean pileHide = floorRefreshManager != null && !floorRefreshManager.canPullToFloor();
        Log.i(TAG, "whenLoginRequest: %s", pileHide);
        loadingFlag.set(pileHide);
    }

    @Override
    public void showLoading() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46102")) {
            $ipChange.ipc$dispatch("46102", new Object[] { this });
            return;
        }
        ContentLoadingLayout loadingLayout = getLoadingLayout();
        // Returns early so a second call does not restart the loading view or resend the loading
        // event.
        if (loadingLayout != null && loadingLayout.isLoading()) { //已经在加载状态
            return;
        }
        Log.i(TAG, "showLoading");
        try {
            super.showAlscLoading();
        } catch (Throwable e) {
            // If the alsc loading view throws, the plain loading view is used; the event below is
            // sent in either case.
            super.showLoading();
        }

        sendLMageXMessage("event_page_loading", (Object) null);
    }

    public void showErrorOrToast(int status, int errorCode, boolean onlyToast) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46058")) {
            $ipChange.ipc$dispatch("46058", new Object[] { this, status, errorCode, onlyToast });
            return;
        }
        if (onlyToast) {
            showErrorToast(status, errorCode);
        } else {
            showErrorLayout(status, errorCode);
        }
    }

    public void showErrorToast(int status, int error) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46068")) {
            $ipChange.ipc$dispatch("46068", new Object[] { this, status, error });
            return;
        }
        String text;
        switch (status) {
            case 2:
                text = getResources().getString(me.ele.R.string.ele_error_no_location_error_title);
                break;
            case 1:
            case 10:
                text = getString(me.ele.R.string.ele_error_network_error_title);
                break;
            case 3:
                text = getString(me.ele.R.string.ele_error_no_shop_error_title);
                break;
            case 19: {
                text = getString(me.ele.R.string.ele_error_huge_crowd_title);
                break;
            }
            default:
                // Error -11 with an unlisted status gets the same text as status 19.
                if (error == -11) {
                    text = getString(me.ele.R.string.ele_error_huge_crowd_title);
                } else {
                    text = getString(me.ele.R.string.ele_error_normal_error_title);
                }
        }
        if (!TextUtils.isEmpty(text)) {
            HomePageUtils.showToast(getContext(), text);
        }
    }

    @Override
    public void showErrorView(int errorType) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "46079")) {
            $ipChange.ipc$dispatch("46079", new Object[] { this, errorType });
            return;
        }
        // No error code is available here, so 0 is passed.
        showErrorLayout(errorType, 0);
    }

    public static class EmptyHolder {
    }

    public static class LoadResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean isLoginTask, @NonNull LoadStatus loadStatus) throws Exception {
            // The login flag is accepted but does not change the result; loadStatus is passed
            // through unchanged.
            return selectLoadResult(isLoginTask, loadStatus);
        }

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean isLoginTask, @NonNull LoadStatus loadStatus) throws Exception {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "47728")) {
                return (LoadStatus) $ipChange.ipc$dispatch("47728", new Object[] { this, isLoginTask, loadStatus });
            }
            return loadStatus;
        }
    }

}
