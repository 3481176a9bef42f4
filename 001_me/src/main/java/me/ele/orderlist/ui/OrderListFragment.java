/*
 * Shows the order list as four pager pages, with a tab strip, pull-to-refresh, a login prompt
 * panel and a floating layer, either as a home tab or inside OrderListActivity. onActivityCreated
 * builds everything through initPager, and later lifecycle, selection, click and event callbacks
 * funnel into refreshCurrentPage, which asks the adapter to update the pager's current item. The
 * shared `initialized` flag decides whether the next resume or selection forces a reload.
 * SearchState and AccountChangeEvent handlers clear it, and first-time paths set it. Entry timing
 * starts in the constructor and is committed once, after the first SearchState event arrives.
 */
package me.ele.orderlist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.mist.MistManager;
import me.ele.components.refresh.AlscLoadingRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.orderlist.OrderListActivity;
import me.ele.orderlist.config.ScreenLayoutConfig;
import me.ele.orderlist.async.AsyncExecutor;
import me.ele.orderlist.biz.floating.FloatingManager;
import me.ele.orderlist.biz.im.OLIMManager;
import me.ele.orderlist.model2.OrderTab;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.MainThreadUtils;
import me.ele.orderlist.logging.ServiceSwitch;
import me.ele.orderlist.logging.StatMonitor2;
import me.ele.orderlist.magex.FastIndicatorAddonNode;
import me.ele.orderlist.model.OrderListBase;
import me.ele.orderlist.model.SearchState;
import me.ele.orderlist.payment.SearchViewUtils;
import me.ele.orderlist.ui.adapter.ViewPagerAdapter;
import me.ele.orderlist.ui.adapter.ViewPagerHolder;
import me.ele.orderlist.ui.view.NoScrollViewPager;
import me.ele.orderlist.ui.view.OrderTabLayout;
import me.ele.rc.RegistryModule;
import me.ele.router.RouteRequest;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.address.AddressService;

@TabContainerScheme(key = "eleme://tab-container/order/mist3", group = "2")
@RegistryModule(module = "home_tab", stringKey = "2")
public class OrderListFragment extends BaseHomeTabFragment implements AppBarLayout.OnOffsetChangedListener, EMSwipeRefreshLayout.RefreshListener {

    private static final String TAG = "OrderListFragment";

    private static final boolean ENABLE_DEBUG_LOG = true;
    private static final boolean ENABLE_PERF_TRACE = true;

    private final int pageType = 2;

    protected OrderTabLayout tabLayout;
    protected NoScrollViewPager viewPager;

    protected FrameLayout rootLayout;
    protected EMSwipeRefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;
    protected EleErrorView errorView;
    protected FrameLayout errorContainer;

    protected View toolbarLine;
    protected View tabContainer;
    protected View newSearchView;

    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Requested start tab, set through setPendingTabIndex. Only values 1 to 3 are honoured, by
     * initPager and onFragmentSelected, so -1 (the default) and 0 both fall back to the pager's
     * own current item. To affect tab setup, it must be set before onActivityCreated runs
     * initPager.
     */
    private int pendingTabIndex = -1;

    // 所有订单
    List<OrderTab> tabs = Arrays.asList(
            new OrderTab("全部", 62.0F, "ALL", true, "dx109771"),
            new OrderTab("进行中", 76.0F, "WAIT_CONSUME", false, "dx109779"),
            new OrderTab("待评价", 76.0F, "UNRATED", false, "dx109787"),
            new OrderTab("退款", 62.0F, "REFUND", false, "dx109795")
    );

    /**
     * One floating-layer manager is handed to every ViewPagerHolder. It follows this fragment's
     * selection and pause/resume state.
     */
    private final FloatingManager presenter = new FloatingManager();

    /**
     * Captured in initPager only when the ScreenLayoutConfig switch is off. While null,
     * onConfigurationChanged skips the screen-size check and only refreshes.
     */
    private Configuration lastConfiguration = null;

    /**
     * When false, the next qualifying resume or selection treats the page as never loaded and
     * forces a reload. Event handlers clear it so a later refresh reloads instead of reusing data.
     */
    private boolean initialized = false;
    /**
     * User id seen at the end of the last onFragmentSelected, compared on the next selection to
     * detect an account switch.
     */
    private String lastUserId;

    /**
     * Static, so the Mist indicator addon is registered once per process even when the fragment is
     * recreated.
     */
    private static boolean indicatorAddonPending = true;

    /**
     * Stamps the entry time for first-frame monitoring. The matching end point is committed in
     * finishEntryTracking.
     */
    public OrderListFragment() {
        StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().setEntryPointMillis(System.currentTimeMillis());
    }

    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        tabLayout = (OrderTabLayout) contentView.findViewById(R.id.tab);
        viewPager = (NoScrollViewPager) contentView.findViewById(R.id.pager);

