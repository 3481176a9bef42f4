package me.ele.homepage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationGuideDialogs;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.base.AppLogger;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.monitor.HomepageMonitor;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.LocateAccelerator;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.OnlineStrategyV2;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.model2.ToggleState;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.AoiHit;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.state.handler.HomeDispatcher;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.service.cart.control.PageLoader;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

import mtopsdk.mtop.domain.MtopResponse;

@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController,
                                                                 FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider,
                                                                 FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer,
                                                                 RefreshHandler.RefreshListener, LocateState.LocateCallback {

    private static transient IpChange $ipChange;

    /**
     * Static, so it lasts across fragment instances for the life of the process.
     */
    private static boolean firstLaunch = true;

    public static final String LMAGEX_EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final int DEFAULT_STATE = 1;
    public static final int ALTERNATE_STATE = 2;
    protected ShopBizService backgroundBiz;

    /* page data */
    private JSONObject cardFields;
    private String lbsErrorCase;
    private LMagexView lmagexView;
    private PageContext2 lmagexPage;
    private AddressViewModel addressViewModel;

    private ViewStub errorViewStub;

    private HomeAddressToolbarLayout addressToolbarLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private int clickMode = 0;

    private boolean firstLoad = true;

    /* utils */

    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    private AddressSelector addressSelector = new AddressSelector(); // 定位
    private boolean addressChanged = false;
    private boolean isFixedHeader = false;
    private PageLoadMonitor errorHelper = new PageLoadMonitor();
    /**
     * Long.MAX_VALUE marks that no realtime update has been stamped yet.
     */
    private long lastUpdateTime = Long.MAX_VALUE;

    private boolean addressStampPending = false;
    public boolean dialogShowing = false;
    private boolean handled = false;

    public static class Marker {}

    /**
     * Each new address state clears any error view and shows loading until the next page result
     * arrives. The private constructor means only this fragment creates it.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {}

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            IpChange ipChange = $ipChange;
            // If a runtime patch supports this method id, the call goes to the patch and the body
            // below is skipped. The same guard opens every method in this file.
            if (AndroidInstantRuntime.support(ipChange, "44202")) {
                ipChange.ipc$dispatch("44202", new Object[]{this, addressState});
                return;
            }
            clearErrorView();
            showLoading();
        }
    }

    /**
     * Unpatched, the Boolean is ignored and the LoadStatus passes through unchanged, so combining
     * only makes the status wait for a Boolean to arrive.
     */
    public static class BooleanResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return combine(aBoolean, loadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean aBoolean, @NonNull LoadStatus status) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48510")) {
                return (LoadStatus)ipChange.ipc$dispatch("48510", new Object[]{this, aBoolean, status});
            }

            return status;
        }
    }

    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    //收到了首页数据，等页面可展示时再将数据交给页面
    private void handlePageSuccess(final PageEntity page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44879")) {
            ipChange.ipc$dispatch("44879", new Object[]{this, page});
            return;
        }

        final Runnable showDataRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48415")) {
                    ipChange2.ipc$dispatch("48415", new Object[]{this});
                    return;
                }
                runOrDefer(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "45468")) {
                            ipChange3.ipc$dispatch("45468", new Object[]{this});
                            return;
                        }
                        Log.i("HomePageFragment", "handlePageSuccess#showPageSuccess start");
                        HomePageTrace.begin("handlePageSuccess#showPageSuccess");
                        showPageSuccess(page);
                        // The loading flag is cleared only after showPageSuccess has returned. If
                        // runOrDefer parks the action, the flag stays set until the parked action
                        // actually runs.
                        loadingFlag.set(false);
                        HomePageTrace.end();
                        Log.i("HomePageFragment", "handlePageSuccess#showPageSuccess end.");
                    }
                });
            }
        };

        // During a pull-to-refresh the data is shown right away. Otherwise it is queued on the
        // loading layout and shown when that layout runs its pending work.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            showDataRunnable.run();
        } else {
            getLoadingLayout().postPendingRunnable(showDataRunnable);
        }
    }

    /**
     * Holds at most one deferred action, and a newer call to runOrDefer overwrites it.
     */
    private Runnable pendingRunnable;

    private void runOrDefer(final Runnable action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45191")) {
            ipChange.ipc$dispatch("45191", new Object[]{this, action});
            return;
        }

        final View root = getView();
        // The action runs at once only when no book animation is showing and either the page
        // context is not set up yet, this tab is selected, or there is no view. Otherwise it is
        // parked in pendingRunnable, which replaces any action parked earlier, so only the latest
        // deferred action is kept.
        if (!isBookAnimationShowing() && (lmagexPage == null || isSelected() || root == null)) {
            action.run();
        } else {
            pendingRunnable = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "47933")) {
                        ipChange2.ipc$dispatch("47933", new Object[]{this});
                        return;
                    }
                    action.run();
                }
            };
            // 请求重新布局，之后再执行 pendingRunnable
            if (root != null) {
                root.requestLayout();
            }
        }
    }

    private void showPageSuccess(PageEntity page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45289")) {
            ipChange.ipc$dispatch("45289", new Object[]{this, page});
            return;
        }
        Log.i("HomePageFragment", "showPageSuccess: %s", page);

        FragmentActivity activity = getActivity();
        View rootView = getView();
        // If the fragment is detached or has no view, the load is still marked as ended so the
        // monitor does not stay open, and nothing is rendered.
        if (activity == null || !isAdded() || rootView == null) {
            Log.w("HomePageFragment", "showPageSuccess, page is invalid.");
            errorHelper.markEnd();
            return;
        }

        present2();

        //先判断是否是电子围栏情况
        if (page != null && !page.isCache && page.isUnreachable()) {
            Log.w("HomePageFragment", "showPageSuccess, pageEntity isUnreachable");
            cardFields = page.getElectricFenceDesc();

            //长辈版没有lbs dialog，直接展示错误页
            if (ElderVersionHelper.isElderVersion()) {
                showErrorView(500);
            } else {
                showLbsErrorView("REALTIME_FAIL_LOCATION_UNREACHABLE");
                handleLocationFailure();
            }
        } else {
            Log.w("HomePageFragment", "showPageSuccess, updatePageData");
            updatePageData(page);
            postLMagexEvent("event_page_success", page);
        }

        // This is reset only after updatePageData has read it to choose the look-around address
        // bubble, so one page result uses up the flag.
        AddressProcessor.justLookAround = false;
        locationHelper.removeBubbleFromAnchor();
    }

    private void updatePageData(PageEntity page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45303")) {
            ipChange.ipc$dispatch("45303", new Object[]{this, page});
            return;
        }
        AppLogger.logInfoFormat("HomePage", "HomePageFragment", "updatePageData start:\n%s", page);

        if (getActivity() == null) {
            return;
        }

        if (page == null) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "updatePageData, pageEntity is null.");
            errorHelper.markEnd();
            return;
        }

        // Stage names depend on isCache, so cache and realtime render timings are recorded as
        // separate stages.
        HomePageTrace.launcher().finishStage(!page.isCache ? "page_receiveData_setRealtime" : "page_receiveData_setCache");
        HomePageTrace.launcher().startStage(!page.isCache ? "page_setData_renderFinishRealtime" : "page_setData_renderFinishCache");
        HomePageTrace.launcher().startStage(!page.isCache ? "page_setData_apmFinishRealtime" : "page_setData_apmFinishCache");

        //首页cache/net上屏时，首页广告是否曝光
        if (page.isCache) {
            boolean hasRecommendAd = page.hasRecommendAd;
            HomePageTracker2.getInstance().putStringSilently("hasRecommendAd", hasRecommendAd ? "1" : "0");
            HomePageTracker2.getInstance().putString("hasRecommendAd", hasRecommendAd ? "1" : "0");

            // A cache render records the ad as the first presentation, and a realtime render
            // records it as the second.
            HomePageTracker2.getInstance().setFirstAdPresent(page.hasRecommendAd);
        } else {
            HomePageTracker2.getInstance().setSecondAdPresent(page.hasRecommendAd);
        }

        HomePageTrace.begin("HomePageFragment#updatePageData");
        updateToolbarStickyHeight();

        LocationBundle locationBundle = page.location;

        AoiHit aoiHit = (locationBundle != null ? page.location.aoiInfo : null);

        // firstLaunch is static, so across every instance of this fragment in the process the AOI
        // prompt opens at most once. It is cleared only when the prompt actually opens, which
        // requires hitAoi == 1 and not the elder version.
        if (!ElderVersionHelper.isElderVersion() && firstLaunch && aoiHit != null && 1 == aoiHit.hitAoi) {
            openLocationSettings(aoiHit.aoiAddress != null ? aoiHit.aoiAddress.address : null);
            firstLaunch = false;
        }

        HomePageTrace.begin("updatePageData#markUt");
        UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
        // The previous page's exposures are committed before the cache and shadow flags are
        // overwritten below. That way they are sent under the flags that were current when they
        // were recorded.
        boolean fromCacheHome = "1".equals(utTracker.getGlobalProperty("x-cache-home"));
        boolean fromShadowHome = "1".equals(utTracker.getGlobalProperty("x-shadow-home"));
        if (fromCacheHome || (HomeConfigManager.getInstance().optionV2() && fromShadowHome)) {
            utTracker.commitExposureData();
        }

        utTracker.setGlobalProperty("x-cache-home", page.isCache ? "1" : "0");
        if (HomeConfigManager.getInstance().optionV2()) {
            utTracker.setGlobalProperty("x-shadow-home", page.fromShadow ? "1" : "0");
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        HomePageTrace.end();

        // PageLoader state is 0 for cached data and 1 for realtime data.
        HomePageUtils.getCachedInstance(PageLoader.class).setState(page.isCache ? 0 : 1);
        HomePageTracker2.getInstance().startFirstRender();
        LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi.11834692",
                Collections.singletonMap("_ltracker_iscache", page.isCache ? "1" : "0"));

        if (!page.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderStart");
        }

        HomePageTrace.begin("updatePageData#pipeline");
        HomeDispatcher.getInstance().dispatch(lmagexPage, page, page.isCache);
        HomePageTrace.end();

        HomePageTrace.begin("updatePageData#collectTsfm");
        page.collectTsfm();
        HomePageTrace.end();

        //先更新数据，再更新地址栏
        HomePageTrace.begin("updatePageData#setLMagexData");
        setLMagexData(page);
        HomePageTrace.end();

        if (!page.isCache) {
            HomePageTracker2.getInstance().putCurrentTime("mgxRenderEnd");
        } else {
            HomePageTracker2.getInstance().putCurrentTime("homepageShow");
        }

        errorHelper.setCache(page.isCache);
        errorHelper.reportTiming();

        HomePageTracker2.getInstance().putString("pageStatus", page.isCache ? "showCache" : "showNewData");

        //有字段的卡片名，用"__"连接
        JSONObject tsfmData = page.tsfmData;

        // Only categories whose "fields" map is non-empty add their name. The "__" separator is
        // added whenever another key follows.
        StringBuilder cardNameAppend = new StringBuilder();
        if (CollectionUtils2.isMapNotEmpty(tsfmData)) {
            for (Iterator<String> iterator = tsfmData.keySet().iterator(); iterator.hasNext(); ) {
                String categoryName = iterator.next();
                JSONObject categoryObject = tsfmData.getJSONObject(categoryName);
                JSONObject fields = categoryObject.getJSONObject("fields");
                if (CollectionUtils2.isMapNotEmpty(fields)) {
                    cardNameAppend.append(categoryName);
                    if (iterator.hasNext()) {
                        cardNameAppend.append("__");
                    }
                }
            }
        }
        HomePageTracker2.getInstance().putString("mainCellList", cardNameAppend.toString());

        //更新地址栏
        if (AddressProcessor.justLookAround && page.location != null) {
            String address = StrategyManager.getAddressText(page.location);
            if (!TextUtils.isEmpty(address)) {
                toolbar.showGetAddress(address);
                // The bubble is posted 50 ms later, and the view is checked again because the
                // fragment may have lost its view by then.
                MainHandler2.uiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "43710")) {
                            ipChange2.ipc$dispatch("43710", new Object[]{this});
                            return;
                        }
                        View rootView2 = getView();
                        if (rootView2 != null) {
                            locationHelper.showLookAroundBubble(rootView2, toolbar);
                        }
                    }
                }, 50);
            }
        }
        // Copied into a final local so the delayed runnable sees the value from this call.
        final boolean fromCache = page.isCache;

        // This runs 50 ms later so the LMagex view has had a chance to add its cards. Render
        // success means at least one child view, and a null view is reported with type "null".
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "45824")) {
                    ipChange2.ipc$dispatch("45824", new Object[]{this});
                    return;
                }

                AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData, update card count start.");
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("success", String.valueOf(lmagexView != null && lmagexView.getChildCount() > 0));
                data.put("type", lmagexView == null ? "null" : String.valueOf(lmagexView.getChildCount()));
                data.put("subBiz", "home");
                data.put("newContainer", "1");
                HomepageMonitor.report("monitor_homepage", "render", "end", data, null);

                HomePageTracker2.getInstance().putString("mainRenderStatus",
                        (lmagexView == null || lmagexView.getChildCount() <= 0 ? "fail" : "success"));

                AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData, update card count end.");

                // The location-failure prompt for realtime data appears here only when the body
                // has cards. An unreachable page is handled earlier in showPageSuccess.
                if (!fromCache && !isBodyCardListEmpty()) {
                    handleLocationFailure();
                }

                // Long.MAX_VALUE means no realtime page has been stamped yet. The first realtime
                // page sets it to now, and so does any later realtime page while an address
                // request is pending. Cache pages never set it.
                boolean stampMax = lastUpdateTime == Long.MAX_VALUE;

                AppLogger.logInfoFormat("HomePage", "HomePageFragment",
                        "updatePageData, isCache: %s stampMax: %s, requestingAddressByTimeout: %s", fromCache, stampMax, addressStampPending);

                if (!fromCache && (stampMax || addressStampPending)) {
                    addressStampPending = false;
                    lastUpdateTime = System.currentTimeMillis();
                }

                if (toolbar != null && page != null && HomeConfigManager.getInstance().optionCa()) {
                    toolbar.handleCampusGuide(lmagexPage, page.mtopData, fromCache);
                }
            }
        }, 50);

        if (CollectionUtils2.isMapNotEmpty(page.utArgs)) {
            UTTrackerUtil.updatePageProperties(page.utArgs);
        }

        // The location is corrected only after realtime data, never after a cache render.
        if (!page.isCache) {
            correctLocation();
        }

        HomePageTrace.end();

        AppLogger.logInfo("HomePage", "HomePageFragment", "updatePageData end.");
    }

    private void correctLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44771")) {
            ipChange.ipc$dispatch("44771", new Object[]{this});
            return;
        }

        // There are three exclusive paths: a pending needFixCWifi correction, a pending
        // accelerator request, or registering this fragment to wait for one. The flag is cleared
        // before onResult is called, so the refresh that onResult starts does not repeat the
        // correction.
        if (OnlineStrategyV2.LocationHolder.needFixCWifi.get()) {
            LocateMonitor.getDeliverAddressId(OnlineStrategyV2.LocationHolder.address);
            OnlineStrategyV2.LocationHolder.address = null;

            final String geohash = OnlineStrategyV2.LocationHolder.geohash;
            Log.i("HomePageFragment", "needFixCWifiLocation, refresh data, geohash=" + geohash);
            OnlineStrategyV2.LocationHolder.needFixCWifi.set(false);

            // With an empty geohash the flag is still cleared and the stored address dropped, but
            // no refresh happens.
            if (!TextUtils.isEmpty(geohash)) {
                onResult("locationUpdate", String.format("%s#%s", "HomePageFragment", "fixPreHomeLocation"), geohash, true, false,
                        "locationUpdateRecorrect");
            }
        } else if (LocateAccelerator.getInstance().isPendingRequest()) {
            Log.i("HomePageFragment", "needCorrectLocation, refresh lbs and data");
            LocateAccelerator.getInstance().reset();
            // The view model is created lazily here when no address setup has happened yet, so
            // requestAddress3 has an instance to call.
            if (addressViewModel == null) {
                setupAddress2();
            }
            addressViewModel.requestAddress3();
        } else {
            // With nothing pending, this fragment is attached to LocationHolder and marked as
            // waiting. The accelerator can then deliver a location once the homepage is ready.
            OnlineStrategyV2.LocationHolder.attachTo(this);

            OnlineStrategyV2.LocationHolder.pendingRequest.set(true);
            LocateAccelerator.getInstance().onHomepageReady();
        }
    }

    private void handleLocationFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45294")) {
            ipChange.ipc$dispatch("45294", new Object[]{this});
            return;
        }

        //定位失败
        if (AddressSelector.locateStatus != null) { //定位状态失败的情况下

            LocationGuideDialogs.SettingsCallback addressChangedCallback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "47818")) {
                        ipChange2.ipc$dispatch("47818", new Object[]{this});
                        return;
                    }
                    // Set when the user acts on the address bubble.
                    addressChanged = true;
                }
            };

            LocationGuideDialogs.SettingsCallback fixedHeaderCallback = new LocationGuideDialogs.SettingsCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onAction() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "45384")) {
                        ipChange2.ipc$dispatch("45384", new Object[]{this});
                        return;
                    }
                    // Set from either the bubble or the dialog action.
                    isFixedHeader = true;
                }
            };

            if (HomeConfigManager.getInstance().optionBc()) {
                //1 展示真正的弹窗
                if(AddressSelector.locateStatus != null && addressSelector != null && !ElderVersionHelper.isElderVersion()) {
                    String errorCase;
                    // Locate status codes 4, 13 and 12 each map to their own error case, and 12 is
                    // split further by whether location permission is granted. Any other code
                    // falls back to REALTIME_FAIL_LOCATION_1.
                    if(AddressSelector.locateStatus.locating == 4) {
                        errorCase = "REALTIME_FAIL_LOCATION_NETWORK";
                    } else if (AddressSelector.locateStatus.locating == 13) {
                        errorCase = "REALTIME_FAIL_ERROR_CODE_13";
                    } else if (AddressSelector.locateStatus.locating == 12) {
                        if(!LbsPermissionUtils.isLocationPermissionGranted()) {
                            errorCase = "REALTIME_FAIL_PERMISSION";
                        } else {
                            errorCase = "REALTIME_FAIL_LOCATION_OFF";
                        }
                    }  else {
                        errorCase = "REALTIME_FAIL_LOCATION_1";
                    }

                    // Unpatched, both callbacks do nothing, so the result of the request is not
                    // handled here.
                    addressSelector.requestAndShow(getContext(), errorCase, this, new AddressSelector.AddressCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "47855")) {
                                ipChange2.ipc$dispatch("47855", new Object[]{this});
                            }
                        }

                        @Override
                        public void onFailure(MtopResponse response) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "47847")) {
                                ipChange2.ipc$dispatch("47847", new Object[]{this, response});
                            }
                        }
                    });
                }

                //2 展示气泡/dialog
                if (HomeConfigManager.getInstance().optionBd()) {
                    View rootView = getView();
                    if (rootView != null) {
                        locationHelper.showCacheAddressBubble(rootView, toolbar, addressChangedCallback, fixedHeaderCallback);
                    }
                } else {
                    locationHelper.showCacheUsageDialog(getContext(), fixedHeaderCallback);
                }
            }
        }
    }

    @Override
    protected void onFragmentSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45132")) {
            ipChange.ipc$dispatch("45132", new Object[]{this});
            return;
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected start");
        super.onFragmentSelected();

        // The status bar uses light mode unless the toolbar shows a dark atmosphere. With a null
        // toolbar it is always light.
        HomePageUtils.setStatusBarLightMode(this, !(toolbar != null && toolbar.isDarkAtmosphere()));
        postLMagexEvent("on-page-appear", null);

        // When the Jarvis homepage is disabled, an enabled ToggleState is posted on the EventBus
        // instead of restoring the click mode. An access-time refresh happens only while the
        // fragment is added.
        if (JarvisHomePageConfig.getInstance().isHomePageEnabled()) {
            changeClickMode(clickMode, true, true);
        } else {
            ToggleState event = new ToggleState();
            event.setEnabled(true);
            EventBus.getDefault().post(event);
        }

        ComplianceViewManager.getInstance().relayoutDelayed(250);

        if (JarvisHomePageConfig.getInstance().isHomePageEnabled()) {
            if (isAdded()) {
                refreshByAccessTime();
            }
        }

        // The toolbar is marked ready only while this tab is selected, and onFragmentUnSelected
        // sets it back to false.
        HomeToolbarState.getInstance().setReady(true);
        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected end.");
    }

    @Override
    protected void onFragmentUnSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45134")) {
            ipChange.ipc$dispatch("45134", new Object[]{this});
            return;
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected start");
        super.onFragmentUnSelected();

        HomePageTracker2.getInstance().clearRecommendAdType();
        postLMagexEvent("on-page-disappear", null);

        HomeToolbarState.getInstance().setReady(false);

        AppLogger.logInfo("HomePage", "HomePageFragment", "onFragmentSelected end");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45171")) {
            ipChange.ipc$dispatch("45171", new Object[]{this, visible});
            return;
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged start");

        // The atmosphere is shown only when the tab becomes visible, but the toolbar layout is
        // told about the change in both directions.
        if (visible) {
            AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged, selected");
            if (addressToolbarLayout != null) {
                addressToolbarLayout.showAtmosphere(true);
            }
        }

        if (addressToolbarLayout != null) {
            addressToolbarLayout.onTabSelectedChanged(visible);
        }

        AppLogger.logInfo("HomePage", "HomePageFragment", "onTabSelectedChanged end");
    }

}
