package me.ele.homepage;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.address.LbsPermissionUtils;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.application.ui.home.HomeFragment;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.event.HomePageElderEvent;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.load.ApmDurationCallback;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.service.account.event.AccountEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController,
        FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener,
        AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";

    private long createTime;

    private Runnable pendingRunnable;
    protected ShopBizService backgroundBiz;
    private HomeFragmentToolbar toolbar;

    private EMSwipeRefreshLayout swipeRefreshLayout;
    private AddressViewModel addressViewModel;
    private FloorRefreshManager floorRefreshManager;
    private boolean addressStampPending;
    private long lastUpdateTime = Long.MAX_VALUE;

    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);

    /**
     * Bridges the cache-render LiveData into a one-shot Rx source. Each dispatch emits the value
     * and then completes.
     */
    public static class CacheRenderReceiver implements Observer<Boolean>, ObservableSource<Boolean> {
        private final HomePageFragment fragment;
        private io.reactivex.Observer<? super Boolean> observer;

        public CacheRenderReceiver(HomePageFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only the latest subscriber is kept, so a second subscribe replaces the first. Before any
         * subscribe, a dispatch only cancels the realtime fallback.
         */
        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super Boolean> observer) {
            this.observer = observer;
        }

        public void supplementCache() {
            Log.i("HomePageFragment", "CacheRenderReceiver supplement.");
            ApmDurationCallback.notifyRenderFinish("HomePageFragment");
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            dispatchCacheRender(aBoolean);
        }

        public void dispatchCacheRender(Boolean aBoolean) {
            Log.i("HomePageFragment", "CacheRenderReceiver onChanged: %s, %s", observer, aBoolean);
            // the cache has rendered, so the realtime surety fallback is no longer needed
            HomePageThreads.getHandler().removeCallbacks(fragment.realtimeReceiver);
            if (observer != null) {
                observer.onNext(aBoolean);
                observer.onComplete();
            }
        }
    }

    /**
     * Fallback that reports render-finish to APM when realtime data arrives but no cache render
     * follows. It is both the LiveData observer and the Runnable posted on HomePageThreads, so one
     * instance can be scheduled and cancelled by reference.
     */
    public static class RealtimeReceiver implements Observer<LoadStatus>, ObservableSource<LoadStatus>, Runnable {

        private final HomePageFragment fragment;
        private io.reactivex.Observer<? super LoadStatus> observer;

        public RealtimeReceiver(HomePageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super LoadStatus> observer) {
            this.observer = observer;
        }

        public void dispatchRealtime(LoadStatus loadStatus) {
            Log.i("HomePageFragment", "RealtimeReceiver onChanged: %s, %s", observer, loadStatus);
            if (observer != null) {
                observer.onNext(loadStatus);
                observer.onComplete();
            }
            // After realtime data is dispatched, schedule this receiver to run after the
            // configured delay. With a delay of 0 or less no fallback is scheduled. A cache render
            // before the delay expires removes every pending post of this instance, so
            // supplementCache never runs for that load.
            long suretyRealtimeDelay = HomePageApmConfig.getInstance().getSuretyRealtimeDelay();
            Log.i("HomePageFragment", "RealtimeReceiver onChanged, suretyRealtimeDelay: %s", suretyRealtimeDelay);
            if (suretyRealtimeDelay > 0) {
                HomePageThreads.getHandler().postDelayed(this, suretyRealtimeDelay);
            }
        }

        @Override
        public void onChanged(LoadStatus loadStatus) {
            dispatchRealtime(loadStatus);
        }

        /**
         * Runs only when the surety delay elapsed with no cache render, and closes the APM render
         * span through the cache receiver.
         */
        @Override
        public void run() {
            Log.i("HomePageFragment", "RealtimeReceiver realtimeSuretyDelay is running.");
            fragment.cacheRenderReceiver.supplementCache();
        }
    }

    private int clickMode = 0;
    public static final int CLICK_MODE_REFRESH = 2;

    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();

    private LocationPermissionHelper guideDialog;

    public boolean elderMode = false;
    private BackgroundFrameLayout backgroundLayout;

    public static class EmptyMarker {}

    /**
     * Acts only when leaving elder mode. It switches the first HomeFragment found to tab 4 (or 1
     * if that throws) after 250 ms, then back to tab 0 after 500 ms. The shorter delay must stay
     * shorter so the page ends on tab 0.
     */
    public void onEvent(HomePageElderEvent showEvent) {
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "HomePageElderEvent, elder: %s", showEvent.elder);
        if (showEvent.elder) {
            return;
        }
        List<Fragment> fragments = null;
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fragments = fm.getFragments();
        }
        // A null fragment manager and an empty fragment list both end here without posting
        // anything.
        if (CollectionUtils2.isCollectionEmpty(fragments)) {
            AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, fragments is empty.");
            return;
        }
        HomeFragment homeFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
                break;
            }
        }
        if (homeFragment != null) {
            final HomeFragment finalHomeFragment = homeFragment;
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, setSelectPage(4).");
                    try {
                        finalHomeFragment.setCurrentTab(4);
                    } catch (Throwable e) {
                        if (DebugConfig.enabled) {
                            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e);
                        }
                        try {
                            finalHomeFragment.setCurrentTab(1);
                        } catch (Throwable t) {
                            if (DebugConfig.enabled) {
                                AppLogger.logErrorThrowable("HomePage", "HomePageFragment", t);
                            }
                        }
                    }
                }
            }, 250);
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, setSelectPage(0).");
                    try {
                        finalHomeFragment.setCurrentTab(0);
                    } catch (Throwable e) {
                        if (DebugConfig.enabled) {
                            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e);
                        }
                    }
                }
            }, 500);
        } else {
            AppLogger.logInfo("HomePage", "HomePageFragment", "HomePageElderEvent, homeFragment is null.");
        }
    }

    /**
     * A pull counts as moved only when the target offset is strictly positive.
     */
    public boolean isSwipeRefreshMoved() {
        if (swipeRefreshLayout != null
                && swipeRefreshLayout.getRefreshManager() != null
                && swipeRefreshLayout.getRefreshManager().getCurrentTargetOffsetTopAndBottom() > 0) {
            return true;
        }

        return false;
    }

    /**
     * True only when the floor is both animating and opened.
     */
    public boolean isFloorRefreshing() {
        if (floorRefreshManager != null
                && floorRefreshManager.isFloorAnimating()
                && floorRefreshManager.isFloorOpened()) {
            return true;
        }

        return false;
    }

    public boolean isSwipeRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    public boolean isBookAnimationShowing() {
        // The book animation blocks only when its check is enabled by config.
        return HomeConfigManager.getInstance().isBookAnimationCheckEnabled() && toolbar != null && toolbar.isBookAniamtionShowing();
    }

    public boolean isFloorLoading() {
        return floorRefreshManager != null && floorRefreshManager.isAutoPulling();
    }

    public boolean isSwipeRefreshVisible() {
        return swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Resets the floor swipe to 0 only while it is refreshing and both views exist.
     */
    public void cancelFloorSwipe() {
        if (floorRefreshManager != null) {
            if (swipeRefreshLayout != null) {
                if (floorRefreshManager.isRefreshing()) {
                    floorRefreshManager.currentSwipe(0.0F);
                }
            }
        }

    }

    @Override
    public String getLogTag() {
        return "HomePageFragment";
    }

    @Override
    public String getPageName() {
        return "Page_Home";
    }

    @Override
    public String getSpmb() {
        return "11834692";
    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    @Override
    public void onFloorPageEnter() {

    }

    public class AddressSuccessConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressSuccessConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressSuccess(addressState);
        }

        /**
         * Chooses how to reload the page after a successful locate, then records tracking. The
         * tracking runs whichever reload branch was taken, unless the floor interrupt returns
         * first.
         */
        public void onAddressSuccess(AddressViewModel.AddressState addressState) {
            AddressService addressService = addressViewModel.getAddressService();
            AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, mGeoHash: %s, getGeoHash: %s, needRgc: %s",
                    addressState.geohash, addressService.getGeoHash(), addressViewModel.rgcEnabled);
            if (HomePageEConfig.getInstance().isInterruptGeoWhenFloorEnabled() && floorRefreshManager != null) {
                long diff = System.currentTimeMillis() - createTime;
                Log.i("HomePageFragment", "AddressSuccess, create diff: %s", diff);
                // A geo result is dropped only while the floor is animating, FloorPresenterV2 is
                // in the foreground, and less than 10 000 ms have passed since createTime. For
                // example, a diff of 9 500 ms is dropped and 10 000 ms is processed.
                if (floorRefreshManager.isFloorAnimating() && FloorPresenterV2.isForeground && diff < 10 * 1000) {
                    Log.w("HomePageFragment", "AddressSuccess, floor interrupt");
                    return;
                }
            }
            // A refresh click (mode 2) counts as loading, so the result goes through onResult
            // without the big loading view.
            boolean isLoading = isLoading() || clickMode == CLICK_MODE_REFRESH;
            boolean requestingAddress = addressStampPending;
            boolean requestLbs = isLoading || requestingAddress;
            boolean rgcEnabled = addressViewModel.rgcEnabled;

            AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, isLoading: %s, requestingAddress: %s", isLoading, requestingAddress);
            if (requestLbs) {
                String s = "HomePageFragment" + "#" + "AddressSuccess" + "#" + "loading";
                onResult("locationUpdate", s, addressState.geohash, rgcEnabled, false, "locationUpdate");
            } else {
                // With no load or stamp in progress, shouldShowBigLoading picks between a full
                // reload with big loading and a lighter refresh. Both branches clear the error
                // view first.
                boolean yesBigLoading = shouldShowBigLoading();
                AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressSuccess, yesBigLoading: %s", yesBigLoading);
                if (yesBigLoading) {
                    clearErrorView();
                    String s = "HomePageFragment" + "#" + "AddressSuccess" + "#" + "yesBigLoading";
                    onResult("locationUpdate", s, addressState.geohash, rgcEnabled, true, "locationUpdate");
                } else {
                    clearErrorView();
                    String s = "AddressSuccess" + "#" + "noBigLoading";
                    refreshOnLocationUpdate("HomePageFragment", s, "locationUpdate");
                }
            }
            HomePageTracker2.getInstance().putVisitFlag("0");
            SecurityGuardHelper.setGpsLocation(addressService.getGeoHash());
            HomePageTracker2.getInstance().putString("locateStatus", "success");
            // Locate tracking is reported only when AddressProcessor.needRgc is false.
            if (!AddressProcessor.needRgc) {
                final Map<String, String> trackingMap = new HashMap<>();
                double[] latlng = addressService.getLatLng();
                // Index 0 is latitude and index 1 is longitude. Coordinates are left out unless
                // exactly two values are present.
                if (latlng != null && latlng.length == 2) {
                    trackingMap.put("longitude", String.valueOf(latlng[1]));
                    trackingMap.put("latitude", String.valueOf(latlng[0]));
                }
                DeliverAddress deliverAddress = addressService.getDeliverAddress();
                trackingMap.put("poiName", addressService.getPoiName());
                // An empty POI id is recorded as "". The address ids are null when there is no
                // deliver address.
                trackingMap.put("poiId", TextUtils.isEmpty(addressService.getPoiId()) ? "" : addressService.getPoiId());
                trackingMap.put("addressId", deliverAddress == null ? null : deliverAddress.getIdString());
                trackingMap.put("uicAddressId", deliverAddress == null ? null : deliverAddress.getAddressIdString());
                boolean locationAuthorized = LbsPermissionUtils.isLocationPermissionGranted();
                trackingMap.put("hasPermission", locationAuthorized ? "1" : "0");

                trackingMap.put("locationAccuracy", String.valueOf(addressService.getAccuracy()));
                trackingMap.put("locationCredibleAccuracy", addressService.isAccuracyCredible() ? "1" : "0");
                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), trackingMap);
                // Under the C-Wifi strategy, a follow-up location update is scheduled only for
                // user-address or user-POI types.
                if (LocateMonitor.useCWifiStrategy) {
                    if (AddressType.USER_ADDRESS.equals(addressService.getAddressType())
                            || AddressType.USER_POI.equals(addressService.getAddressType())) {
                        LocateMonitor.scheduleLocationUpdate();
                    }
                }
            }
        }
    }

    /**
     * Zip-style combiner for the cache-render and realtime sources. The cache flag only decides
     * when a result appears, and the value passed on is always the load status.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus granularLoadStatus) throws Exception {
            return combine(aBoolean, granularLoadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean aBoolean, @NonNull LoadStatus granularLoadStatus) throws Exception {
            return granularLoadStatus;
        }
    }

    /**
     * Starts empty, which keeps the get-address tip in the error path hidden.
     */
    private String lastAddressId = "";

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressChangeConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        /**
         * A changed address invalidates the current content, so the error view is cleared and
         * loading is shown until the next result.
         */
        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            clearErrorView();
            showLoading();
        }


    }

    public class AddressErrorConsumer implements Consumer<AddressViewModel.AddressState> {
        private AddressErrorConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressError(addressState);
        }

        /**
         * Handles a failed locate. Code -101 with a working network first tries to resolve the
         * pending address stamp, then a cached address. Any other code, or no network, goes
         * straight to error view 10.
         */
        public void onAddressError(AddressViewModel.AddressState addressState) {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.get()) && addressState.getCode() == -101) {
                // The flag is cleared before anything else, so this recovery runs once per pending
                // stamp. A later -101 falls through to the cache and error handling below.
                if (addressStampPending) {
                    addressStampPending = false;
                    if (addressViewModel != null && addressViewModel.getAddressService() != null) {
                        if (HomeConfigManager.getInstance().isGetAddressTipEnabled() && toolbar != null
                                && !TextUtils.isEmpty(lastAddressId)) {
                            // Posted to the UI thread because the toolbar is touched here. Nothing
                            // shows while lastAddressId is empty.
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toolbar.showGetAddress(lastAddressId);
                                }
                            });
                        }
                        AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, update lastLbsStamp start");
                        lastUpdateTime = System.currentTimeMillis();
                        boolean serverRgcAndFixAddress = addressViewModel.rgcEnabled && HomeConfigManager.getInstance().isServerRgcFixEnabled();
                        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "AddressError#accept serverRgcAndFixAddress: %s", serverRgcAndFixAddress);
                        if (serverRgcAndFixAddress) {
                            String s = "HomePageFragment" + "#" + "AddressError";
                            String id = addressViewModel.getAddressService().getGeoHash();
                            onResult("locationUpdate", s, id, false, false, "locationUpdate");
                        } else {
                            // Without server RGC fixing, the current geohash is re-published as a
                            // state with code 0 through the address LiveData instead of calling
                            // onResult directly.
                            AddressViewModel.AddressState addressState2 = new AddressViewModel.AddressState(0);
                            addressState2.geohash = addressViewModel.getAddressService().getGeoHash();
                            addressViewModel.getAddressLiveData().setValue(addressState2);
                        }
                        AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, update lastLbsStamp end");
                        // This early return skips hideLoading and the failure report at the end of
                        // the method.
                        return;
                    }
                }
                // Reached when no stamp is pending as well as when the view model or its address
                // service is null.
                AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, mAddressViewModel is invalid.");
                // A usable cached address or POI with a non-empty geohash ends handling here. As
                // above, loading is not hidden and no failure is reported.
                AddressInfo cache = AddressSelector.getAddressOrPoiCache(addressState.getErrorCode());
                if (cache != null && !TextUtils.isEmpty(cache.getGeoHash()) &&
                        AddressSelector.useCache(cache, addressState.getErrorCode())) {
                    return;
                }
                if (toolbar != null && !HomeConfigManager.getInstance().isGetAddressTipEnabled()) {
                    AppLogger.logInfo("HomePage", "HomePageFragment", "AddressError, apply error tips.");
                    toolbar.showLocateFail("地址出错了");
                }
                // Only positive error codes outside elder mode map to a locate-failure page. Error
                // code 12 splits by permission state, and 13 has its own page only when its config
                // switch is on. Zero, negatives and elder mode fall back to error view 2.
                if (addressState.getErrorCode() > 0 && !ElderVersionHelper.isElderVersion()) {
                    if (addressState.getErrorCode() == 12 && !LbsPermissionUtils.isLocationPermissionGranted()) {
                        showLocateFailure("REALTIME_FAIL_PERMISSION");
                    } else if (addressState.getErrorCode() == 12) {
                        showLocateFailure("REALTIME_FAIL_LOCATION_OFF");
                    } else if (HomeConfigManager.getInstance().isErrorCode13Enabled()
                            && (addressState.getErrorCode() == 13)) {
                        showLocateFailure("REALTIME_FAIL_ERROR_CODE_13");
                    } else {
                        showLocateFailure("REALTIME_FAIL_LOCATION_1");
                    }
                } else {
                    showErrorView(2);
                }
            } else {
                if (toolbar != null && !HomeConfigManager.getInstance().isGetAddressTipEnabled()) {
                    toolbar.showLocateFail("地址出错了");
                }
                showErrorView(10);
            }
            hideLoading();
            LocateMonitor.reportBizLocate(false, null, null);
        }
    }

    public boolean canDispatchError = false;

    public void onEvent(AccountEvent accountEvent) {

    }

    @Override
    protected boolean onNeedBindView() {
        return false;
    }
}