        rootLayout = (FrameLayout) contentView.findViewById(R.id.root_layout);
        refreshLayout = (EMSwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.app_bar_layout);
        errorView = (EleErrorView) contentView.findViewById(R.id.error_view);
        errorContainer = (FrameLayout) contentView.findViewById(R.id.error_container);

        toolbarLine = contentView.findViewById(R.id.toolbar_line);
        tabContainer = contentView.findViewById(R.id.tab_container);

        newSearchView = contentView.findViewById(R.id.iv_new_search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ol_orders_fragment_orders;
    }

    /**
     * The indicator addon is registered before initPager creates the page holders.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 首发mist 添加Indicator
        if (indicatorAddonPending) {
            indicatorAddonPending = false;
            MistManager.getInstance().registerAddonNode("indicator", FastIndicatorAddonNode.class.getName());
        }
        initPager();
    }

    /**
     * Loads data only when this tab is selected or the fragment is hosted by OrderListActivity.
     * The first such resume forces a load; later ones refresh without forcing. showCurrent runs
     * whether or not the gate passes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSelected() || isInOrderListActivity()) {
            if (!initialized) {
                initialized = true;
                refreshCurrentPage(true);
            } else {
                refreshCurrentPage(false);
            }
            UTTrackerUtil.updatePageProperties(Collections.singletonMap("from", "new_order_list"));
            presenter.onResume();
            OLIMManager.getInstance().onResume();
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.showCurrent();
        }
    }

    /**
     * Makes the status bar transparent while the tab is shown and chooses how to refresh. It can
     * be the first load, a reload after an account switch, or a plain non-forced refresh.
     */
    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        logDebug("onFragmentSelected");
        StatusBarUtils2.setStatusBarTransparent(getActivity().getWindow(), true);
        if (!initialized) {
            initialized = true;
            // With a valid pending tab, selecting that page lets the adapter load it, instead of
            // refreshing whatever item is current. For example, 2 selects the UNRATED tab.
            if (pendingTabIndex > 0 && pendingTabIndex < 4) {
                // 指定tab的时候，等viewpager setup之后再刷新
                viewPagerAdapter.onPageSelected(pendingTabIndex);
            } else {
                refreshCurrentPage(true);
            }
        } else {
            // 用户变化后重新刷新当前页
            if (!TextUtils.equals(lastUserId, getCurrentUserId())) {
                // A current page height of 0 is read as the error page showing. Then a non-forced
                // refresh runs and the spinner stays hidden; otherwise a forced reload runs with
                // the spinner visible.
                boolean errorPageShow = (viewPagerAdapter.getCurrentPageHeight() == 0);
                if (errorPageShow) {
                    refreshCurrentPage(false);
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshCurrentPage(true);
                    refreshLayout.setRefreshing(true);
                }
            } else {
                refreshCurrentPage(false);
            }
        }
        UTTrackerUtil.updatePageProperties(Collections.singletonMap("from", "new_order_list"));
        presenter.onSelected();
        OLIMManager.getInstance().onResume();
        if (viewPagerAdapter != null) {
            viewPagerAdapter.showCurrent();
        }
        // Recorded after the refresh so the next selection compares against the account just
        // shown.
        lastUserId = getCurrentUserId();
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        logDebug("onFragmentUnSelected");
        // Unlike onFragmentSelected, this path tolerates a detached activity by checking for a
        // null window.
        Window window = getActivityWindow();
        if (window != null) {
            StatusBarUtils2.setStatusBarTransparent(window, false);
        }
        presenter.onUnselected();
        OLIMManager.getInstance().onPause();
        if (viewPagerAdapter != null) {
            viewPagerAdapter.showCurrent();
        }
    }

    /**
     * Returns null when no AddressService is registered. TextUtils.equals treats two nulls as the
     * same user.
     */
    private String getCurrentUserId() {
        AddressService service = BaseApplication.getInstance(AddressService.class);
        if (service != null) {
            return service.getUserId();
        }
        return null;
    }

    private Window getActivityWindow() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    /**
     * A tap reloads the current page only while the login panel is hidden.
     */
    @Override
    public void onSingleClicked() {
        if (errorContainer.getVisibility() != View.VISIBLE) {
            refreshCurrentPage(true);
        }
    }

    /**
     * Uses the same gate as onResume, so the floating layer and IM manager are paused only when
     * they were resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isSelected() || isInOrderListActivity()) {
            presenter.onPause();
            OLIMManager.getInstance().onPause();
        }
        if (viewPagerAdapter != null) {
            viewPagerAdapter.showCurrent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pending async callbacks are dropped and the adapter is detached so pages stop receiving
     * updates after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncExecutor.removeAllCallbacks();
        viewPager.setAdapter(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * updateFrom copies the new values into lastConfiguration and returns a bitmask of changed
     * fields. Only a screen-size change re-shows every page; a forced refresh follows every
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        logDebug("onConfigurationChanged mConfiguration=" + lastConfiguration);
        if (lastConfiguration != null) {
            int screenLayoutChanges = lastConfiguration.updateFrom(newConfiguration);
            boolean screenLayoutChanged = (screenLayoutChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != 0;
            if (screenLayoutChanged) {
                logDebug("onConfigurationChanged screenLayoutChanged mViewPagerAdapter=" + viewPagerAdapter);
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.showAll();
                }
            }
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshCurrentPage(true);
    }

    @Override
    protected void onContentViewPresent(View contentView) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
    }

    /**
     * Any OrderListBase event counts as initialization and forces a reload of the current page.
     */
    public void onEvent(OrderListBase event) {
        initialized = true;
        refreshCurrentPage(true);
    }

    private void refreshCurrentPage(boolean force) {
        refreshCurrentPageWithFlags(force, true);
    }

    /**
     * force and refresh are passed straight to the adapter for the pager's current item. The
     * floating-layer listener uses false, false for a light update.
     */
    private void refreshCurrentPageWithFlags(boolean force, boolean refresh) {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.updatePage(viewPager.getCurrentItem(), force, refresh);
        }
    }

    private void refreshPage(int position, boolean force, boolean refresh) {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.updatePage(position, force, refresh);
        }
    }

    /**
     * Result of a page load. needLogin shows the login panel and clears initialized. A network
     * error clears initialized so the next manual refresh reloads. Otherwise the search
     * placeholder and the unrated-tab count are applied. Every branch stops the spinner.
     */
    public void onEvent(SearchState event) {
        logInfo("onEvent", "event---" + event);
        if (event.getNeedLogin()) {
            initialized = false;
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
            if (event.getNetworkError()) {
                // 网络异常, 当用户手动刷新时, 需要重新请求数据
                initialized = false;
            } else {
                String searchBar = event.getSearchScheme();
                updateSearchText(searchBar);
                Integer rateCount = event.getOffset();
                updateRateTabCount(rateCount);
            }
        }
        refreshLayout.setRefreshing(false);
        // Entry timing is committed only once. The commit is posted to the main thread, so the end
        // time is taken when that post runs.
        if (!StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().isCommitted()) {
            MainThreadUtils.postToMainThread(OrderListFragment::finishEntryTracking);
        }
    }

    /**
     * Closes the span opened in the constructor with the current time and commits it.
     */
    private static void finishEntryTracking() {
        StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().setEndPointMillis(System.currentTimeMillis());
        StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().commit();
    }

    /**
     * After an account change, every page found by tab name is reset and initialized is cleared.
     * The next resume or selection then forces a fresh load for the new account.
     */
    public void onEvent(AccountChangeEvent event) {
        initialized = false;
        for (OrderTab tab : tabs) {
            if (tab == null) {
                continue;
            }
            if (viewPagerAdapter != null) {
                final ViewPagerAdapter.Page page = viewPagerAdapter.findPage(tab.getName());
                if (page instanceof ViewPagerHolder) {
                    ((ViewPagerHolder) page).reset();
                }
            }
        }
    }

    /**
     * Builds the tabs, pager, refresh control, login panel and floating layer in that order.
     * Inside OrderListActivity, tabs share the screen width equally. For example, 1080 px at
     * density 3 gives 270 px per tab, which pxToDp turns into 90 dp.
     */
    private void initPager() {
        logDebug("initPager elder=" + ServiceSwitch.isEnabled());
        if (isInOrderListActivity()) {
            final int width = ScreenUtil2.getScreenWidth();
            final int tabWidth = pxToDp(getContext(), width / 4f);

            tabs = Arrays.asList(
                    new OrderTab("全部", tabWidth, "ALL", true, "dx109771"),
                    new OrderTab("进行中", tabWidth, "WAIT_CONSUME", false, "dx109779"),
                    new OrderTab("待评价", tabWidth, "UNRATED", false, "dx109787"),
                    new OrderTab("退款", tabWidth, "REFUND", false, "dx109795")
            );
        }

        viewPagerAdapter = ViewPagerAdapter.create();
        for (OrderTab tab : tabs) {
            viewPagerAdapter.addPage(new ViewPagerHolder(this, tab, presenter));
        }
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerAdapter);
        // With four pages, a limit of 3 keeps every page alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // For a pending tab, the tab layout starts on that index and onFragmentSelected later
        // triggers its load. Otherwise the current item is selected right away.
        if (pendingTabIndex > 0 && pendingTabIndex < 4) {
            tabLayout.setupWithViewPager(viewPager, tabs, pendingTabIndex);
        } else {
            tabLayout.setupWithViewPager(viewPager, tabs);
            viewPagerAdapter.onPageSelected(viewPager.getCurrentItem());
        }

        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);

        // Styles the loading indicator only for AlscLoadingRefreshManager. From API 21 it is
        // offset by the status bar height, since the bar is transparent.
        EMSwipeRefreshLayout.RefreshManager refreshManager = refreshLayout.getRefreshManager();
        if (refreshManager instanceof AlscLoadingRefreshManager) {
            AlscLoadingRefreshManager manager = (AlscLoadingRefreshManager) refreshManager;
            manager.setColor(Color.parseColor("#999999"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                manager.setContentOffset(ScreenUtil2.getStatusBarHeight());
            }
        }
        appBarLayout.addOnOffsetChangedListener(this);
        toolbarLine.setAlpha(0);
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);

        // Configures the panel shown on needLogin as a login prompt whose button opens the login
        // route.
        errorView.setErrorType(7);
        errorView.setErrorTitle("登录后查看订单");
        errorView.setErrorSubtitle("");
        errorView.setPositiveButtonText("去登录");
        errorView.setPositiveButtonEnable(true);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest.newBuilder(getContext(), "eleme://login").open();
            }
        });

        errorView.setIsElder(ServiceSwitch.isEnabled());
        // 浮层主要逻辑
        presenter.show(getContext(), rootLayout, new FloatingManager.FloatingListener() {
            @Override
            public void onUpdate() {
                refreshCurrentPageWithFlags(false, false);
            }
        });

        updateTrackParams();


        // A failure while reading the switch or configuration is only logged, leaving
        // lastConfiguration null.
        try {
            if (!ScreenLayoutConfig.buildKey().isEnabled()) {
                // 为兼容ScreenLayoutConfig的开关
                lastConfiguration = getResources().getConfiguration();
            }
        } catch (Exception e) {
            logError("initPager getConfiguration, e=" + e);
        }
        // Inside OrderListActivity the bottom margin is removed. Otherwise, when ServiceSwitch is
        // enabled (the flag also passed to setIsElder), a 100 dp bottom margin is set.
        if (isInOrderListActivity()) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
                rootLayout.setLayoutParams(layoutParams);
            }
        } else if (ServiceSwitch.isEnabled()) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = ScreenUtil2.dpToPxRounded(100.0F);
                rootLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private boolean isInOrderListActivity() {
        return getContext() instanceof OrderListActivity;
    }

    /**
     * Page tracking is turned off inside OrderListActivity and left on for the home tab.
     */
    @Override
    public boolean isPageTrackEnable() {
        return !isInOrderListActivity();
    }

    /**
     * Divides by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest dp. For example, 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Global tracking params attach to the activity when hosted there, and to the page context of
     * this fragment otherwise.
     */
    private void updateTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("isListJoinTao", "1");
        LTracker.updatePageGlobalParams(
                isInOrderListActivity() ? getActivity() : ViewUtils.getPageContext(this),
                "a2ogi.11834828",
                params);
    }


    /**
     * An empty placeholder is ignored, leaving the current search entry as it is.
     */
    private void updateSearchText(String placeholder) {
        if (StringUtils2.isEmpty(placeholder)) {
            return;
        }
        SearchViewUtils.bindSearchEntry(newSearchView, placeholder);
    }

    /**
     * Tab index 2 is the UNRATED tab. The count is passed on as is, including null.
     */
    private void updateRateTabCount(Integer rateCount) {
        logDebug("updateRateCount rateCount=" + rateCount);
        if (tabLayout != null) {
            tabLayout.updateTabTipCount(2, rateCount);
        }
    }

    /**
     * Writes at trace level through LogUtils2.
     */
    private static void logInfo(@NonNull String msg, String... args) {
        LogUtils2.logTrace(TAG, msg, args);
    }

    /**
     * Despite its name, this writes at info level.
     */
    private static void logDebug(@NonNull String msg) {
        LogUtils2.logInfo(TAG, msg);
    }

    /**
     * Despite its name, this writes at warn level.
     */
    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /**
     * Only values 1 to 3 take effect, and only if set before initPager or the first selection
     * reads them.
     */
    public void setPendingTabIndex(int pendingTabIndex) {
        this.pendingTabIndex = pendingTabIndex;
    }

    @Override
    public String getPageName() {
        return "Page_OrderList";
    }

    @Override
    public String getSpmb() {
        return "11834828";
    }
}
