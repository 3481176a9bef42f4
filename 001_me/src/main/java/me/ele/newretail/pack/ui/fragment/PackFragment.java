/*
 * Hosts one retail channel page inside a tab fragment. It reads the channel, theme colors and a
 * serialized tab model from its arguments and builds a toolbar theme from them. It links app bar
 * scrolling to pull-to-refresh, toolbar fading and status bar styling, and embeds a PackPage that
 * loads and shows the content. Every step after super.onCreateView dereferences packLayout, which
 * is assigned only in onCreateContent, and refreshTheme must run before applyRefreshStyle. Bus
 * events for account, refresh, dialog, ad and tab switch either re-request the page or re-theme
 * it. loadedStates and trackedKeys are reset on each full reload, and pendingEvents is held until
 * the fragment resumes.
 */
package me.ele.newretail.pack.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lorrezo.android.mist.core.internal.TemplateSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lwalle.LWalleTracker;
import me.ele.base.EventBus2;
import me.ele.base.JsonConverter;
import me.ele.base.ActivityStack;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.cart.CartCounterManager;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.theme.FilterTheme;
import me.ele.newretail.model.EMartTabInfo;
import me.ele.newretail.model.FloatingAdData;
import me.ele.newretail.model.MistDialogData;
import me.ele.newretail.channel.theme.ChannelToolbarTheme;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.common.event.AppBarStateEvent;
import me.ele.newretail.common.event.ContentEvent;
import me.ele.newretail.common.event.FloatingAdEvent;
import me.ele.newretail.common.event.RefreshDoneEvent;
import me.ele.newretail.common.event.TabSwitchEvent;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.biz.core.PageInfoProvider;
import me.ele.newretail.common.biz.core.PageTrackable;
import me.ele.newretail.common.helper.DataCache;
import me.ele.newretail.common.helper.FloatingAdViewHelper;
import me.ele.newretail.common.preload.PreLoadData;
import me.ele.newretail.common.preload.PreLoadManager;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.ChannelNameHelper;
import me.ele.newretail.pending.event.PendingEvent;
import me.ele.newretail.pending.event.PendingEventMessage;
import me.ele.newretail.channel.entity.CartResponse;
import me.ele.newretail.gate.ActivityHost;
import me.ele.newretail.gate.business.GateErrorBinder;
import me.ele.newretail.helper.RefreshHelper;
import me.ele.newretail.helper.StatusBarHelper;
import me.ele.newretail.helper.TabHelper;
import me.ele.newretail.mist.MistEngine;
import me.ele.newretail.mist.event.MistEvent;
import me.ele.newretail.mist.model.CartStoreItem;
import me.ele.newretail.pack.model.PackTabModel;
import me.ele.newretail.pack.ui.PackPage;
import me.ele.newretail.pack.ui.content.PackContent;
import me.ele.newretail.pack.ui.content.PackContentView;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.tab.PackTab;
import me.ele.newretail.pack.ui.tab.TabStateEvent;
import me.ele.newretail.utils.ColorUtils;
import me.ele.newretail.utils.RetailFragmentHelper;
import me.ele.newretail.utils.TrackUtils;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.PopupDialog;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.newretail.widget.toolbar.ToolbarOffsetListener;
import me.ele.pops2.control.PopsController;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.account.event.LogoutEvent;

import org.json.JSONObject;

/**
 * Besides hosting the page, this fragment serves as the page's host interface: it supplies colors,
 * page keys, tracked keys and loaded-state maps to whatever consumes those interfaces, and it
 * receives tab clicks from the pack tabs.
 */
