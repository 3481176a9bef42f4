package me.ele.homepage;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.monitor.terminator.ApmGodEye;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.action.model.BiddingInfo;
import me.ele.component.mist.action.model.TextValue;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.dialog.DesignDialog;
import me.ele.epreloaderx.EPreLoader;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.emagex.card.scenev3.SceneCardV3Handler;
import me.ele.homepage.emagex.card.scenev3.SceneUnreadManagerV3;
import me.ele.homepage.model2.FlagHolder;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.floating.guide.FloatingGuidePresenter;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.preload.LayoutPreloader;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LbsGuideHelper;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.service.account.event.UserLoginEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address.event.NewOrderEvent;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.home.CampusToggleToast;
import me.ele.shopping.ui.home.LoadingDialogManager;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import me.ele.shopping.ui.home.toolbar.CampusVersionToggleView;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * Registered both as a tab-container scheme and as the "home_tab" module, each under key/group
 * "0".
 */
@TabContainerScheme(key = "eleme://tab-container/home/mist", group = "0")
@RegistryModule(module = "home_tab", stringKey = "0")
public class HomePageFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, FloatingGuidePresenter.PresenterProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    /**
     * Each method first checks this hook for its own id. When it reports support, the call is
     * forwarded with the receiver and arguments packed into an Object[], and the body below never
     * runs. Non-void methods cast the forwarded result back, so a replacement must return the
     * declared type.
     */
    private static transient IpChange $ipChange;

    public static final String EVENT_SHOW_ERROR_VIEW = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final int DEFAULT_STATE = 1;
    /**
     * Static, so the value is shared by every instance; isPageTrackEnable returns it as is.
     */
    public static boolean pageTrackEnabled = true;

    /*************************** View/Presenter *****************************/
    private FloorRefreshManager floorRefreshManager;                // 二楼刷新管理
    private SecondFloorGuideManager floorGuideManager;              // 二楼引导管理
    private LMagexView lmagexView;
    private PageContext2 lmagexPage;


    /*************************** ViewModel *****************************/
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;


    /*************************** Android预加载 *****************************/
    private int launchStage;

    private SceneCardV3Handler sceneCard;
    private JSONObject cardFields;
    protected ShopBizService backgroundBiz;
    private Runnable pendingRunnable;

    private BackgroundFrameLayout backgroundLayout;
    private HomeFragmentToolbar toolbar;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reset on "event_page_data_end".
     */
    private int clickMode = 0;
    private List<FloorRefreshManager.FloorRefreshListener> floorRefreshListeners = new ArrayList<>();

    private boolean firstLoad = true;
    public LbsGuideHelper locationHelper = new LbsGuideHelper(this);
    public boolean elderMode = false;
    public boolean dialogShowing = false;

    private ContentLoadingLayout contentLoadingLayout;

    // 刷新处理逻辑
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * While true, onScrollToTop leaves the floor where it is instead of animating it back to the
     * top.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    /**
     * Captured on "on-page-scroll-start" and compared with currentScrollOffset on
     * "on-page-scroll-end" to tell the scroll direction.
     */
    private int baseScrollOffset = 0;
    private int currentScrollOffset = 0;

    private int addressState = 0;



    /**
     * Created with the fragment and removed from HomePageState only in onDestroy, so they outlive
     * any single view.
     */
    private final CacheRenderReceiver cacheRenderReceiver = new CacheRenderReceiver(this);
    private final RealtimeReceiver realtimeReceiver = new RealtimeReceiver(this);


    @Override
    public void onErrorViewButtonClicked(View view, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45100")) {
            change.ipc$dispatch("45100", new Object[]{this, view, id});
            return;
        }
        // Ids 1, 18 and 19 share one retry path. With a city id the feed is refreshed. Without
        // one, the address is set up and requested first, since there is nothing to refresh
        // against.
        if (id == 1 || id == 18 || id == 19) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error network try request again");
            if (addressViewModel != null && !TextUtils.isEmpty(addressViewModel.getAddressService().getCityId())) {
                // The source tag comes out as "HomePageFragmentonErrorViewButtonClicked", with no
                // separator.
                refreshFeeds("normalRefresh", String.format("%sonErrorViewButtonClicked", "HomePageFragment"), true, "errorRetry");
            } else {
                setupAddress2();
                requestAddress();
            }
        } else if (id == 2) {
            // Id 2 can come from more than one button: only error_notice_button1 opens the address
            // picker, and any other view retries location.
            if (view.getId() == me.ele.R.id.error_notice_button1) {
                AppLogger.logWarn("HomePage", "HomePageFragment", "error location go to change address");
                HomePageUtils.openChangeAddress(getActivity());
                EventTracker2.trackFragmentEvent(this, 1538);
                ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
            } else {
                AppLogger.logWarn("HomePage", "HomePageFragment", "error location try request again");
                requestAddress();
                EventTracker2.trackFragmentEvent(this, 1539);
                ApmGodEye.onStage("BIZ", "error location try request again", Collections.EMPTY_MAP);
            }
        } else if (id == 3) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error no restaurant go to change address");
            HomePageUtils.openChangeAddress(getActivity());
        } else if (id == 10) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error location network try request again");
            requestAddress();
            EventTracker2.trackFragmentEvent(this, 1539);
        } else if (id == 401) {
            AppLogger.logWarn("HomePage", "HomePageFragment", "error go to login");
            RouteRequest.newBuilder(getActivity(), "eleme://login").open();
        }
        // Runs for every id, including ids that match no branch above.
        ApmGodEye.onStage("BIZ", "showErrorView_" + id);
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45095")) {
            change.ipc$dispatch("45095", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroyView start.");
        // Shared singletons are released before super.onDestroyView(), while the toolbar is told
        // after it.
        HomeSkinHelper.getInstance().unregister(getContext());
        SceneUnreadManagerV3.getInstance().release();
        SceneUnreadManagerV3.getInstance().unregister();
        super.onDestroyView();
        if (toolbar != null) {
            toolbar.onFragmentDestroyView();
        }
        ComplianceViewManager.getInstance().release();
        HomeSnapshotCache.getInstance().unbindViews();
        // The screen container is cleared only in screenshot mode, but unbindViews runs either
        // way.
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().clearContainer();
        }
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroyView end.");
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45092")) {
            change.ipc$dispatch("45092", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroy start.");
        // Observers are detached before super.onDestroy().
        HomePageState.cacheWork.removeObserver(cacheObserver);
        HomePageState.cacheRenderDone.removeObserver(cacheRenderReceiver);
        HomePageState.realtimeWork.removeObserver(realtimeReceiver);
        // The null token removes every pending callback and message on this handler, whoever
        // posted them.
        HomePageThreads.getWorkHandler().removeCallbacksAndMessages(null);

        super.onDestroy();
        LayoutPreloader.getInstance().release(getActivity(), getLayoutResId());
        ElderVersionHelper.unregisterListener();
        unregisterMessageCenter();
        // Only a positive stage was started, so 0 skips the preloader teardown.
        if (launchStage > 0) {
            EPreLoader.destroy(launchStage);
        }
        HomePageTracker2.getInstance().resetForNewPage();
        // A static field, cleared so the next instance does not start from this one's locate
        // status.
        AddressSelector.locateStatus = null;
        if (lmagexView != null) {
            lmagexView.destroy();
        }
        if (refreshHandler != null) {
            refreshHandler.unregister();
        }
        if (toolbar != null) {
            toolbar.destory();
        }
        if (floorRefreshManager != null) {
            floorRefreshManager.release();
        }
        if (floorGuideManager != null) {
            floorGuideManager.release();
        }
        JarvisHomePageConfig.getInstance().unregisterListener();
        AppLogger.logInfo("HomePage", "HomePageFragment", "onDestroy end.");
    }

    private void setupComplianceView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44849")) {
            change.ipc$dispatch("44849", new Object[]{this});
            return;
        }
        ComplianceViewManager.getInstance().bindToFragment(this);
        // The compliance view is laid out again after a 250 ms delay, not at once.
        ComplianceViewManager.getInstance().relayoutDelayed(250);
    }

    private void pauseAutoRunners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45298")) {
            change.ipc$dispatch("45298", new Object[]{this});
            return;
        }
        // A no-op unless the config flag is on. Then every PagingView under the root view has its
        // auto runner stopped; resumeAutoRunners mirrors this.
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> list = FeedCardUtils.findPagingViews(getView());
        if (list.size() <= 0) {
            return;
        }
        Iterator<PagingView> iterator = list.iterator();
        while (iterator.hasNext()) {
            PagingView v = iterator.next();
            v.stopAutoRunner();
        }
    }

    private void resumeAutoRunners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45297")) {
            change.ipc$dispatch("45297", new Object[]{this});
            return;
        }
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> list = FeedCardUtils.findPagingViews(getView());
        if (list.size() <= 0) {
            return;
        }
        Iterator<PagingView> iterator = list.iterator();
        while (iterator.hasNext()) {
            PagingView v = iterator.next();
            v.startAutoRunner();
        }
    }

    private void showLocationDialog(String address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45256")) {
            change.ipc$dispatch("45256", new Object[]{this, address});
            return;
        }
        // A fixed place name stands in when address is null. The dialog cannot be cancelled,
        // touched away or closed. The only way out is the button, which opens the address picker
        // and then dismisses.
        DesignDialog.builder(getContext()).setMessage((CharSequence) String.format("您当前定位在%s，请先选择收货地址再下单", address == null ? "大兴机场" : address))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false).asSingleButton().setPositiveButtonText("去选择地址").setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47906")) {
                    change.ipc$dispatch("47906", new Object[]{this, dialog});
                    return;
                }
                HomePageUtils.openChangeAddress(HomePageFragment.this.getContext());
                dialog.dismiss();
            }
        }).build().show();
    }

    @Override
    public void onScrollToTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45223")) {
            change.ipc$dispatch("45223", new Object[]{this});
            return;
        }
        AppLogger.logDebug("HomePage", "HomePageFragment", "onScrollToTop");

        // Snaps the floor back only when no login request is pending and the floor cannot be
        // pulled to.
        boolean loginRequestWhenFloor = loadingFlag.get();
        Log.i("HomePageFragment", "scrollToTop, loginRequestWhenFloor: %s", Boolean.valueOf(loginRequestWhenFloor));
        if (!loginRequestWhenFloor) {
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                floorRefreshManager.animateBackToTop();
            }
        }

        // With the bucket mode on, the toolbar and background reset only when the floor's target
        // offset is 0 or less. Without it they always reset.
        boolean enableLmagexWatchScrollFix = JarvisHomePageConfig.getInstance().isBucket700132Mode();
        if (enableLmagexWatchScrollFix) {
            if (floorRefreshManager != null && floorRefreshManager.getCurrentTargetOffsetTopAndBottom() <= 0) {
                handleScroll(0);
            }
        } else {
            handleScroll(0);
        }


        // The root page and then each child page go back to position 0. A null or empty child list
        // is skipped.
        if (lmagexView != null && lmagexPage != null) {
            lmagexPage.scrollToPosition(0);
            List<PageContext2> list = lmagexPage.getChildPages();
            if (list != null && list.size() > 0) {
                Iterator<PageContext2> iterator = list.iterator();
                while (iterator.hasNext()) {
                    iterator.next().scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45138")) {
            change.ipc$dispatch("45138", new Object[]{this, page, message});
            return;
        }
        // Messages with no type are dropped before the switch.
        if (message == null || TextUtils.isEmpty(message.getType())) {
            return;
        }
        String type = message.getType();
        switch (type) {
            case "on-page-scroll":
                // All three scroll messages are ignored while the floor animates.
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                Object payload = message.getPayload();
                if (payload instanceof Map) {
                    Map scrollData = (Map) payload;
                    // offsetY arrives in dp and is converted to px before use. For example, 10 dp
                    // at density 3 gives 30 px.
                    int scrollDistance = (Integer) scrollData.get("offsetY");
                    int newOffsetY = ScreenUtil2.dpToPxRounded((float) scrollDistance);     // 需要处理滚动距离和屏幕密度的关系
                    handleScroll(newOffsetY);
                }
                break;

            case "on-page-scroll-start":
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                recordBaseScrollOffset(message.getPayload());
                break;

            case "on-page-scroll-end":
                if (floorRefreshManager != null && floorRefreshManager.isFloorAnimating()) {
                    break;
                }
                adjustToolbarOnScroll(message.getPayload());
                break;

            case "event_page_data_start":
                hideLoadingView();
                break;

            case "event_page_data_end":
                resetClickMode();
                break;

            case "event_page_success":
                showCampusToggleToast();
                break;

            case "on-page-disappear":
                if (floorGuideManager != null) {
                    floorGuideManager.dismissGuide();
                }

                // Sent through the app-local broadcast manager, with the action string exactly as
                // spelled here.
                LocalBroadcastManager.getInstance(BaseApplication.get())
                        .sendBroadcast(new Intent("ESPHomeDidDisappearNotitication"));
                break;

            default:
                break;
        }
    }

    private void showCampusToggleToast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44882")) {
            change.ipc$dispatch("44882", new Object[]{this});
            return;
        }
        // The loading dialog is dismissed on every page success, whether or not a toast follows.
        LoadingDialogManager.getInstance().dismiss();
        CampusVersionToggleView.CampusToggleState state = HomeToolbarState.getInstance().getCampusToggleListener();
        if (state != null && state.notifyChange) {
            // 当前版本与请求切换的版本比较
            boolean isCampusVersion2 = CampusVersionManager.getInstance().isCampusVersion2();
            // Compares the requested page with the version now active. If they match, the toast
            // confirms the switch. If not, it says the requested page is unavailable.
            if (state.highSchoolPage == isCampusVersion2) {
                //改变一致，弹框
                new CampusToggleToast(getContext()).setMessage(
                        isCampusVersion2 ? "已切换到校园版首页" : "已切换到默认首页").show();
            } else {
                new CampusToggleToast(getContext()).setMessage(
                        state.highSchoolPage ? "校园首页暂时无法访问哦" : "首页暂时无法访问哦").show();
            }
        }
        // Cleared in every case, so a toggle request produces at most one toast.
        HomeToolbarState.getInstance().setCampusToggleListener(null);
    }

    private void recordBaseScrollOffset(Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44956")) {
            change.ipc$dispatch("44956", new Object[]{this, payload});
            return;
        }
        if (lmagexPage != null) {
            baseScrollOffset = lmagexPage.getRootPage().getScrollOffset();
        }
    }

    private void adjustToolbarOnScroll(Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44949")) {
            change.ipc$dispatch("44949", new Object[]{this, payload});
            return;
        }
        if (lmagexPage == null || lmagexView == null) {
            return;
        }

        currentScrollOffset = lmagexPage.getRootPage().getScrollOffset();
        int placeAddHeight = HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
        // Acts only when the offset changed during the scroll and the scroll stopped inside the
        // extra toolbar area (0 < offset < placeAddHeight). Example: with placeAddHeight 120 and
        // base 40, ending at 60 scrolls to offset -120, ending at 20 scrolls to 0, and ending at
        // 130 does nothing.
        if (currentScrollOffset != baseScrollOffset) {
            if (placeAddHeight <= 0 || currentScrollOffset >= placeAddHeight) {
                return;
            }

            // 向下滚动时收起附加区域，否则回到顶部
            boolean scrollingDown = currentScrollOffset > baseScrollOffset;
            lmagexView.smoothScrollToPosition(0, 100, scrollingDown ? -placeAddHeight : 0);
        }
    }

    private void handleScroll(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44931")) {
            change.ipc$dispatch("44931", new Object[]{this, offset});
            return;
        }
        try {
            // During an auto pull, scroll offsets are ignored completely, including the toolbar
            // state index.
            if (floorRefreshManager != null && floorRefreshManager.isAutoPulling()) {
                Log.i("HomePageFragment", "handleScroll, isAutoPulling=true intercept");
                return;
            }

            HomeToolbarState.getInstance().setIndex(offset);
            if (backgroundLayout != null) {
                backgroundLayout.scrollByNested(offset);
            }
            if (toolbar != null) {
                toolbar.scrollUp(offset);
            }

            // Offsets above 0 mark the page as scrolled. Any non-zero offset removes the location
            // bubble. Non-negative offsets tint the toolbar background with the negated offset.
            // Exactly 0 restores the floor alpha to 1. Negative offsets reach only the state
            // index, background, toolbar scrollUp and notifyMainFragment(false).
            if (offset > 0) {
                HomePageTracker2.getInstance().markPageScrolled();
            }
            if (offset != 0) {
                removeLbsBubble();
            }
            if (offset >= 0 && toolbar != null) {
                toolbar.updateBackgroundWhenScroll(-offset);
            }
            if (offset == 0 && toolbar != null) {
                toolbar.updateAlphaForFloor(1.0F);
            }

            notifyMainFragment(offset >= 0);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", "HomePageFragment", e, String.format("error occurred on LMagexView#PAGE_SCROLL: %s", Integer.valueOf(offset)));
        }
    }

    public void removeLbsBubble() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44959")) {
            change.ipc$dispatch("44959", new Object[]{this});
            return;
        }
        View view = getView();
        if (view != null) {
            locationHelper.removeBubble(view);
        }
    }

    @Override
    public LbsGuideHelper getLbsGuideHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44827")) {
            return (LbsGuideHelper) change.ipc$dispatch("44827", new Object[]{this});
        }
        return locationHelper;
    }

    @Override
    public void setElderMode(boolean isElderMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45234")) {
            change.ipc$dispatch("45234", new Object[]{this, isElderMode});
            return;
        }
        elderMode = isElderMode;
    }

    @Override
    public boolean hasLbsBubble() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45057")) {
            return (Boolean) change.ipc$dispatch("45057", new Object[]{this});
        }
        return locationHelper.hasBubble();
    }

    public void onEvent(HomeFragmentToolbar.BottomTagPosition position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45103")) {
            change.ipc$dispatch("45103", new Object[]{this, position});
            return;
        }
        if (contentLoadingLayout != null) {
            contentLoadingLayout.setY(position.bottomY);
        }
    }

    public void onEvent(NewOrderEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45105")) {
            change.ipc$dispatch("45105", new Object[]{this, event});
            return;
        }
        postLMagexEvent("event_new_order", (Object) null);
    }

    public void onEvent(BiddingInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45107")) {
            change.ipc$dispatch("45107", new Object[]{this, info});
            return;
        }
        AddressService addressService = null;
        if (addressViewModel != null) {
            addressService = addressViewModel.getAddressService();
        }
        // The city id falls back to an empty string when there is no address view model. The
        // restaurant id is passed in two positions.
        getShoppingService().recordMenuClick(info.getRestaurantId(), addressService != null ? addressService.getCityId() : "", info.getBidding(), info.getRestaurantId());
    }

    public void onEvent(TextValue event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45109")) {
            change.ipc$dispatch("45109", new Object[]{this, event});
            return;
        }
        String valueJson = event.getValue();
        // Gson returns null for null JSON. Exposure is reported only for a parsed value with a
        // non-empty expo.
        Shop.AdShopExt value = GsonProvider.getGson().fromJson(valueJson, Shop.AdShopExt.class);
        if (value == null || !StringUtils2.isNotEmpty(value.getExpo())) {
            return;
        }
        O2OAdsUtils.reportExposure(value.getExpo(), "ele_shop_cell_ad");
    }

    public void onEvent(UserLoginEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45113")) {
            change.ipc$dispatch("45113", new Object[]{this, event});
            return;
        }
        // After login, location is requested only when no home view model exists yet and a dialog
        // is showing.
        boolean value = homePageViewModel == null && dialogShowing;
        Log.i("HomePageFragment", "UserLoginEvent, requestAddress=" + value);
        if (homePageViewModel == null && dialogShowing) {
            requestAddress();
        }
    }

    public void onEvent(FlagHolder event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45117")) {
            change.ipc$dispatch("45117", new Object[]{this, event});
            return;
        }
        // The bubble is removed only when the flag is false and the view still exists.
        if (event != null && locationHelper != null && !event.getFlag()) {
            View view = getView();
            if (view != null) {
                locationHelper.removeBubble(view);
            }
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45063")) {
            return (Boolean) change.ipc$dispatch("45063", new Object[]{this});
        }
        return pageTrackEnabled;
    }

    /********************************** 内部类 **********************************/
    public class AddressChangeConsumer implements Consumer {
        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {
        }

        /**
         * The argument is cast to AddressState, so any other type throws ClassCastException.
         */
        @Override
        public void accept(Object addressState) throws Exception {
            onAddressChanged((AddressViewModel.AddressState) addressState);
        }

        public void onAddressChanged(AddressViewModel.AddressState state) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "44202")) {
                change.ipc$dispatch("44202", new Object[]{this, state});
                return;
            }
            // 地址状态更新时清空错误页面并显示loading
            HomePageFragment.this.clearErrorView();
            HomePageFragment.this.showLoading();
        }
    }

    public static class EmptyMarker {
    }

    /**
     * Ignores isGoodAddress and returns loadStatus unchanged. The arguments must be a Boolean and
     * a LoadStatus, or the casts in apply fail.
     */
    public static class BooleanResultCombiner implements BiFunction {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public Object apply(@NonNull Object isGoodAddress, @NonNull Object loadStatus) throws Exception {
            return combine((Boolean) isGoodAddress, (LoadStatus) loadStatus);
        }

        @NonNull
        public LoadStatus combine(@NonNull Boolean isGoodAddress, @NonNull LoadStatus loadStatus) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48510")) {
                return (LoadStatus) change.ipc$dispatch("48510", new Object[]{this, isGoodAddress, loadStatus});
            }
            return loadStatus;
        }
    }
}
