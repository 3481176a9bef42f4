package me.ele.homepage;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.monitor.terminator.ApmGodEye;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import me.ele.R;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.application.ui.Launcher.LocationPermissionHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.dialog.DesignDialog;
import me.ele.epreloaderx.EPreLoader;
import me.ele.homepage.cache.HomeSnapshotCache;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.emagex.card.scenev3.SceneUnreadManagerV3;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.SecondFloorGuideManager;
import me.ele.homepage.load.LoadStatus;
import me.ele.homepage.load.preload.LayoutPreloader;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeAdManager;
import me.ele.homepage.utils.HomeAddressManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.shopping.ui.home.toolbar.AddressToolbarPresenter;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.FlashController;

@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController,
        PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider,
        FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener,
        LocateState.LocateCallback {

    private static transient IpChange $ipChange;
    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static final int CLICK_MODE_NORMAL = 0;
    /**
     * This flag is static, so every instance of the fragment shares it.
     */
    public static boolean isFirstCreate = true;
    private EMSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout loadingLayout;
    private FloorRefreshManager floorRefreshManager;
    private SecondFloorGuideManager floorGuideManager;
    private AddressViewModel addressViewModel;
    private int pendingOffset;
    private LocationPermissionHelper locationPermissionHelper;
    private JSONObject configJson;
    FlashController flashSaleController;
    private HomeFragmentToolbar toolbar;
    /**
     * Holds the mode set by updateErrorState when the tab was not selected.
     */
    private int clickMode = 0;
    private BroadcastReceiver broadcastReceiver = null;
    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
    private final AtomicBoolean firstRenderFinished;
    public HomeAddressManager addressManager;
    private boolean addressChanged;
    private HomeAdManager adManager;
    private RefreshHandler refreshHandler;
    private final AtomicBoolean floorLoginRequest;
    private int toolbarScrollY;
    private final CacheRenderReceiver cacheRenderReceiver;
    private final RealtimeReceiver realtimeReceiver;
    private final Observer<LoadStatus> cacheObserver;

    public static class EmptyHolder {
    }

    /**
     * Every address state clears the error view and shows loading. The state value itself is not
     * read.
     */
    public class AddressChangeConsumer implements Consumer<AddressViewModel.AddressState> {
        private static transient IpChange $ipChange;

        private AddressChangeConsumer() {
        }

        public void onAddressChanged(AddressViewModel.AddressState addressState) {
            // When $ipChange supports this method's key, the call is forwarded with the same
            // arguments and the body below is skipped. Every method here follows this pattern with
            // its own key.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47347")) {
                ipChange.ipc$dispatch("47347", new Object[]{this, addressState});
                return;
            }
            clearErrorView();
            showLoading();
        }

        @Override
        public void accept(AddressViewModel.AddressState addressState) throws Exception {
            onAddressChanged(addressState);
        }
    }

    /**
     * Returns the LoadStatus unchanged. The Boolean argument plays no part in the result.
     */
    public static class LoadResultCombiner implements BiFunction<Boolean, LoadStatus, LoadStatus> {
        private static transient IpChange $ipChange;

        @NonNull
        public LoadStatus selectLoadResult(@NonNull Boolean addressWork, @NonNull LoadStatus m) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47728")) {
                return (LoadStatus) ipChange.ipc$dispatch("47728", new Object[]{this, addressWork, m});
            }
            return m;
        }

        @NonNull
        @Override
        public LoadStatus apply(@NonNull Boolean addressWork, @NonNull LoadStatus m) throws Exception {
            return selectLoadResult(addressWork, m);
        }
    }

    @Override
    public void updateErrorState(final int status, int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46084")) {
            ipChange.ipc$dispatch("46084", new Object[]{this, status, errorCode});
            return;
        }
        // The error event goes to the LMageX side first, before the ad and tracking state are
        // closed and the local error UI is built.
        sendLMageXMessage(SHOW_ERROR_VIEW_EVENT, new HashMap<String, String>());
        adManager.markEnd();
        HomePageTracker2.getInstance().putString("mainRenderStatus", "fail");

        // Only status 2 is tracked as a location tip. Every other status, including 19 and 500, is
        // tracked as an error.
        if (status == 2) {
            HomePageTracker2.getInstance().putString("pageStatus", "showLocationTip");
        } else {
            HomePageTracker2.getInstance().putString("pageStatus", "showError");
        }

        hideLoading();
        // The toolbar may not exist yet, so its error text color is updated only when it is set.
        if (toolbar != null) {
            toolbar.updateTextColorWhenError();
        }
        EleErrorView errorView = getErrorView();
        errorView.setIsElder(ElderVersionHelper.isElderVersion());
        // Clears the button texts, listeners and enabled flags set on this view before, so the
        // switch below adds only what the current status needs.
        errorView.setNegativeButtonText(null);
        errorView.setPositiveButtonText(null);
        errorView.setOnNegativeClickListener(null);
        errorView.setOnPositiveClickListener(null);
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
        // This default listener routes the click to onErrorViewButtonClicked with the same status.
        // Cases 2 and 500 replace it with a listener that opens address change directly.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45262")) {
                    ipChange.ipc$dispatch("45262", new Object[]{this, view});
                    return;
                }
                onErrorViewButtonClicked(view, status);
            }
        });
        String title;
        String subTitle;
        String assetImage = "ele_normal_error.png";
        // Statuses 1 and 10 look the same but retry differently in onErrorViewButtonClicked: 1
        // refreshes or reloads the address, while 10 only requests the address again. Case 3 sets
        // no positive button text.
        switch (status) {
            case 1:
            case 10:
                assetImage = "cp_no_network.png";
                title = getString(R.string.ele_error_network_error_title);
                subTitle = getString(R.string.ele_error_network_error_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_positive_text));
                break;
            case 2:
                assetImage = "cp_no_address.png";
                title = getResources().getString(R.string.ele_error_no_location_error_title);
                subTitle = getResources().getString(R.string.ele_error_no_location_error_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_network_error_negative_text));
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45254")) {
                            ipChange.ipc$dispatch("45254", new Object[]{this, v});
                            return;
                        }
                        AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                        EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1538);
                        ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                    }
                });
                break;
            case 3:
                assetImage = "cp_no_shop.png";
                title = getString(R.string.ele_error_no_shop_error_title);
                subTitle = getString(R.string.ele_error_no_shop_error_subtitle);
                break;
            case 19:
                title = getString(R.string.ele_error_huge_crowd_title);
                subTitle = getString(R.string.ele_error_huge_crowd_subtitle);
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
            // For status 500 the title and subtitle come from configJson. If configJson is null or
            // reading it throws, the fixed subtitle is used. The fixed title stays only when
            // configJson is null.
            case 500:
                title = "抱歉，当前暂停服务";
                if (configJson != null) {
                    try {
                        title = configJson.getString("title");
                        subTitle = configJson.getString("subTitle");
                    } catch (Exception e) {
                        e.printStackTrace();
                        subTitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                    }
                } else {
                    subTitle = "抱歉，当前定位所在地区无法提供配送服务，如有疑问可联系客服咨询。";
                }
                assetImage = "cp_no_address.png";

                // Only status 500 changes the text padding: 24dp on both sides of the title and
                // 45dp on both sides of the subtitle, both centered horizontally.
                TextView errorTitle = (TextView) errorView.findViewById(R.id.ele_error_title_text_view);
                TextView subTitleView = (TextView) errorView.findViewById(R.id.ele_error_subtitle_text_view);
                if (errorTitle != null) {
                    errorTitle.setPadding(ScreenUtil2.dpToPx(24.0F), errorTitle.getPaddingTop(),
                            ScreenUtil2.dpToPx(24.0F), errorTitle.getPaddingRight());
                    errorTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                if (subTitleView != null) {
                    subTitleView.setPadding(ScreenUtil2.dpToPx(45.0F), errorTitle.getPaddingTop(),
                            ScreenUtil2.dpToPx(45.0F), 0);
                    subTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                errorView.setPositiveButtonText("切换定位");
                errorView.setBackgroundResource(R.drawable.sp_no_reachable_background);

                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47753")) {
                            ipChange.ipc$dispatch("47753", new Object[]{this, v});
                            return;
                        }
                        AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                        HomePageUtils.openChangeAddress(getActivity());
                    }
                });
                break;
            default:
                assetImage = "ele_normal_error.png";
                // With an unknown status, errorCode -11 shows the same text as status 19, but with
                // the normal error image.
                if (errorCode == -11) {
                    title = getString(R.string.ele_error_huge_crowd_title);
                    subTitle = getString(R.string.ele_error_huge_crowd_subtitle);
                } else {
                    title = getString(R.string.ele_error_normal_error_title);
                    subTitle = getString(R.string.ele_error_normal_error_subtitle);
                }
                errorView.setPositiveButtonText(getString(R.string.ele_error_normal_error_negative_text));
                break;
        }

        // The content is hidden while the error view is shown. clearErrorView reverses both.
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setAssetImage(assetImage);
        errorView.setErrorTitle(title);
        errorView.setErrorSubtitle(subTitle);
        // The elder version uses a plain white background. Otherwise the shared home background
        // color is used.
        errorView.setBackgroundColor(ElderVersionHelper.isElderVersion() ? Color.WHITE : HomePageUtils.backgroundColor);

        // When the tab is not selected, only the field is set, so changeClickMode and its side
        // effects run only for the visible tab.
        if (isSelected()) {
            changeClickMode(CLICK_MODE_NORMAL, false, false);
        } else {
            clickMode = CLICK_MODE_NORMAL;
        }
    }

    @Override
    public boolean isErrorViewShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45471")) {
            return (boolean) ipChange.ipc$dispatch("45471", new Object[]{this});
        }
        // The error counts as shown if the base class reports it, or if loadingLayout holds a view
        // tagged "errorview_tag", the one clearErrorView asks addressManager to hide.
        return super.isErrorViewShown() || loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45316")) {
            ipChange.ipc$dispatch("45316", new Object[]{this});
            return;
        }
        if (hasErrorView()) {
            getErrorView().setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
        addressManager.hideErrorView(loadingLayout);
    }

    // errorType有错误相关的，也有登录态的
    @Override
    public void onErrorViewButtonClicked(View view, int errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45594")) {
            ipChange.ipc$dispatch("45594", new Object[]{this, view, errorType});
            return;
        }
        // errorType is either an updateErrorState status or a login state (401). Types that match
        // no case only reach the stage log below.
        switch (errorType) {
            case 1:
            case 18:
            case 19:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error network try request again");
                // With a current address id, a plain refresh is enough. Otherwise the load state
                // is reset before the address is requested again.
                if (this.addressViewModel != null && !TextUtils.isEmpty(this.addressViewModel.getAddressService().getCurrentAddressId())) {
                    // The source string here becomes "HomeTMSFragmentonErrorViewButtonClicked".
                    requestRefresh("normalRefresh", String.format("%sonErrorViewButtonClicked", "HomeTMSFragment"), true, "errorRetry");
                } else {
                    prepareLoadState();
                    requestAddress();
                }
                break;
            case 10:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location network try request again");
                requestAddress();
                EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1539);
                break;
            case 401:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error go to login");
                RouteRequest.newBuilder(getActivity(), "eleme://login").open();
                break;
            case 3:
                AppLogger.logWarn("HomePage", "HomeTMSFragment", "error no restaurant go to change address");
                HomePageUtils.openChangeAddress(getActivity());
                break;
            case 2:
                // For status 2 the clicked view decides: error_notice_button1 opens address
                // change, and any other view retries location.
                if (view.getId() == R.id.error_notice_button1) {

                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location go to change address");
                    HomePageUtils.openChangeAddress(getActivity());
                    EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1538);
                    ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                } else {
                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "error location try request again");
                    requestAddress();
                    EventTracker2.trackFragmentEvent(HomeTMSFragment.this, 1539);
                    ApmGodEye.onStage("BIZ", "error location try request again", Collections.EMPTY_MAP);

                }
                break;
            default:
                break;
        }
        // Logged for every errorType, including ones that match no case.
        ApmGodEye.onStage("BIZ", "showErrorView_" + errorType);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45583")) {
            ipChange.ipc$dispatch("45583", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroyView start.");

        // The field is set to null after unregistering, so a second onDestroyView does not
        // unregister the receiver again.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        AddressToolbarPresenter.INSTANCE.reset();
        HomeSkinHelper.getInstance().unregister(getContext());
        SceneUnreadManagerV3.getInstance().release();
        SceneUnreadManagerV3.getInstance().unregister();
        View rootView = getView();
        if (rootView != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            // removeOnWindowFocusChangeListener throws IllegalStateException on a ViewTreeObserver
            // that is no longer alive, so the listener is removed only while the observer is
            // alive.
            if (observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(windowFocusListener);
            }
        }
        super.onDestroyView();
        if (toolbar != null) {
            toolbar.onFragmentDestroyView();
        }
        HomeSnapshotCache.getInstance().unbindViews();
        if (HomeSnapshotCache.getInstance().isScreenshotEnabled()) {
            ScreenSnapshotCache.getInstance().clearContainer();
        }

        // HomeToolbarState is a shared singleton. Its flags are reset here so the next view starts
        // with all of them false.
        HomeToolbarState.getInstance().setReady(false);
        HomeToolbarState.getInstance().setCampusEnabled(false);
        HomeToolbarState.getInstance().setDismissed(false);
        HomeToolbarState.getInstance().setAutoPlay(false);
        HomeToolbarState.getInstance().setCampusMode(false);
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroyView end.");
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45577")) {
            ipChange.ipc$dispatch("45577", new Object[]{this});
            return;
        }
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroy start.");

        // The LiveData observers are detached before super.onDestroy, so no cache or realtime
        // update reaches this fragment while it is being torn down.
        HomePageState.cacheWork.removeObserver(cacheObserver);
        HomePageState.cacheRenderDone.removeObserver(cacheRenderReceiver);
        HomePageState.realtimeWork.removeObserver(realtimeReceiver);
        // A null token makes the handler drop every pending callback and message, not only those
        // posted by this fragment.
        HomePageThreads.getWorkHandler().removeCallbacksAndMessages(null);
        super.onDestroy();

        LayoutPreloader.getInstance().release(getActivity(), HomeTMSFragment.getLayoutId());
        if (flashSaleController != null) {
            flashSaleController.destroy(getActivity());
        }

        ElderVersionHelper.unregisterListener();

        // Only a positive pendingOffset is passed to EPreLoader.destroy.
        if (pendingOffset > 0) {
            EPreLoader.destroy(pendingOffset);
        }

        HomePageTracker2.getInstance().resetForNewPage();
        // The static locateStatus is cleared so a later fragment instance does not read this one's
        // state.
        AddressSelector.locateStatus = null;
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
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onDestroy end.");
    }

    /**
     * 停止首页的挂件自动滚动，如果feed流内有引用到PageView的话
     */
    private void stopPagingAutoRunners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46127")) {
            ipChange.ipc$dispatch("46127", new Object[]{this});
            return;
        }
        // Stopping and starting both do nothing unless the feeds config switch is on.
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> pagingViews = FeedCardUtils.findPagingViews(getView());
        // An empty list ends the call early. A list size is never negative, so <= 0 means empty.
        if (pagingViews.size() <= 0) {
            return;
        }
        for (PagingView pagingView : pagingViews) {
            pagingView.stopAutoRunner();
        }
    }

    /**
     * 恢复首页的挂件自动滚动，如果feed流内有引用到PageView的话
     */
    private void startPagingAutoRunners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46120")) {
            ipChange.ipc$dispatch("46120", new Object[]{this});
            return;
        }
        if (!HomeFeedsConfig.getInstance().isHomePageViewStopScroll()) {
            return;
        }
        List<PagingView> pagingViews = FeedCardUtils.findPagingViews(getView());
        if (pagingViews.size() <= 0) {
            return;
        }
        for (PagingView pagingView : pagingViews) {
            pagingView.startAutoRunner();
        }
    }

    private void showAddressDialog(final String addressName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46054")) {
            ipChange.ipc$dispatch("46054", new Object[]{this, addressName});
            return;
        }
        // A null addressName falls back to a fixed place name in the message. With cancel, outside
        // touch and the close icon all disabled, the single button is the only way out of the
        // dialog.
        DesignDialog.builder(getContext())
                .message((CharSequence) String.format("您当前定位在%s，请先选择收货地址再下单", addressName == null ? "大兴机场" : addressName))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .showCloseIcon(false)
                .singleButton()
                .positiveText("去选择地址")
                .onPositive(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43832")) {
                            ipChange.ipc$dispatch("43832", new Object[]{this, dialog});
                            return;
                        }
                        HomePageUtils.openChangeAddress(getContext());
                        // The dialog is dismissed after the address change page has been asked to
                        // open.
                        dialog.dismiss();
                    }
                }).build()
                .show();
    }

    //当首页重复点击tab时回到首页顶部
    @Override
    public void scrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45891")) {
            ipChange.ipc$dispatch("45891", new Object[]{this});
            return;
        }
        AppLogger.logDebug("HomePage", "HomeTMSFragment", "onScrollToTop");
        if (flashSaleController != null
                && flashSaleController.getContainer() != null
                && flashSaleController.getContainer().bridge != null) {
            JSONObject object = new JSONObject();
            object.put("param", Collections.singletonMap("currentTabBarButtonStatus", "SELECTED"));
            flashSaleController.getContainer().bridge.fireEvent("WV.Event.clickNavigationTabBarButton", object);
        }

        // If a login request was raised from the floor, the animation back to the top is skipped.
        boolean loginRequestWhenFloor = floorLoginRequest.get();
        Log.i("HomeTMSFragment", "scrollToTop, loginRequestWhenFloor: %s", loginRequestWhenFloor);
        if (!loginRequestWhenFloor) {
            // animateBackToTop runs only when the floor cannot be pulled to.
            if (floorRefreshManager != null && !floorRefreshManager.canPullToFloor()) {
                floorRefreshManager.animateBackToTop();
            }
        }
        // In bucket 700132 mode, isTabViewId(0) is called only when the target offset is 0 or
        // less. Otherwise it is always called.
        if (JarvisHomePageConfig.getInstance().isBucket700132Mode()) {
            if (floorRefreshManager != null && floorRefreshManager.getCurrentTargetOffsetTopAndBottom() <= 0) {
                isTabViewId(0);
            }
        } else {
            isTabViewId(0);
        }

    }

}