public class PackFragment extends RetailTabFragment implements ChannelToolBar.HintSource,
        PageTrackable, PageInfoProvider, ActivityHost, PackTab.TabClickListener {

    /**
     * Login state read here decides whether the cart count is fetched, whether the floating login
     * view shows and whether a login-required tab shows its error view.
     */
    @Inject
    protected AccountService accountManager;
    /**
     * Shown by resumeTracking, hidden by pauseTracking and destroyed in onDestroy.
     */
    @Inject
    public LoadingDialogHelper floatingLayoutHelper;
    @Inject
    public FloatingAdViewHelper floatingAdHelper;
    @Inject
    public DataCache dataCache;
    @Inject
    public StatusBarHelper statusBarHelper;
    /**
     * Used only for the "cart_spot" request in fetchCartCount.
     */
    @Inject
    protected RetailApi cartService;
    protected TabHelper tabHelper;
    protected MistEngine mistEngine;
    public String clickFrom;
    public String themeColor;
    public String themeMidColor;
    public String selectedColor;
    public String channel;
    public String pageChannel;
    /**
     * The three resolved colors are computed in refreshTheme: for the supermarket biz they take
     * the argument colors, otherwise the tab model's colors with a fixed hex fallback when those
     * are empty.
     */
    protected String resolvedThemeColor;
    protected String resolvedThemeMidColor;
    protected String resolvedSelectedColor;
    protected AppBarLayout appBarLayout;
    public PackContentView packLayout;
    protected PackPage packPage;
    protected int tabIndex;
    /**
     * Filled by parseIconSize from the tab model; they stay 0 when the size string is empty or
     * does not split into exactly two parts.
     */
    protected int iconWidth;
    protected int iconHeight;
    private CoordinatorLayout coordinatorLayout;
    private NewretailLoginFloatingView loginFloatingView;
    private PackTabModel tabInfo;
    private FrameLayout channelPageContainer;
    private NRFloatingAdView floatingAdView;
    private PopupDialog popupDialog;
    private ChannelToolbarTheme toolbarTheme;
    /**
     * Last state reported by toolbarOffsetListener; it starts null, so setRefreshEnabled has no
     * effect until the first EXPANDED report arrives.
     */
    private ToolbarOffsetListener.ToolbarState toolbarState;
    /**
     * Kept as a field so setupToolbarListener can remove a previous instance before adding a new
     * one, and so onDestroy can unregister it.
     */
    private ToolbarOffsetListener toolbarOffsetListener;
    private ScrollStateListener scrollListener;
    /**
     * Set through setPageParams; buildPageKey reads its channelName and treats null as an empty
     * string.
     */
    private EMartTabInfo pageParams;
    private String extraSpm;
    private int toolbarHeight; // 工具条高度
    private ScrollFixSwipeRefreshLayout refreshLayout;
    /**
     * Handed out by getLoadedStates and cleared on every pull refresh, content reload and network
     * retry, so entries describe only the current load.
     */
    private HashMap<String, Boolean> loadedStates = new HashMap<>();
    /**
     * A HashSet, so repeated keys collapse to one and joinTrackedKeys emits them in hash order,
     * not insertion order.
     */
    private Set<String> trackedKeys = new HashSet<>();
    /**
     * Insertion-ordered and duplicate-free; events added while the fragment cannot deliver them
     * wait here until onResume posts and clears them.
     */
    private LinkedHashSet<PendingEvent> pendingEvents = new LinkedHashSet<>();
    /**
     * Guards onRenderSuccess so the render-success metric is tracked at most once per fragment
     * instance.
     */
    private boolean renderReported = false;
    // Integer.MAX_VALUE means no alpha has been applied yet
    private float lastAlpha = Integer.MAX_VALUE;

    /**
     * Argument keys written here must match the keys read in onCreate; tabInfo must not be null,
     * because onCreate calls getPageChannel on it directly.
     */
    public static PackFragment newInstance(String channel, String themeColor, String themeMidColor, String selectedColor, String clickFrom, PackTabModel tabInfo) {
        Bundle bundle = new Bundle();
        PackFragment fragment = new PackFragment();
        bundle.putString("channel", channel);
        bundle.putString("clickFrom", clickFrom);
        bundle.putString("themeColor", themeColor);
        bundle.putString("themeMidColor", themeMidColor);
        bundle.putString("selectedColor", selectedColor);
        bundle.putSerializable("tabInfo", tabInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = getArguments().getString("channel");
            clickFrom = getArguments().getString("clickFrom");
            themeColor = getArguments().getString("themeColor");
            themeMidColor = getArguments().getString("themeMidColor");
            selectedColor = getArguments().getString("selectedColor");
            tabInfo = (PackTabModel) getArguments().getSerializable("tabInfo");
            pageChannel = tabInfo.getPageChannel();
        }
        initTabHelper();
        parseIconSize();
        mistEngine = new MistEngine();
        mistEngine.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetailContentView(R.layout.activity_gate);
        View target = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (ScrollFixSwipeRefreshLayout) target.findViewById(R.id.refresh_layout);
        appBarLayout = (AppBarLayout) target.findViewById(R.id.appbar_layout);
        coordinatorLayout = (CoordinatorLayout) target.findViewById(R.id.col);
        loginFloatingView = (NewretailLoginFloatingView) target.findViewById(R.id.login_view);
        channelPageContainer = (FrameLayout) target.findViewById(R.id.channel_page);
        floatingAdView = (NRFloatingAdView) target.findViewById(R.id.floating_ad_view);
        setupRefresh();
        setupAppBar();
        bindTabHelper();
        refreshTheme();
        applyRefreshStyle();
        initChannelPage();
        return target;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (packPage.mMagexEngine != null) {
                packPage.mMagexEngine.notifyConfigurationChanged();

                if (!packPage.agentNameList.isEmpty()) {
                    packPage.mMagexEngine.reloadAgents(packPage.agentNameList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pull gesture reloads with LoadingType.NONE, so the swipe spinner is the only loading
     * indicator; touch interception starts disallowed until the toolbar listener reports EXPANDED.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestPage(LoadingType.NONE);
            }
        });
        refreshLayout.setDisallowInterceptTouchEvent(true);
    }

    /**
     * A full reload resets the per-load maps after asking the page to request again; the cart
     * badge is refreshed as well, but only for a logged-in account, because the cart request is
     * skipped otherwise.
     */
    private void requestPage(LoadingType type) {
        if (packPage != null) {
            packPage.request(type, true);
            loadedStates.clear();
            trackedKeys.clear();
        }
        if (accountManager.isLogin()) {
            fetchCartCount();
        }
    }

    /**
     * One ScrollStateListener is registered both as the coordinator's touch listener and as an app
     * bar offset listener, so it can combine finger release with offset changes when it emits
     * scroll-state messages.
     */
    private void setupAppBar() {
        setupToolbarListener();
        setupAppBarDragCallback();
        if (statusBarHelper != null) {
            statusBarHelper.attach(this);
        }
        scrollListener = new ScrollStateListener();
        coordinatorLayout.setOnTouchListener(scrollListener);
        appBarLayout.addOnOffsetChangedListener(scrollListener);
        floatingAdHelper.attach(floatingAdView);
        packLayout.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                packLayout.getViewPager().getChildCount();
            }
        });
    }

    private void setupToolbarListener() {
        // Removing an earlier listener first keeps a repeated call from leaving two listeners that
        // both post events.
        toolbarHeight = DisplayUtils.dp2px(45f);
        if (toolbarOffsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(toolbarOffsetListener);
        }
        toolbarOffsetListener = new ToolbarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ToolbarState state, int offset) {
                // Pull-to-refresh is enabled only when fully EXPANDED; in any other state it is
                // disabled and touch interception is blocked, so a downward drag scrolls the app
                // bar instead of starting a refresh.
                if (state == ToolbarState.EXPANDED) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setDisallowInterceptTouchEvent(false);
                } else {
                    refreshLayout.setEnabled(false);
                    refreshLayout.setDisallowInterceptTouchEvent(true);
                }
                // COLLAPSED posts a collapsed app bar state, marks the tabs as pinned and restyles
                // them on a white background; any other state posts an expanded app bar state and
                // uses the gray background.
                if (state == ToolbarState.COLLAPSED) {
                    EventBus2.getDefault().post(new AppBarStateEvent(false, true));
                    EventBus2.getDefault().post(new TabStateEvent(true));
                    statusBarHelper.updateTabStyle(
                            packLayout.getTabLayout(),
                            packLayout.getTabIndicator(),
                            packLayout.getTabContainer(), ContextCompat.getColor(getContext(), R.color.white), false);
                } else {
                    EventBus2.getDefault().post(new AppBarStateEvent(true, true));
                    // The tabs are reported as unpinned only on the COLLAPSED to IDLE transition;
                    // a switch straight from COLLAPSED to EXPANDED posts no TabStateEvent(false).
                    if (toolbarState == ToolbarState.COLLAPSED && state == ToolbarState.IDLE) {
                        EventBus2.getDefault().post(new TabStateEvent(false));
                    }
                    statusBarHelper.updateTabStyle(
                            packLayout.getTabLayout(),
                            packLayout.getTabIndicator(),
                            packLayout.getTabContainer(), ContextCompat.getColor(getContext(), R.color.gray_bg), true);
                }
                // Saved after the comparison above, which needs the previous state.
                toolbarState = state;
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                super.onOffsetChanged(appBarLayout, offset);
                if (tabInfo == null || !tabInfo.isNaviAnimate()) {
                    return;
                }
                int absValue = Math.abs(offset);
                float alpha = (float) absValue / toolbarHeight;
                if (0.0F <= alpha && alpha <= 1.0F) {
                    packLayout.getToolBar().setAlpha(alpha);
                }
                if (absValue >= toolbarHeight) {
                    packLayout.getToolBar().setAlpha(1.0F);
                }
                updateStatusBarForScroll(alpha);
                updateTopBarVisibility(alpha);
            }
        };
        appBarLayout.addOnOffsetChangedListener(toolbarOffsetListener);
    }

    private void updateStatusBarForScroll(float alpha) {
        // Acts only for a transparent toolbar theme with light status text. The first zero alpha
        // is ignored while lastAlpha still holds its initial value. After that, only crossings
        // between zero and non-zero change anything: 0 then 0.2 makes the title opaque, a
        // following 0.5 does nothing, and a later 0 makes it transparent again.
        if (!toolbarTheme.isTransparentStyle() || tabInfo.isDarkStatusText()) {
            return;
        }
        if (alpha == 0.0F && lastAlpha == Integer.MAX_VALUE) {
            return;
        }
        if (alpha == 0.0F) {
            lastAlpha = alpha;
            packLayout.getToolBar().setTitleTransparent(true);
            packLayout.getToolBar().setStatusBarTheme(toolbarTheme, tabInfo.isDarkStatusText());
        } else if (lastAlpha == Integer.MAX_VALUE || lastAlpha == 0.0F) {
            lastAlpha = alpha;
            packLayout.getToolBar().setTitleTransparent(false);
            packLayout.getToolBar().setStatusBarTheme(toolbarTheme, tabInfo.isDarkStatusText());
        }
    }

    private void updateTopBarVisibility(float alpha) {
        // Threshold 0.05 of the toolbar height: with 135px, offsets up to 6px keep the top bar
        // GONE and 7px makes it VISIBLE. The current visibility is checked first, so the view is
        // only changed when it differs.
        if (alpha <= 0.05) {
            if (packLayout.getTopBar().getVisibility() != View.GONE) {
                packLayout.getTopBar().setVisibility(View.GONE);
            }
        } else {
            if (packLayout.getTopBar().getVisibility() != View.VISIBLE) {
                packLayout.getTopBar().setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTabHelper() {
        tabHelper = new TabHelper(this);
    }

    /**
     * Expects "width,height", for example "48,20" gives 48 and 20; a string with any other number
     * of parts leaves both at 0, and a non-numeric part makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    protected void parseIconSize() {
        if (!TextUtils.isEmpty(tabInfo.getPageNameIconSize())) {
            String[] iconSize = tabInfo.getPageNameIconSize().split(",");
            if (iconSize.length == 2) {
                iconWidth = Integer.valueOf(iconSize[0]);
                iconHeight = Integer.valueOf(iconSize[1]);
            }
        }
    }

    /**
     * Uses the same guard as the scroll-driven status bar update, so only transparent themes with
     * light status text are affected.
     */
    public void updateTitleTransparency(boolean transparent) {
        if (!toolbarTheme.isTransparentStyle() || tabInfo.isDarkStatusText()) {
            return;
        }
        packLayout.getToolBar().setTitleTransparent(transparent);
        packLayout.getToolBar().setStatusBarTheme(toolbarTheme, tabInfo.isDarkStatusText());
    }

    @Override
    public void refreshTheme() {
        if (tabInfo != null && tabInfo.isNaviAnimate()) {
            packLayout.getToolBar().setAlpha(0);
            packLayout.setToolBarOverlay(true);
        }
        resolvedThemeColor = isSupermarketBiz() ? themeColor : TextUtils.isEmpty(tabInfo.getThemeColor()) ? "009EFE" : tabInfo.getThemeColor();
        resolvedThemeMidColor = isSupermarketBiz() ? themeMidColor : TextUtils.isEmpty(tabInfo.getThemeMidColor()) ? "169CFD" : tabInfo.getThemeMidColor();
        resolvedSelectedColor = isSupermarketBiz() ? selectedColor : TextUtils.isEmpty(tabInfo.getSelectedColor()) ? "E9F4FF" : tabInfo.getSelectedColor();
        toolbarTheme = new ChannelToolbarTheme(tabIndex, iconWidth, iconHeight);
        toolbarTheme.setColors(getMainColor(), resolvedThemeMidColor, resolvedSelectedColor);
        if (tabInfo.getTitleBarType().equals("1")) {
            toolbarTheme.setThemeType(ChannelToolbarTheme.ThemeType.MARKET);
            toolbarTheme.setPageNameIcon(tabInfo.getPageNameIcon());
            toolbarTheme.setBackButtonShown(tabInfo.isBackBtnShown());
        } else {
            toolbarTheme.setThemeType(ChannelToolbarTheme.ThemeType.LING_FU_LI);
            toolbarTheme.setTitle(tabInfo.getTabTitle());
        }
        packLayout.getToolBar().setToolbarTheme(toolbarTheme);
        packLayout.getToolBar().setStatusBarTheme(toolbarTheme, tabInfo.isDarkStatusText());
    }

    /**
     * If the main color cannot be parsed, the toolbar theme's default color is used for the
     * refresh spinner, so refreshTheme must have run first.
     */
    public void applyRefreshStyle() {
        RefreshHelper.setColorScheme(refreshLayout,
                ColorUtils.parseColorOrDefault(getMainColor(), toolbarTheme.defaultColor)
        );
    }

    /**
     * Also rerun by the network retry button. The page uses a fixed default tab name and page
     * type, and its channel name depends on the biz. A tab that needs login shows the login error
     * while logged out and is not presented; otherwise the page is presented right away. The local
     * pageParams is separate from the field returned by getPageParams.
     */
    private void initChannelPage() {
        EMartTabInfo pageParams = new EMartTabInfo();
        pageParams.tabName = getDefaultTabName();
        pageParams.channelName = getPageChannelName();
        pageParams.pageType = "transformer_page_type";
        packPage = PackPage.newInstance(this, pageParams);
        packPage.init();
        channelPageContainer.addView(packPage);
        tabHelper.bindContent(packPage.getContent());
        PackTabModel info = this.tabInfo;
        if (!accountManager.isLogin() && info != null && info.isNeedLogin()) {
            showLoginError();
        } else {
            packPage.present();
        }
    }

    /**
     * Returning true from canDrag lets the app bar follow drags that start on the app bar itself
     * in every state; nothing is set when the layout params carry no behavior.
     */
    private void setupAppBarDragCallback() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onRenderSuccess(View view) {
        if (!renderReported) {
            renderReported = true;
            LWalleTracker.getInstance().track(getPageName(), "renderSuccess", getBizId(), view);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null && toolbarState == ToolbarOffsetListener.ToolbarState.EXPANDED) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public PackContentView getPackLayout() {
        return packLayout;
    }

    @NonNull
    @Override
    protected PackContent onCreateContent() {
        packLayout = new PackContentView(this, true);
        return packLayout;
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        initChannelPage();
        loadedStates.clear();
        trackedKeys.clear();
    }

    @Override
    public void dismissSortFilter() {
        NRSortFilterView filterView = NRSortFilterView.getSortFilterView(getActivity());
        if (filterView != null) {
            filterView.dismissPopupWindow(false);
        }
    }

    @Override
    public void onFragmentSelected() {
        packLayout.getToolBar().setStatusBarTheme(toolbarTheme, tabInfo.isDarkStatusText());
        updatePageTrackProps();
        updateStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        FilterTheme.setColors(ColorUtils.parseColor(getPrimaryColor()), ColorUtils.parseColor(getSecondaryColor()));
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        if (accountManager.isLogin()) {
            fetchCartCount();
        }

        if (CollectionUtils.isNotEmpty(pendingEvents)) {
            for (PendingEvent pendingEvent : pendingEvents) {
                EventBus2.getDefault().post(new PendingEventMessage(pendingEvent));
            }
            pendingEvents.clear();
        }
        LWalleTracker.getInstance().onPageResume(getPageName(), getBizId(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LWalleTracker.getInstance().onPagePause(getPageName(), getBizId(), this);
    }

    @Override
    public void onDestroy() {
        TemplateSystem.getInstance().clearTemplateModelImpl(getActivity());
        super.onDestroy();
        packPage.onPageDestroy();
        floatingLayoutHelper.destroy();
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        FilterTheme.reset();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(scrollListener);
            appBarLayout.removeOnOffsetChangedListener(toolbarOffsetListener);
        }
        PreLoadData preLoadData = PreLoadManager.getInstance().get("pre_load_page_whole");
        if (preLoadData != null) {
            preLoadData.release();
        }
        PreLoadData preLoadTabData = PreLoadManager.getInstance().get("pre_load_emart_tab");
        if (preLoadTabData != null) {
            preLoadTabData.release();
        }
        PreLoadData preLoadBrandData = PreLoadManager.getInstance().get("pre_load_brand");
        if (preLoadBrandData != null) {
            preLoadBrandData.release();
        }
        RetailFragmentHelper.of(this).release();
    }

    /**
     * Any account change reloads the page with a dialog loader and syncs the floating login view;
     * a login also hides the login error view.
     */
    public void onEvent(AccountChangeEvent accountEvent) {
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        if (packPage != null) {
            packPage.request(LoadingType.DIALOG, true);
        }
        if (accountManager != null && accountManager.isLogin()) {
            hideLoginError();
        }
    }

    /**
     * Mirrors the account change handler but never hides the login error.
     */
    public void onEvent(LogoutEvent logoutEvent) {
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        if (packPage != null) {
            packPage.request(LoadingType.DIALOG, true);
        }
    }

    /**
     * Ends the pull-to-refresh spinner when the page reports that loading has finished.
     */
    public void onEvent(RefreshDoneEvent event) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A content event triggers a full reload, which clears loadedStates and trackedKeys.
     */
    public void onEvent(ContentEvent event) {
        if (event != null) {
            requestPage(LoadingType.CONTENT);
        }
    }

    /**
     * Parses the event JSON into dialog data and closes any open dialog first, so only the newest
     * dialog stays on screen.
     */
    public void onEvent(MistEvent event) {
        MistDialogData mistDialogData =
                JsonConverter.getGson().fromJson(event.getJson(), MistDialogData.class);
        if (popupDialog != null) {
            popupDialog.close();
        }
        popupDialog = new PopupDialog(getContext(), mistDialogData.getContent(), event.getTemplateName());
        popupDialog.show();
    }

    /**
     * Copies the image and target URLs into fresh ad data for the floating ad view.
     */
    public void onEvent(FloatingAdEvent event) {
        FloatingAdData data = new FloatingAdData();
        data.setImageUrl(event.getImageUrl());
        data.setTargetUrl(event.getTargetUrl());
        floatingAdHelper.update(data);
    }

    /**
     * Handles only events for this page's name. It returns early when the theme flag, tab id and
     * tab name all match the current tab, so re-sending the same tab does not re-theme. Otherwise
     * the tab helper is updated and then the toolbar, refresh spinner and filter colors are
     * rebuilt from the new colors.
     */
    public void onEvent(TabSwitchEvent event) {
        if (!TextUtils.equals(event.getPageName(), getPageName())) {
            return;
        }
        if (event.isThemeEnabled() == tabHelper.isThemeEnabled()
                && tabHelper.getTabId().equals(event.getTabId())
                && tabHelper.getTabName().equals(event.getTabName())) {
            return;
        }
        tabHelper
                .setTab(event.getTabId(), event.getTabName(), event.getPrimaryColor(), event.getSecondaryColor())
                .setThemeEnabled(event.isThemeEnabled())
                .apply();
        refreshTheme();
        applyRefreshStyle();
        FilterTheme.setColors(ColorUtils.parseColor(event.getPrimaryColor()), ColorUtils.parseColor(event.getSecondaryColor()));
    }

    /**
     * Does nothing before the page exists; used by the scroll listener, which can fire early.
     */
    private void sendPageMessage(String type, Object params) {
        if (packPage != null) {
            packPage.sendMessage(type, params);
        }
    }

    @Override
    public void setPageParams(EMartTabInfo pageParams) {
        this.pageParams = pageParams;
    }

    @Override
    public EMartTabInfo getPageParams() {
        return pageParams;
    }

    @Override
    public void onChangeTab(int position, PackTabModel model) {

    }

    /**
     * If the tapped tab currently shows the back-to-top animation, the app bar is expanded and the
     * page is told to scroll back to top; any other animation collapses the app bar.
     */
    @Override
    public void onSingleClick(int position, PackTabModel model) {
        if (model == null) {
            return;
        }
        appBarLayout.setExpanded("pack_back_to_top.json".equals(model.getCurrentLottieJson()), true);
        if ("pack_back_to_top.json".equals(model.getCurrentLottieJson())) {
            packPage.sendMessage("event_back_to_top", null);
        }

    }

    @Override
    public void onDoubleClick(int position, PackTabModel model) {

    }

    @Override
    public void onLongClick(int position, PackTabModel model) {

    }

    /**
     * Unlike getPrimaryColor, an enabled tab theme alone is enough to take the tab helper's color
     * here, even without tab colors.
     */
    @Override
    public String getMainColor() {
        if (tabHelper.isThemeEnabled() || tabHelper.hasTabColors()) {
            return tabHelper.getPrimaryColor();
        }
        return resolvedThemeColor;
    }

    @Override
    public String getPrimaryColor() {
        if (tabHelper.hasTabColors()) {
            return tabHelper.getPrimaryColor();
        }
        return resolvedThemeColor;
    }

    @Override
    public String getSecondaryColor() {
        if (tabHelper.hasTabColors()) {
            return tabHelper.getSecondaryColor();
        }
        return resolvedSelectedColor;
    }

    /**
     * The supermarket biz uses its resolved theme color; every other biz uses the tab model's
     * indicator bar color as given.
     */
    @Override
    public String getIndicatorColor() {
        if (isSupermarketBiz()) {
            return resolvedThemeColor;
        }
        return tabInfo.getIndicatorBarColor();
    }

    @Override
    public String getMidColor() {
        return resolvedThemeMidColor;
    }

    public TabHelper getTabHelper() {
        return tabHelper;
    }

    /**
     * Gives the tab helper the content layout and status bar helper it styles when tabs switch.
     */
    public void bindTabHelper() {
        tabHelper.bindLayout(packLayout);
        tabHelper.bindStatusBarHelper(statusBarHelper);
    }

    @Override
    public HashMap<String, Boolean> getLoadedStates() {
        return loadedStates;
    }

    /**
     * The event is always queued first. When the top activity is a PackActivity that is not
     * finishing, it is posted at once and removed; otherwise it waits for onResume. An equal event
     * already in the queue is kept only once.
     */
    @Override
    public void postPendingEvent(PendingEvent event) {
        pendingEvents.add(event);
        if (ActivityStack.getInstance().getTopActivity() instanceof PackActivity && !getActivity().isFinishing()) {
            EventBus2.getDefault().post(new PendingEventMessage(event));
            pendingEvents.remove(event);
        }
    }

    /**
     * Concatenates channel, page channel name and key without separators: "mart", "fresh" and
     * "_tab" give "martfresh_tab". A null channel is formatted as the text "null".
     */
    @Override
    public String buildPageKey(String key) {
        return String.format("%s%s%s",
                channel,
                getPageParams() == null ? "" : getPageParams().channelName,
                key
        );
    }

    @Override
    public void addTrackedKey(String key) {
        trackedKeys.add(key);
    }

    /**
     * Joins keys with commas and no trailing comma, counting positions so the last key has no
     * comma after it: {a, b, c} gives "a,b,c" in set order, and an empty set gives "".
     */
    @Override
    public String joinTrackedKeys() {
        StringBuilder sb = new StringBuilder();
        int max = trackedKeys.size();
        int cur = 0;
        for (String key : trackedKeys) {
            sb.append(key);
            if (cur < max - 1) {
                sb.append(",");
            }
            cur++;
        }
        return sb.toString();
    }

    @Override
    public ChannelToolbarTheme getToolbarTheme() {
        return toolbarTheme;
    }

    /**
     * Tracking resume and pause show and hide the floating loading layout.
     */
    @Override
    public void resumeTracking() {
        floatingLayoutHelper.show();
    }

    @Override
    public void pauseTracking() {
        floatingLayoutHelper.hide();
    }

    /**
     * Enables pops for the supermarket biz and disables them for every other biz; errors are
     * printed and ignored.
     */
    private void updateStatusBar() {
        try {
            if (isSupermarketBiz()) {
                PopsController.setPopEnabled(getActivity(), true);
            } else {
                PopsController.setPopEnabled(getActivity(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the error view with a click that opens the login route, then overrides its texts with
     * a not-logged-in title, an empty subtitle and a go-to-login button, and hides the content.
     */
    public void showLoginError() {
        EleErrorView errorView = packLayout.getErrorView();
        GateErrorBinder.bind(0, errorView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.open(getContext(), "eleme://login");
            }
        });
        errorView.setErrorTitle("未登录");
        errorView.setErrorSubtitle("");
        errorView.setPositiveButtonText("去登录");
        packLayout.setContentVisible(false);
    }

    public void hideLoginError() {
        packLayout.getErrorView().setVisibility(View.GONE);
        packLayout.setContentVisible(true);
    }

    /**
     * The success result is cast to JSONObject, turned back into a string and parsed with Gson.
     * Each store's cart count is written to the shared cart counter, and the whole response is
     * posted on the bus for other listeners. Parse failures are printed and ignored, and request
     * errors produce no action.
     */
    public void fetchCartCount() {
        cartService.request("cart_spot", channel, null, new Callback2() {
            @Override
            public void onSuccess(Object result) {
                handleCartResponse((JSONObject) result);
            }

            public void handleCartResponse(JSONObject data) {
                Gson gson = new Gson();
                try {
                    CartResponse response = gson.fromJson(data.toString(), CartResponse.class);
                    if (response != null && response.data != null) {
                        for (CartStoreItem item : response.data) {
                            CartCounterManager.getInstance().getCart(item.getStoreId()).setTotalQuantity(item.getCartNum());
                        }
                        EventBus2.getDefault().post(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Adds the page title to the current tracking properties before pushing them.
     */
    private void updatePageTrackProps() {
        Map<String, String> utData = TrackUtils.getPageProperties();
        utData.put("page_title", getPageTitle());
        UTTrackerUtil.updatePageProperties(utData);
    }

    /**
     * Returns "" when the tab model or its spmb is missing.
     */
    @Override
    public String getSpmb() {
        if (tabInfo == null || tabInfo.getSpmb() == null) {
            return "";
        }
        return tabInfo.getSpmb();
    }

    @Override
    public void onAddressChanged() {
        if (packPage != null) {
            packPage.request(LoadingType.CONTENT, true);
        }
    }

    @Override
    public String getPageName() {
        if (tabInfo == null || tabInfo.getPageName() == null) {
            return "";
        }
        return tabInfo.getPageName();
    }

    public String getTabSpmName() {
        if (tabInfo == null || tabInfo.getTabData() == null
            || tabInfo.getTabData().getPageSpmName() == null) {
            return "";
        }
        return tabInfo.getTabData().getPageSpmName();
    }

    /**
     * Builds "android.default." plus clickFrom, for example "home" gives "android.default.home";
     * an empty clickFrom gives "android.default.default".
     */
    public String getDefaultSpm() {
        String defaultSpm = "android.default.";
        if (!TextUtils.isEmpty(clickFrom)) {
            defaultSpm = defaultSpm + clickFrom;
        } else {
            defaultSpm = defaultSpm + "default";
        }
        return defaultSpm;
    }

    public String getPageTitle() {
        return tabInfo.getPageTitle();
    }

    @Override
    public String getHintText() {
        return tabInfo.getSearchDefaultHint();
    }

    private String getDefaultTabName() {
        return "精选";
    }

    private String getPageChannelName() {
        if (isSupermarketBiz()) {
            return ChannelNameHelper.getDefaultChannelName();
        } else {
            return ChannelNameHelper.getChannelName(getPageName());
        }
    }

    /**
     * An empty biz id is reported as retail_supermarket here, while isSupermarketBiz compares the
     * raw value and returns false in that case.
     */
    public String getBizId() {
        return TextUtils.isEmpty(tabInfo.getBizId())
                ? "retail_supermarket"
                : tabInfo.getBizId();
    }

    public boolean isSupermarketBiz() {
        return TextUtils.equals("retail_supermarket", tabInfo.getBizId());
    }

    public boolean isWelfareBiz() {
        return TextUtils.equals("retail_welfare", tabInfo.getBizId());
    }

    public boolean isBrandBiz() {
        return TextUtils.equals("retail_brand", tabInfo.getBizId());
    }

    public PackTabModel getTabInfo() {
        return tabInfo;
    }

    public MistEngine getMistEngine() {
        return mistEngine;
    }

    public void setExtraSpm(String extraSpm) {
        this.extraSpm = extraSpm;
    }

    public String getExtraSpm() {
        return extraSpm;
    }

    /**
     * Turns touch release and app bar offset changes into dragging and idle messages for the page.
     */
    public class ScrollStateListener implements View.OnTouchListener, AppBarLayout.OnOffsetChangedListener {

        /**
         * True after an up or cancel action and false during any other touch, so offset changes
         * that continue after release also produce idle messages.
         */
        private boolean isTouchReleased;
        private int lastOffset;
        /**
         * -1 means not yet read; it is loaded from the activity's ViewConfiguration on the first
         * offset change.
         */
        private int touchSlop = -1;

        private ScrollStateListener() {}

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (touchSlop < 0) {
                ViewConfiguration vc = ViewConfiguration.get(getActivity());
                touchSlop = vc.getScaledTouchSlop();
            }
            int offset = Math.abs(verticalOffset);
            if (Math.abs(offset - lastOffset) >= touchSlop) {
                sendPageMessage("event_scroll_state_dragging", null);
                if (isTouchReleased) {
                    sendPageMessage("event_scroll_state_idle", null);
                }
                this.lastOffset = offset;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 3 = ACTION_CANCEL, 1 = ACTION_UP
            if (3 == event.getAction() || 1 == event.getAction()) {
                isTouchReleased = true;
                sendPageMessage("event_scroll_state_idle", null);
            } else {
                isTouchReleased = false;
            }
            return false;
        }
    }
}
