package me.ele.homepage;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.address.LbsPermissionUtils;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.v2.FloorPresenterV2;
import me.ele.homepage.load.ApmDurationCallback;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.repository.PageEntity;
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
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.themis.webview.WebViewPreloader;

@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static boolean firstLoad = true;
    private HomeFragmentToolbar toolbar;
    public LbsGuideHelper addressManager;
    private AddressViewModel addressViewModel;
    private AddressSelector addressSelector;
    private String cityCode;
    private boolean isHomeFirstOnline;
    private FloorRefreshManager floorRefreshManager;
    private int minToolbarHeight;
    private int clickMode = 0;
    private EMSwipeRefreshLayout refreshLayout;
    WebViewPreloader.PreloadTask preloadTask = null;

    private final AtomicBoolean loadingFlag;

    private final CacheRenderReceiver cacheRenderReceiver;
    private final RealtimeReceiver realtimeReceiver;

    public static final int STATE_PRELOAD = 1;

    private boolean autoRefreshPending;

    private long addressChangeTime;

    private long createTime;

    private boolean hasCachedFloor(PageEntity page) {
        return false;
    }

    @Override
    public String getLogTag() {
        return "HomeTMSFragment";
    }

    @Override
    public String getSpmC() {
        return "a2f6g";
    }

    @Override
    public String getSpmb() {
        return "bx1399788";
    }

    @Override
    public String getPageName() {
        return "Page_Home";
    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    @Override
    public void onFloorPageEnter() {
    }

    public void onEvent(AccountChangeEvent event) {
    }

    @Override
    protected boolean onNeedBindView() {
        return false;
    }

    public static class Marker {}

    public class AddressSuccessConsumer implements Consumer {
        private AddressSuccessConsumer() {}

        public void handleAddressSuccess(AddressViewModel.AddressState addressState) {
            AddressService addressService = addressViewModel.getAddressService();
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, mGeoHash: %s, getGeoHash: %s, needRgc: %s", addressState.geohash, addressService.getGeoHash(), Boolean.valueOf(addressViewModel.rgcEnabled));

            if (HomePageEConfig.getInstance().isInterruptGeoWhenFloorEnabled() && floorRefreshManager != null) {
                long diff = System.currentTimeMillis() - createTime;
                Log.i("HomeTMSFragment", "AddressSuccess, create diff: %s", Long.valueOf(diff));
                // Drop this location update while the floor animation runs in the foreground
                // within 10 * 1000 = 10000 ms of creation. The early return also skips the visit
                // flag, security location and locate report below.
                if (floorRefreshManager.isFloorAnimating() && FloorPresenterV2.isForeground && diff < 10 * 1000) {
                    Log.w("HomeTMSFragment", "AddressSuccess, floor interrupt");
                    return;
                }
            }

            boolean useLbs = isLoading() || clickMode == 2;
            boolean needAutoRequest = autoRefreshPending;
            // Any of loading, clickMode 2 or a pending auto refresh gives 1 and a full load. Only
            // when all are false does it fall to the big-loading check or a plain refresh.
            int requestCode = !useLbs && !needAutoRequest ? 0 : 1;
            boolean needRgc = addressViewModel.rgcEnabled;
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, isLoading: %s, requestingAddress: %s", Boolean.valueOf(useLbs), Boolean.valueOf(needAutoRequest));
            if (requestCode != 0) {
                String logPrefix = String.format("%s#%s#%s", "HomeTMSFragment", "AddressSuccess", "loading");
                loadHome("locationUpdate", logPrefix, addressState.geohash, needRgc, false, "locationUpdate");
            } else {
                boolean yesBigLoading = shouldShowBigLoading();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressSuccess, yesBigLoading: %s", Boolean.valueOf(yesBigLoading));
                if (yesBigLoading) {
                    clearErrorView();
                    String logPrefix = String.format("%s#%s#%s", "HomeTMSFragment", "AddressSuccess", "yesBigLoading");
                    // Same load as above, but the fifth argument is true on this path.
                    loadHome("locationUpdate", logPrefix, addressState.geohash, needRgc, true, "locationUpdate");
                } else {
                    clearErrorView();
                    String logPrefix = String.format("%s#%s", "AddressSuccess", "noBigLoading");
                    refreshHome("HomeTMSFragment", logPrefix, "locationUpdate");
                }
            }

            // 定位成功
            HomePageTracker2.getInstance().putVisitFlag("0");
            // Security
            String geoHash = addressService.getGeoHash();
            SecurityGuardHelper.setGpsLocation(geoHash);
            HomePageTracker2.getInstance().putString("locateStatus", "success");

            // The locate report is built only while the static AddressProcessor.needRgc flag is
            // off.
            if (!AddressProcessor.needRgc) {
                HashMap<String, String> map = new HashMap<>();
                // latitude
                double[] latLng = addressService.getLatLng();
                // Index 0 is latitude and index 1 is longitude. A null array or any other length
                // leaves both keys out of the map.
                if (latLng != null && latLng.length == 2) {
                    map.put("longitude", String.valueOf(latLng[1]));
                    map.put("latitude", String.valueOf(latLng[0]));
                }
                DeliverAddress deliverAddress = addressService.getDeliverAddress();
                map.put("poiName", addressService.getPoiName());
                // A null or empty poi id is reported as "".
                map.put("poiId", TextUtils.isEmpty(addressService.getPoiId()) ? "" : addressService.getPoiId());
                // With no deliver address, both address ids go in as null values rather than being
                // left out.
                map.put("addressId", deliverAddress == null ? null : deliverAddress.getIdString());
                map.put("uicAddressId", deliverAddress == null ? null : deliverAddress.getAddressIdString());
                map.put("hasPermission", LbsPermissionUtils.isLocationPermissionGranted() ? "1" : "0");
                map.put("locationAccuracy", String.valueOf(addressService.getAccuracy()));
                map.put("locationCredibleAccuracy", addressService.isCredibleAccuracy() ? "1" : "0");
                LocateMonitor.reportBizLocate(true, addressService.getAddressType(), map);
                // The follow-up location update is scheduled only for user address and user POI
                // types.
                if (LocateMonitor.useCWifiStrategy && (AddressType.USER_ADDRESS.equals(addressService.getAddressType()) || AddressType.USER_POI.equals(addressService.getAddressType()))) {
                    LocateMonitor.scheduleLocationUpdate();
                }
            }
        }

        @Override
        public void accept(@NonNull Object addressState) throws Exception {
            handleAddressSuccess((AddressViewModel.AddressState) addressState);
        }
    }

    public class AddressErrorConsumer implements Consumer {
        private AddressErrorConsumer() {}

        public void handleAddressError(AddressViewModel.AddressState addressState) {
            String logPrefix;
            boolean serverRgcAndFix = false;
            String geoHash;
            AddressInfo addressInfo;
            // The detailed handling covers only code -101 with a working network. Every other case
            // shows error view 10.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.get()) && addressState.getCode() == -101) {
                if (autoRefreshPending) {
                    // Clear the flag before retrying, so one pending auto refresh produces at most
                    // one retry from this branch.
                    autoRefreshPending = false;
                    if (addressViewModel != null && addressViewModel.getAddressService() != null) {
                        if (HomeConfigManager.getInstance().isShowGetAddressEnabled() && toolbar != null && !TextUtils.isEmpty(cityCode)) {
                            // Posted to the UI handler because it touches the toolbar.
                            MainHandler2.UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    toolbar.showGetAddress(cityCode);
                                }
                            });
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, update lastLbsStamp start");
                        addressChangeTime = System.currentTimeMillis();
                        if (addressViewModel.rgcEnabled && HomeConfigManager.getInstance().isServerRgcEnabled()) {
                            serverRgcAndFix = true;
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError#accept serverRgcAndFixAddress: %s", Boolean.valueOf(serverRgcAndFix));
                        if (serverRgcAndFix) {
                            logPrefix = String.format("%s#%s", "HomeTMSFragment", "AddressError");
                            geoHash = addressViewModel.getAddressService().getGeoHash();
                            loadHome("locationUpdate", logPrefix, geoHash, false, false, "locationUpdate");
                        } else {
                            // Feeds the current geohash back through the address LiveData as a new
                            // state. LiveData.setValue must run on the main thread.
                            AddressViewModel.AddressState addressState2 = new AddressViewModel.AddressState(0);
                            addressState2.geohash = addressViewModel.getAddressService().getGeoHash();
                            addressViewModel.getAddressLiveData().setValue(addressState2);
                        }
                        AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, update lastLbsStamp end");
                        // Returning here skips hideLoading and the failed locate report at the
                        // end.
                        return;
                    }
                }
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, mAddressViewModel is invalid.");
                addressInfo = AddressSelector.getAddressOrPoiCache(addressState.getErrorCode());
                // A cached address or POI with a geohash that AddressSelector accepts ends the
                // handler. No error view, no hideLoading and no failure report follow.
                if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getGeoHash()) && AddressSelector.useCache(addressInfo, addressState.getErrorCode())) {
                    return;
                }
                // The fail tip shows only when a toolbar exists and the get-address prompt is
                // disabled.
                if (!(toolbar == null || HomeConfigManager.getInstance().isShowGetAddressEnabled())) {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "AddressError, apply error tips.");
                    toolbar.showLocateFail("\u5730\u5740\u51fa\u9519\u4e86");
                }
                // Order matters. Codes of 0 or below, or the elder version, always get error view
                // 2. Code 12 is then split by permission. Code 13 gets its own reason only when
                // that config is on, and otherwise falls into the generic reason.
                if (addressState.getErrorCode() <= 0 || ElderVersionHelper.isElderVersion()) {
                    showErrorView(2);
                } else if (addressState.getErrorCode() == 12 && !LbsPermissionUtils.isLocationPermissionGranted()) {
                    handleLocateFailure("REALTIME_FAIL_PERMISSION");
                } else if (addressState.getErrorCode() == 12) {
                    handleLocateFailure("REALTIME_FAIL_LOCATION_OFF");
                } else if (!HomeConfigManager.getInstance().isErrorCode13Enabled() || addressState.getErrorCode() != 13) {
                    handleLocateFailure("REALTIME_FAIL_LOCATION_1");
                } else {
                    handleLocateFailure("REALTIME_FAIL_ERROR_CODE_13");
                }
            } else {
                if (!(toolbar == null || HomeConfigManager.getInstance().isShowGetAddressEnabled())) {
                    toolbar.showLocateFail("\u5730\u5740\u51fa\u9519\u4e86");
                }
                showErrorView(10);
            }
            // Reached by every path that did not return early.
            hideLoading();
            LocateMonitor.reportBizLocate(false, null, null);
        }

        @Override
        public void accept(@NonNull Object addressState) throws Exception {
            handleAddressError((AddressViewModel.AddressState) addressState);
        }
    }

    public class AddressChangeConsumer implements Consumer {
        private AddressChangeConsumer() {}

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            clearErrorView();
            showLoading();
        }

        @Override
        public void accept(@NonNull Object addressState) throws Exception {
            onAddressChanged((AddressViewModel.AddressState) addressState);
        }
    }

    public static class LoadResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            // The Boolean is ignored. The result is always the LoadStatus argument.
            return loadStatus;
        }
    }

    /**
     * Bridges a LiveData observer to a single-subscriber ObservableSource. Each subscribe replaces
     * the stored observer, and it is never cleared.
     */
    public static class RealtimeReceiver implements Observer<LoadStatus>, ObservableSource<LoadStatus>, Runnable {
        private io.reactivex.Observer<? super LoadStatus> observer;
        private final HomeTMSFragment fragment;

        @Override
        public void onChanged(LoadStatus loadStatus) {
            dispatchRealtime(loadStatus);
        }

        public RealtimeReceiver(HomeTMSFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super LoadStatus> observer) {
            this.observer = observer;
        }

        public void dispatchRealtime(LoadStatus loadStatus) {
            Log.i("HomeTMSFragment", "RealtimeReceiver onChanged: %s, %s", observer, loadStatus);
            if (observer != null) {
                // Each dispatch emits one value and then completes the current observer.
                observer.onNext(loadStatus);
                observer.onComplete();
            }

            long suretyRealtimeDelay = HomePageApmConfig.getInstance().getSuretyRealtimeDelay();
            Log.i("HomeTMSFragment", "RealtimeReceiver onChanged, suretyRealtimeDelay: %s", Long.valueOf(suretyRealtimeDelay));

            // Fall back to the cache supplement if realtime data does not render in time
            if (suretyRealtimeDelay > 0) {
                // This receiver is posted as the Runnable so that CacheRenderReceiver can cancel
                // it by the same reference.
                HomePageThreads.getPreloadHandler().postDelayed(this, suretyRealtimeDelay);
            }
        }

        @Override
        public void run() {
            Log.i("HomeTMSFragment", "RealtimeReceiver realtimeSuretyDelay is running.");

            // Runs only if no cache render dispatch arrived within the delay to remove this
            // callback.
            fragment.cacheRenderReceiver.supplementCache();
        }
    }

    /**
     * Same bridge as RealtimeReceiver, for the cache-render flag.
     */
    public static class CacheRenderReceiver implements Observer<Boolean>, ObservableSource<Boolean> {
        private io.reactivex.Observer<? super Boolean> observer;
        private final HomeTMSFragment fragment;

        @Override
        public void onChanged(Boolean isCache) {
            dispatchCacheRender(isCache);
        }

        public CacheRenderReceiver(HomeTMSFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(@NonNull io.reactivex.Observer<? super Boolean> observer) {
            this.observer = observer;
        }

        public void dispatchCacheRender(Boolean aBoolean) {
            Log.i("HomeTMSFragment", "CacheRenderReceiver onChanged: %s, %s", observer, aBoolean);
            // Cancels the pending realtime fallback before emitting, so a cache render always
            // stops supplementCache from firing later.
            HomePageThreads.getPreloadHandler().removeCallbacks(fragment.realtimeReceiver);
            if (observer != null) {
                observer.onNext(aBoolean);
                observer.onComplete();
            }
        }

        public void supplementCache() {
            Log.i("HomeTMSFragment", "CacheRenderReceiver supplement.");
            // The supplement only reports render finish to the APM duration callback. It renders
            // nothing itself.
            ApmDurationCallback.notifyRenderFinish("HomeTMSFragment");
        }
    }
}
