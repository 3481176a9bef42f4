package me.ele.homepage;

import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.monitor.HomepageMonitor;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.emagex.card.SpotLightCard;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.AoiHit;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.PageLoadMonitor;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.service.tracking.ContextListener;
import me.ele.shopping.ui.home.LoadingDialogManager;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;

/**
 * Home tab fragment that drives loading, error and address states around the TMS embedded view. It
 * keeps the click mode in step with the tab through StateFlags events.
 */
@TabContainerScheme(group = "0", key = "eleme://tab-container/home/weex")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {
    private static transient IpChange $ipChange;
    FlashController flashSaleController;
    public static boolean defaultFlag = true;
    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    private static boolean locationPending = true;
    public LbsGuideHelper addressManager;
    private RefreshHandler refreshHandler;
    private HomeAddressToolbarLayout addressToolbar;
    private HomeFragmentToolbar toolbar;
    public static final int CLICK_MODE_NORMAL = 0;
    private EMSwipeRefreshLayout refreshLayout;
    private FloorRefreshManager floorRefreshManager;
    private SpotLightCard cardManager;
    private PageLoadMonitor adManager;
    private AddressViewModel addressViewModel;
    private View emptyView;
    private AddressSelector addressSelector;
    private JSONObject configJson;
    private BroadcastReceiver receiver = null;

    private long addressChangeTime;
    private boolean addressChanged;
    private final AtomicBoolean loadingFlag;
    private Runnable pendingLayoutAction;
    private int clickMode = CLICK_MODE_NORMAL;
    private boolean autoRefreshPending;
    private LocationPermissionHelper launcherCallback;
    private String cityCode;

    public void changeClickMode(int newMode, boolean force, boolean printSelected) {
        // When the runtime supports this method id, the call is handed to the dispatcher and the
        // body below is skipped. Every method in this file follows the same pattern.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45308")) {
            change.ipc$dispatch("45308", new Object[]{this, new Integer(newMode), new Boolean(force), new Boolean(printSelected)});
            return;
        }

        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "changeClickMode, newMode: %s, force: %s, fragmentSelected: %s", newMode, force, printSelected);
        if (!force && clickMode == newMode) {
            return;
        }

        // Mode 2 is sticky: once set, only a forced call can move to another mode.
        // selectDefaultMode and handlePageError pass force for this reason.
        if (!force && clickMode == 2) {
            return;
        }

        clickMode = newMode;

        // The flag passed to StateFlags is true only for mode 1. Modes 0 and 2 set their own flags
        // below.
        StateFlags stateFlags = new StateFlags(clickMode == 1);
        if (clickMode == CLICK_MODE_NORMAL) {
            stateFlags.setNormal(true);
        } else if (clickMode == 2) {
            stateFlags.setRefreshing(true);
            // The pull-to-refresh event reaches the web view only when the controller, its
            // container and the web view all exist. Otherwise only the StateFlags event is posted.
            if (flashSaleController != null && flashSaleController.getContainer() != null && flashSaleController.getContainer().webView != null) {
                JSONObject data = new JSONObject();
                data.put("param", Collections.singletonMap("currentTabBarButtonStatus", "SELECTED"));
                // 触发下拉刷新事件
                flashSaleController.getContainer().webView.fireEvent("WV.Event.pullToRefreshTrigger", data);
            }
        }

        // The trigger is set only when printSelected is true and is independent of the chosen
        // mode.
        if (printSelected) {
            stateFlags.setTrigger(1);
        }

        EventBusWrapper.getDefault().post(stateFlags);
    }

    private boolean shouldShowBigLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46049")) {
            return (Boolean) change.ipc$dispatch("46049", new Object[]{this});
        }

        // The big loading view is used when an error view or the address guide is on screen.
        // Otherwise the refresh is signalled through click mode 2.
        return hasErrorView() || addressManager.isShowing() || isErrorViewShown();
    }

    private void requestAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45869")) {
            change.ipc$dispatch("45869", new Object[]{this});
            return;
        }

        boolean shouldShowLoading = shouldShowBigLoading();
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "requestAddress, showBigLoading: %s", Boolean.valueOf(shouldShowLoading));


        // The view model is checked again after prepareLoadState; if it is still null, refresh is
        // skipped.
        if (addressViewModel == null) {
            prepareLoadState();
        }

        clearErrorView();

        if (shouldShowLoading) {
            showLoading();
        } else {
            boolean selected = isSelected();
            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "requestAddress, isSelect: %s", Boolean.valueOf(selected));
            if (selected) {
                changeClickMode(2, false, false);
            } else {
                // When the tab is not selected, only the field is set. No StateFlags event is
                // posted and the web view gets no refresh event. Because the mode is now 2, later
                // non-forced calls to changeClickMode are refused until a forced one resets it.
                clickMode = 2;
            }
        }

        if (addressViewModel != null) {
            addressViewModel.refresh();
        }
    }

    private void refreshLocationState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46110")) {
            change.ipc$dispatch("46110", new Object[]{this});
            return;
        }

        ContextListener contextListener = HomePageUtils.getService(ContextListener.class);
        if (contextListener != null) {
            contextListener.attach(this.getContext());
        }
        // The pending flag is cleared before flush, so the queued pops are flushed once per
        // pending period.
        if (PopCompat.getInstance().isPending()) {
            PopCompat.getInstance().setPending(false);
            PopCompat.getInstance().flush();
        }
    }

    private void resetLoadingState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45319")) {
            change.ipc$dispatch("45319", new Object[]{this});
            return;
        }

        clearErrorView();
        hideLoading();
    }

    public void request3(String from, String invoke, boolean justLookAround, String sendBroadcast) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45875")) {
            change.ipc$dispatch("45875", new Object[]{this, from, invoke, new Boolean(justLookAround), sendBroadcast});
            return;
        }
        prepareLoadState();
        AddressService addressService = getEleService();
        if (addressService != null) {
            // useStrategy is always false on this path, and nothing is requested when the address
            // service is missing.
            request(from, invoke, addressService.getCityId(), false, justLookAround, sendBroadcast);
        }
    }

    @Override
    public void request(String from, String invoke, String cityId, boolean useStrategy, boolean justLookAround, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45848")) {
            change.ipc$dispatch("45848", new Object[]{this, from, invoke, cityId, new Boolean(useStrategy), new Boolean(justLookAround), tag});
            return;
        }

        // The public entry never passes a cached page.
        request5(from, invoke, cityId, useStrategy, justLookAround, null, tag);
    }

    private void request5(String from, String invoke, String cityId, boolean forceRequest, boolean justLookAround, PageEntity cachePage, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45857")) {
            change.ipc$dispatch("45857", new Object[]{this, from, invoke, cityId, new Boolean(forceRequest), new Boolean(justLookAround), cachePage, tag});
            return;
        }

        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "request(), from: %s, invoke: %s", from, invoke);
        // Only logs the call and shows the refresh indicator at once.
        refreshLayout.setRefreshingImmediately(true);
    }

    private List<String> createStringList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45340")) {
            return (List) change.ipc$dispatch("45340", new Object[]{this});
        }
        // Returns a new mutable list on each call.
        return new ArrayList<>();
    }

    private void resetLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45381")) {
            change.ipc$dispatch("45381", new Object[]{this});
            return;
        }
        resetLoadingState();
    }

    private void selectDefaultMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45375")) {
            change.ipc$dispatch("45375", new Object[]{this});
            return;
        }
        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, true, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    private void handlePageError(PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45378")) {
            change.ipc$dispatch("45378", new Object[]{this, pageEntity});
            return;
        }

        adManager.fail();
        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, true, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }

        // Clears the toolbar state so no stale page state stays next to the error view.
        HomeToolbarState.getInstance().update(null);

        boolean isCache = hasCachedFloor(pageEntity);

        // Codes -12 and 0 share error type 1; every other code uses type 18. pageEntity must not
        // be null here, since its code is read directly.
        if (pageEntity.code == -12 || pageEntity.code == 0) {
            showErrorState(1, pageEntity.code, isCache);
        } else {
            showErrorState(18, pageEntity.code, isCache);
        }
        sendLMageXMessage("event_page_error", null);

        AddressProcessor.justLookAround = false;
        // Same reset as on success, so a failed look-around request does not carry over to the
        // next result.
        addressManager.reset();
        if (addressToolbar != null) {
            addressToolbar.updateAddressPosition(0);
        }
    }

    private void handlePageSuccess(final PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45383")) {
            change.ipc$dispatch("45383", new Object[]{this, pageEntity});
            return;
        }
        Runnable runWithEntity = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "45166")) {
                    change1.ipc$dispatch("45166", new Object[]{this});
                    return;
                }

                runWhenVisible(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "47356")) {
                            change2.ipc$dispatch("47356", new Object[]{this});
                            return;
                        }

                        Log.i("HomeTMSFragment", "handlePageSuccess#showPageSuccess start");
                        HomePageTrace.begin("handlePageSuccess#showPageSuccess");
                        showPageSuccess(pageEntity);
                        loadingFlag.set(false);
                        HomePageTrace.end();
                        Log.i("HomeTMSFragment", "handlePageSuccess#showPageSuccess end.");
                    }
                });
            }
        };

        // While pull-to-refresh is active the result is shown immediately. Otherwise it waits in
        // the loading layout's pending queue. loadingFlag is cleared only after showPageSuccess
        // has run, on either path.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            runWithEntity.run();
        } else {
            getLoadingLayout().postPendingRunnable(runWithEntity);
        }

    }

    private void runWhenVisible(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45833")) {
            change.ipc$dispatch("45833", new Object[]{this, task});
            return;
        }

        View view = getView();
        // Runs at once unless the book animation is showing or the tab is unselected while its
        // view exists. With a null view the task still runs, and showPageSuccess then reports a
        // failure.
        if (!isBookAnimationShowing() && (isSelected() || view == null)) {
            task.run();
            return;
        }

        // Only the latest deferred task is kept; a newer call replaces an earlier pending one.
        // requestLayout is issued so the stored action can be picked up on the next layout pass.
        pendingLayoutAction = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "43821")) {
                    change1.ipc$dispatch("43821", new Object[]{this});
                    return;
                }

                task.run();
            }
        };

        if (view != null) {
            view.requestLayout();
        }
    }

    private void showPageSuccess(PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46105")) {
            change.ipc$dispatch("46105", new Object[]{this, pageEntity});
            return;
        }

        Log.i("HomeTMSFragment", "showPageSuccess: %s", pageEntity);

        FragmentActivity activity = getActivity();
        View view = getView();

        // A detached or view-less fragment cannot render; the load is recorded as failed instead.
        if (activity == null || !isAdded() || view == null) {
            Log.w("HomeTMSFragment", "showPageSuccess, page is invalid.");
            adManager.fail();
            return;
        }

        beforeShowPage();

        // Only a realtime page can be treated as unreachable. A cached page always goes to
        // updatePageData, even when its data says unreachable.
        if (pageEntity != null && !pageEntity.isCache && pageEntity.isUnreachable()) {
            Log.w("HomeTMSFragment", "showPageSuccess, pageEntity isUnreachable");

            configJson = pageEntity.getElectricFenceDesc();

            if (ElderVersionHelper.isElderVersion()) {
                showErrorView(500);
            } else {
                showLocationError("REALTIME_FAIL_LOCATION_UNREACHABLE");
                registerAddressCallbacks();
            }
        } else {
            Log.w("HomeTMSFragment", "showPageSuccess, updatePageData");
            updatePageData(pageEntity);
            sendLMageXMessage("event_page_success", pageEntity);
        }

        // Reset on both branches, so the "just look around" request applies to one page result
        // only.
        AddressProcessor.justLookAround = false;
        addressManager.reset();
    }

    private void updatePageData(PageEntity pageEntity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46137")) {
            change.ipc$dispatch("46137", new Object[]{this, pageEntity});
            return;
        }

        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData start:\n%s", pageEntity);
        // With no activity this returns without calling adManager.fail, unlike the null-entity
        // case below.
        if (this.getActivity() == null) {
            return;
        }
        if (pageEntity == null) {
            AppLogger.logWarn("HomePage", "HomeTMSFragment", "updatePageData, pageEntity is null.");
            adManager.fail();
            return;
        }

        if (pageEntity.isCache) {
            // Trace names are paired by source: the cache and realtime paths stop their own
            // receive mark and start their own render and APM marks.
            HomePageTrace.launcher().stop("page_receiveData_setCache");
            HomePageTrace.launcher().start("page_setData_renderFinishCache");
            HomePageTrace.launcher().start("page_setData_apmFinishCache");

            HomePageTracker2.getInstance().putGlobal("hasRecommendAd", pageEntity.hasRecommendAd ? "1" : "0");
            HomePageTracker2.getInstance().put("hasRecommendAd", pageEntity.hasRecommendAd ? "1" : "0");
            HomePageTracker2.getInstance().setCacheRecommendAd(pageEntity.hasRecommendAd);
        } else {
            HomePageTrace.launcher().stop("page_receiveData_setRealtime");
            HomePageTrace.launcher().start("page_setData_renderFinishRealtime");
            HomePageTrace.launcher().start("page_setData_apmFinishRealtime");

            HomePageTracker2.getInstance().setRealtimeRecommendAd(pageEntity.hasRecommendAd);
        }

        AoiHit aoiHit = null;
        HomePageTrace.begin("HomePageFragment#updatePageData");
        refreshToolbarHeight();

        if (pageEntity.location != null) {
            aoiHit = pageEntity.location.aoiHit;
        }

        if (!ElderVersionHelper.isElderVersion()) {
            // locationPending is static and is cleared after the first dialog, so the AOI dialog
            // appears at most once per process. Nothing in this class sets it back to true. In the
            // elder version the check is skipped and the flag stays set.
            if (locationPending && aoiHit != null && aoiHit.hitAoi == 1) {
                showAddressDialog(aoiHit.aoiAddress != null ? aoiHit.aoiAddress.address : null);
                locationPending = false;
            }
        }

        HomePageTrace.begin("updatePageData#markUt");
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        boolean isCache = "1".equals(tracker.getGlobalProperty("x-cache-home"));
        boolean isShadow = "1".equals(tracker.getGlobalProperty("x-shadow-home"));

        // Reads the previous page's flags before they are overwritten below. This commits exposure
        // data gathered while a cached page (or, with optionV2, a shadow page) was shown. Moving
        // the setGlobalProperty calls above this check would drop that commit.
        if (isCache || HomeConfigManager.getInstance().optionV2() && isShadow) {
            tracker.commitExposureData();
        }
        tracker.setGlobalProperty("x-cache-home", pageEntity.isCache ? "1" : "0");
        if (HomeConfigManager.getInstance().optionV2()) {
            tracker.setGlobalProperty("x-shadow-home", pageEntity.fromShadow ? "1" : "0");
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        HomePageTrace.end();

        // Load source is 0 for a cached page and 1 for a realtime one.
        HomePageUtils.getService(PageLoader.class).setLoadSource(pageEntity.isCache ? 0 : 1);
        HomePageTracker2.getInstance().onPageDataUpdated();

        LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi.11834692",
                Collections.singletonMap("_ltracker_iscache", pageEntity.isCache ? "1" : "0"));

        if (!pageEntity.isCache) {
            HomePageTracker2.getInstance().mark("mgxRenderStart");
        }

        HomePageTrace.begin("updatePageData#collectTsfm");
        pageEntity.collectTsfm();
        HomePageTrace.end();

        cardManager = new SpotLightCard();
        cardManager.init(this.getContext());

        if (floorRefreshManager != null) {
            floorRefreshManager.reset(true, null);
            floorRefreshManager.start();
        }
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData: skip LMageX data update, using TMS embed view");

        if (!pageEntity.isCache) {
            HomePageTracker2.getInstance().mark("mgxRenderEnd");
        } else {
            HomePageTracker2.getInstance().mark("homepageShow");
        }

        adManager.setCache(pageEntity.isCache);
        adManager.complete();
        HomePageTracker2.getInstance().put("pageStatus", pageEntity.isCache ? "showCache" : "showNewData");

        JSONObject tsfmData = pageEntity.tsfmData;
        StringBuilder cardNames = new StringBuilder();
        if (CollectionUtils2.isNotEmpty(tsfmData)) {
            Set<String> cardKeys = tsfmData.keySet();
            // Builds the keys of cards that have non-empty "fields", joined with "__". For
            // example, keys a, b and c all with fields give "a__b__c".
            for (Iterator<String> iterator = cardKeys.iterator(); iterator.hasNext(); ) {
                String cardKey = iterator.next();
                JSONObject cardData = tsfmData.getJSONObject(cardKey);
                if (CollectionUtils2.isNotEmpty(cardData.getJSONObject("fields"))) {
                    cardNames.append(cardKey);
                    if (iterator.hasNext()) {
                        cardNames.append("__");
                    }
                }
            }
        }
        HomePageTracker2.getInstance().put("mainCellList", cardNames.toString());
        if (AddressProcessor.justLookAround && pageEntity.location != null) {
            String address = StrategyManager.getAddressText(pageEntity.location);
            if (!TextUtils.isEmpty(address)) {
                if (toolbar != null) {
                    toolbar.showGetAddress(address);
                    // The toolbar first shows the address text. The guide is anchored 50 ms later,
                    // and only if the fragment view still exists then.
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "44651")) {
                                change1.ipc$dispatch("44651", new Object[]{this});
                                return;
                            }

                            View view = getView();
                            if (view != null) {
                                addressManager.show(view, toolbar);
                            }
                        }
                    }, 50);
                }
            }
        }

        // Copied into a local so the delayed task reads the value at scheduling time.
        boolean isResultCache = pageEntity.isCache;
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "45225")) {
                    change1.ipc$dispatch("45225", new Object[]{this});
                    return;
                }

                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, update card count start.");
                HashMap<String, String> monitorData = new HashMap<>();
                if (isTmsEmbedEnabled()) {
                    // A non-null emptyView is taken as a successful TMS embed render. Otherwise
                    // the monitor records type "null" and the tracker records "fail".
                    boolean tmsRenderSuccess = emptyView != null;
                    monitorData.put("success", String.valueOf(tmsRenderSuccess));
                    monitorData.put("type", tmsRenderSuccess ? "tms_embed" : "null");
                    monitorData.put("subBiz", "home");
                    monitorData.put("newContainer", "1");
                    HomepageMonitor.commit("monitor_homepage", "render", "end", monitorData, null);
                    HomePageTracker2.getInstance().put("mainRenderStatus", tmsRenderSuccess ? "success" : "fail");
                }
                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, update card count end.");

                // Long.MAX_VALUE in addressChangeTime marks an address change not yet stamped.
                // Only a realtime result replaces it with the current time and clears
                // autoRefreshPending. Cached results leave both as they are.
                boolean newAddress = addressChangeTime == Long.MAX_VALUE;

                AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData, isCache: %s stampMax: %s, requestingAddressByTimeout: %s", Boolean.valueOf(isResultCache), Boolean.valueOf(newAddress), Boolean.valueOf(autoRefreshPending));
                if (!isResultCache && (newAddress || autoRefreshPending)) {
                    autoRefreshPending = false;
                    addressChangeTime = System.currentTimeMillis();
                }
            }
        }, 50);

        if (CollectionUtils2.isNotEmpty(pageEntity.utArgs)) {
            // 页面级埋点属性
            UTTrackerUtil.updatePageProperties(pageEntity.utArgs);
        }

        // Location correction runs only after realtime data, never after a cached page.
        if (!pageEntity.isCache) {
            correctLocationAndRefresh();
        }

        HomePageTrace.end();
        AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "updatePageData end.");
    }

    public static class EmptyHolder {

    }

    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {
        }

        @Override
        public void accept(AddressViewModel.AddressState addressStates) throws Exception {
            this.onAddressChanged(addressStates);
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47347")) {
                change.ipc$dispatch("47347", new Object[]{this, addressState});
                return;
            }

            clearErrorView();
            showLoading();
        }

    }

    public static class LoadResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        private static transient IpChange $ipChange;

        @Override
        @NonNull
        public LoadStatus apply(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            return this.selectLoadResult(aBoolean, loadStatus);
        }

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean aBoolean, @NonNull LoadStatus loadStatus) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47728")) {
                return (LoadStatus) change.ipc$dispatch("47728", new Object[]{this, aBoolean, loadStatus});
            }

            return loadStatus;
        }
    }
}
