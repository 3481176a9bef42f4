/*
 * Runs a channel screen that loads a list of tabs and shows one ChannelPage per tab in a
 * ViewPager, below a collapsible app bar and a themed toolbar. onCreate builds and themes the
 * views, wires the pager, fixes channelCode, starts the tab manager and calls loadData. loadData
 * shows loading, starts a ChannelPageViewModel load whose result is stored on the PreloadHelper
 * singleton, and requests the channel list. That response sets single-page or tab mode and feeds
 * the tab manager, and setupPages swaps in a fresh adapter of pages. An app bar offset listener
 * keeps appBarOffset and appBarState, which tab bar positioning and page header resets read;
 * login, logout and retry all rerun loadData.
 */
package me.ele.newretail.channel.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lorrezo.android.mist.core.internal.TemplateSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.GsonHelper;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.mist.MistEvent;
import me.ele.component.mist.event.track.TrackParamsInterceptor;
import me.ele.component.mist.event.track.TrackParamsRegistry;
import me.ele.component.widget.LoadingViewPager;
import me.ele.filterbar.filter.FilterModel;
import me.ele.filterbar.filter.style.FilterTheme;
import me.ele.inject.param.Param;
import me.ele.newretail.R;
import me.ele.newretail.channel.event.FirstPageRefreshEvent;
import me.ele.newretail.channel.event.PageHeaderRefreshEvent;
import me.ele.newretail.channel.event.ToolbarEvent;
import me.ele.newretail.channel.model.CartSpotResponse;
import me.ele.newretail.channel.response.ChannelResponse;
import me.ele.newretail.channel.model.FloatingAd;
import me.ele.newretail.channel.model.SiftFactor;
import me.ele.newretail.channel.page.ChannelPage;
import me.ele.newretail.channel.request.ChannelRequest;
import me.ele.newretail.channel.theme.ToolbarTheme;
import me.ele.newretail.channel.util.TabBarUtils;
import me.ele.newretail.channel.viewmodel.ChannelPageViewModel;
import me.ele.newretail.channel.widget.tablayout.ChannelTabLayoutManager;
import me.ele.newretail.channel.widget.tablayout.ChannelTabOpenLayout;
import me.ele.newretail.channel.widget.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.common.biz.core.BizCallback;
import me.ele.newretail.common.biz.core.BizPage;
import me.ele.newretail.common.biz.core.BizRequestManager;
import me.ele.newretail.common.biz.core.PageHost;
import me.ele.newretail.common.helper.FloatingAdViewHelper;
import me.ele.newretail.gate.GateHost;
import me.ele.newretail.helper.ChannelInitHelper;
import me.ele.newretail.helper.PreloadHelper;
import me.ele.newretail.mist.event.PopupEvent;
import me.ele.newretail.mist.cart.StoreCart;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogData;
import me.ele.newretail.model.FloatingAdData;
import me.ele.newretail.model.PageLoadData;
import me.ele.newretail.model.PageRequestParams;
import me.ele.newretail.model.PreloadData;
import me.ele.newretail.model.SearchHint;
import me.ele.newretail.util.ColorUtils;
import me.ele.newretail.util.ResourceRecycler;
import me.ele.newretail.util.TrackParamsHelper;
import me.ele.newretail.widget.LoadingHelper;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.PopupDialog;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.newretail.widget.filter.NRSortFilterViewV2;
import me.ele.newretail.widget.toolbar.AppBarStateChangeListener;
import me.ele.router.Routable;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.model.ShoppingModel;

import org.json.JSONObject;

/**
 * Abstract routable base for channel screens; it implements the tab layout, toolbar, page and gate
 * host interfaces so those components can read its state and call back into it.
 */
@Routable
public abstract class ChannelActivity extends ContentLoadingActivity
        implements ChannelTabOpenLayout.Host, ChannelTabOpenLayout.Callback, ChannelTabLayoutManager.OnChannelTabListener,
        ChannelToolBar.Host, PageHost, GateHost {
    /**
     * Kept in a field so setupAppBarListener can remove the old listener before adding a new one,
     * and onDestroy can detach it.
     */
    private AppBarStateChangeListener offsetChangedListener;


    /**
     * Set only in the channel request callback: TAB_PAGE when more than one tab arrives, otherwise
     * SINGLE_PAGE. setupPages copies the value into each page at build time, and the offset
     * listener moves the tab bar only in TAB_PAGE.
     */
    protected int pageMode = SINGLE_PAGE; // 页面模式,是多tab，还是单tab
    private static final int SINGLE_PAGE = 1;
    private static final int TAB_PAGE = 2;
    protected ViewPager viewPager;
    protected NewretailLoginFloatingView loginFloatingView; // 悬浮登录按钮
    protected ChannelToolBar toolBar;
    protected NRFloatingAdView floatingAdView;

    /**
     * Passed as both the first and third color of the toolbar theme and parsed for FilterTheme in
     * onResume; an empty value gives a null filter color.
     */
    @Inject
    @Param(name = "theme_color")
    protected String themeColor;
    @Inject
    @Param(name = "theme_mid_color")
    protected String themeMidColor;
    @Inject
    @Param(name = "selected_color")
    protected String selectedColor;
    /**
     * Passed unchanged to every ChannelPage built in setupPages.
     */
    @Inject
    @Param(name = "marsh_biz_id")
    @Nullable
    protected String marshBizId;
    @Inject
    @Param(name = "pre_title")
    @Nullable
    protected String preTitle;
    /**
     * Put into the view model's request params, passed to each page and used by getDefaultPageKey,
     * where an empty value becomes "default".
     */
    @Inject
    @Param(name = "from")
    @Nullable
    public String clickFrom;
    @Inject
    protected FloatingAdViewHelper floatingAdHelper;

    @Inject
    protected AccountService accountManager; // 账户服务
    @Inject
    protected LoadingHelper loadingHelper;
    @Inject
    protected ChannelTabLayoutManager tabLayoutManager; // tab管理类
    @Inject
    protected BizRequestManager requestManager;

    public ToolbarTheme toolbarTheme; // 可切换的主题类

    /**
     * Created lazily by getShoppingModel. setupPages passes the field directly, so pages get
     * whatever getShoppingModel has created so far, which can be null.
     */
    protected ShoppingModel cartModel; // 购物车model
    protected ChannelRequest channelRequest; // 可重用的request接口
    public String channelCode; // 场景code
    /**
     * Read only once, in setupToolbarTheme during onCreate. Values stored by setToolbarHeightRange
     * after that point do not reach the ToolbarTheme.
     */
    protected int minToolbarHeight, maxToolbarHeight; // toolbar的最小、最大高度
    /**
     * Absolute value of the app bar's vertical offset, e.g. an offset of -120 is stored as 120.
     */
    private int appBarOffset; // AppBar的折叠高度
    private AppBarStateChangeListener.State appBarState; // AppBar折叠状态
    /**
     * onTabClick skips tracking for index 0 while this is at most 1. From 0, the first two clicks
     * on index 0 raise it to 2 untracked, and later ones are tracked.
     */
    private int tabClickCount = 0; // 跳过第一个tab最初的点击埋点

    protected ChannelSlidingToolbarContent slidingToolbarContent;

    /**
     * Starts as an empty adapter from setupViewPager and is replaced, old pages destroyed first,
     * each time setupPages runs.
     */
    private Adapter pagerAdapter; // 顶部ViewPager适配器
    /**
     * Only one dialog is held: a new PopupEvent destroys the previous one, and onDestroy dismisses
     * the last.
     */
    private PopupDialog popupDialog;  // View Model 层弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nr_activity_channel);
        setupViews();
        setupViewPager();
        initChannelCode();

        //tabLayout数据设置
        tabLayoutManager.init(getChannel(), viewPager, this, this, this);
        tabLayoutManager.setToolbarTheme(toolbarTheme);
        tabLayoutManager.setChannelCode(channelCode);
        tabLayoutManager.setPreTitle(preTitle);
        //页面component，数据request请求
        loadData();

        ChannelInitHelper.init();
    }


    /**
     * findViews must come first, because the search bar, theme and floating ad steps use the views
     * it looks up.
     */
    private void setupViews() {
        findViews();
        setupSearchBar();
        setupToolbarTheme();
        floatingAdHelper.bindView(floatingAdView);
        setupAppBarListener();
    }


    private void findViews() {
        viewPager = findViewById(R.id.view_pager);
        loginFloatingView = findViewById(R.id.nr_login_float_view);
        toolBar = findViewById(R.id.tool_bar);
        floatingAdView = findViewById(R.id.floatingAdView);
    }


    /**
     * Removes any earlier listener so repeated setup does not stack listeners on the same
     * AppBarLayout.
     */
    private void setupAppBarListener() {
        if (offsetChangedListener != null) {
            slidingToolbarContent.getAppBarLayout().removeOnOffsetChangedListener(offsetChangedListener);
        }
        offsetChangedListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
                // Only COLLAPSED and EXPANDED change the toolbar; any other state is recorded but
                // leaves the toolbar as it is.
                appBarState = state;
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    setToolbarCollapsed(true);
                } else if (state == AppBarStateChangeListener.State.EXPANDED) {
                    setToolbarCollapsed(false);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // In tab mode the tab bar follows the app bar: status bar 60 + tab bar 120 -
                // offset 50 gives 130. Once collapsed it keeps its last offset.
                appBarOffset = Math.abs(verticalOffset);
                if (pageMode == TAB_PAGE && appBarState != AppBarStateChangeListener.State.COLLAPSED) {
                    slidingToolbarContent.setTabBarOffset(DisplayUtils2.getStatusBarHeight(ChannelActivity.this) + TabBarUtils.getTabBarHeight(false) - appBarOffset);
                }
                // A page counts as expanded while the offset is below half the scroll range with
                // integer division: for a range of 300, 149 is expanded and 150 is not. onTabClick
                // later restores this flag.
                ChannelPage page = getCurrentChannelPage();
                if (page != null) {
                    page.setAppBarExpanded(appBarOffset < appBarLayout.getTotalScrollRange() / 2);
                }
                // Passes the offset on so the base listener's own handling still runs after the
                // local updates.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        };
        slidingToolbarContent.getAppBarLayout().addOnOffsetChangedListener(offsetChangedListener);
    }

    //给channelCode设置初始值
    private void initChannelCode() {
        // Fixed code read by the tab manager, the view model key and each page.
        channelCode = "retail_channel";
    }

    //给最大最小高度设值
    protected void setToolbarHeightRange(int min, int max) {
        this.minToolbarHeight = min;
        this.maxToolbarHeight = max;
    }



    private void setupToolbarTheme() {
        // One ToolbarTheme object is shared by the sliding content, toolbar and status bar, and
        // later by the tab manager and every page, so changes to it show everywhere.
        this.toolbarTheme = new ToolbarTheme(minToolbarHeight, maxToolbarHeight);
        this.toolbarTheme.setColors(themeColor, themeMidColor, themeColor);
        this.toolbarTheme.setType(ToolbarTheme.Type.CHANNEL);
        this.toolbarTheme.setTranslucent(true);
        slidingToolbarContent.setToolbarTheme(this.toolbarTheme);
        toolBar.setToolbarTheme(this.toolbarTheme);
        toolBar.setStatusBarTheme(this.toolbarTheme);
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        // Assigns the field as a side effect, which is how the rest of the activity gets its
        // sliding content.
        return slidingToolbarContent = new ChannelSlidingToolbarContent(this, true);
    }



    /**
     * Syncs the floating login button with the login state, then reloads the whole page because
     * channel data can depend on the account.
     */
    public void onEvent(LoginEvent event) {
        // 登录事件
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        loadData();
    }


    /**
     * Same handling as login: button visibility from current state, then a full reload.
     */
    public void onEvent(LogoutEvent event) {
        // 退出登录
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        loadData();
    }


    /**
     * Parses the event's dialog JSON with the shared Gson and replaces any open popup with a new
     * one built from its content and extra.
     */
    public void onEvent(PopupEvent event) {
        DialogData dialogData = GsonHelper.getGson().fromJson(event.getDialogJson(), DialogData.class);
        if (popupDialog != null) {
            popupDialog.destroy();
        }
        popupDialog = new PopupDialog(getContext(), dialogData.getContent(), event.getExtra());
        popupDialog.show();
    }


    /**
     * Only expand requests are acted on; a collapse event changes nothing.
     */
    public void onEvent(ToolbarEvent event) {
        if (!event.isCollapse()) {
            // 展开toolbar
            setToolbarExpanded(true);
        }
    }


    /**
     * Does nothing when there is no current page, e.g. before any pages exist, because getPageAt
     * returns null at or past the count.
     */
    public void onEvent(PageHeaderRefreshEvent event) {
        ChannelPage page = (ChannelPage) getCurrentPage();
        if (page == null) {
            return;
        }
        refreshPageHeader(page);
    }

    /**
     * Refreshes the first tab's page regardless of which tab is showing.
     */
    public void onEvent(FirstPageRefreshEvent event) {
        ChannelPage page = (ChannelPage) getFirstPage();
        if (page == null) {
            return;
        }
        page.refresh();
    }

    /**
     * An offscreen limit of 2 keeps up to two pages on each side of the current one attached. The
     * listener belongs to the ViewPager, so it still works after setupPages sets a new adapter.
     */
    private void setupViewPager() {
        pagerAdapter = new Adapter();
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ChannelPage channelPage = getCurrentChannelPage();
                // On a tab switch, any open sort filter popup and the page's feedback view are
                // closed so they do not carry over to the new page.
                if (channelPage != null) {
                    dismissSortFilter();
                    channelPage.hideFeedbackView();
                }
            }
        });
    }


    @Override
    public void onNetworkRetryButtonClicked() {
        //加载
        loadData();
    }


    /**
     * Shared entry point for the first load, login, logout and retry; each call starts a new view
     * model load and a new channel request.
     */
    private void loadData() {
        showLoading();
        setupPageViewModel();
        requestChannels();
    }


    /**
     * The ChannelRequest is created once and reused for later loads.
     */
    private void requestChannels() {
        if (channelRequest == null) {
            channelRequest = new ChannelRequest();
        }
        channelRequest.request(getChannel(), new BizCallback<ChannelResponse>() {
            @Override
            public void onSuccess(ChannelResponse response) {
                // Loading hides before the data is checked, so a response with null data still
                // clears the spinner and leaves default search and ad views.
                hideLoading();
                if (response.data != null) {
                    if (response.data.searchBar != null) {
                        toolBar.setHotWord(response.data.searchBar.hotWord);
                        toolBar.setCartViewUrl(response.data.searchBar.cartUrl);
                        toolBar.setDefaultSearchHintExtra(getSearchHintExtra());
                    }
                    updateFloatingAd(response.data.floatingAd);
                }
                //设置适配器的数据
                tabLayoutManager.setData(response);
                //设置pageMode的类型，和设置置顶部滑动实例的偏移量
                if (response.data != null && response.data.tabs != null && response.data.tabs.size() > 1) {
                    // E.g. three tabs give TAB_PAGE with the content pushed down by status bar
                    // plus tab bar height; one tab or no tab list gives SINGLE_PAGE with a zero
                    // top offset.
                    pageMode = TAB_PAGE;
                    tabLayoutManager.showTabs(response);
                    slidingToolbarContent.setTopOffset(DisplayUtils2.getStatusBarHeight(ChannelActivity.this) + TabBarUtils.getTabBarHeight(false));
                } else {
                    pageMode = SINGLE_PAGE;
                    tabLayoutManager.showSinglePage(response);
                    slidingToolbarContent.setTopOffset(DisplayUtils2.dp2px(0.0F));
                }
            }


            @Override
            public void onError(Throwable t) {
                // Failures clear the tabs through showLoadError rather than leaving stale pages.
                showLoadError();
            }
        });

    }

    /**
     * Replaces the PreloadHelper's preloadData on each call. The observer writes into whichever
     * object is current when data arrives and marks it loaded, even if the data is null.
     */
    private void setupPageViewModel() {
        SiftFactor sift = new SiftFactor(channelCode, preTitle, "transformer_page_type");
        PreloadHelper.getInstance().preloadData = new PreloadData();
        Observer<PageLoadData> observer = new Observer<PageLoadData>() {
            @Override
            public void onChanged(@Nullable PageLoadData pageLoadData) {
                PreloadHelper.getInstance().preloadData.loaded = true;
                PreloadHelper.getInstance().preloadData.pageLoadData = pageLoadData;
            }
        };
        // ViewModelProviders returns the same instance for the same key within this activity, so
        // the key channelCode plus page type makes repeated loads reuse one view model.
        ChannelPageViewModel channelPageViewModel = ViewModelProviders.of(this).get(sift.getChannelCode() + sift.getPageType(), ChannelPageViewModel.class);
        channelPageViewModel.setSiftFactor(sift);
        getLifecycle().addObserver(channelPageViewModel);

        // The request uses an empty filter with a new ShoppingModel, plus the channel and
        // clickFrom.
        FilterModel filter = new FilterModel();
        filter.setShoppingModel(new ShoppingModel());
        PageRequestParams params = new PageRequestParams();
        params.setChannel(getChannel());
        params.setFilter(filter);
        params.setFrom(clickFrom);
        channelPageViewModel.setRequestParams(params);
        channelPageViewModel.getPageData().observe(this, observer);
        channelPageViewModel.load();
    }

    /**
     * Hides loading, clears all tabs and resets the top offset to zero, as in single-page mode.
     */
    private void showLoadError() {
        hideLoading();
        // 清除tab
        tabLayoutManager.clearTabs();
        //设置位移
        slidingToolbarContent.setTopOffset(DisplayUtils2.dp2px(0.0F));
    }

    /**
     * A null ad leaves the helper's earlier data in place; otherwise only image and url are copied
     * over.
     */
    private void updateFloatingAd(FloatingAd ad) {
        if (ad != null) {
            FloatingAdData floatingAdData = new FloatingAdData();
            floatingAdData.setImage(ad.image);
            floatingAdData.setUrl(ad.url);
            floatingAdHelper.setData(floatingAdData);
        }
    }


    @Override
    public void setupPages(List<SiftFactor> sifts) {
        List<ChannelPage> pages = new ArrayList<>();
        //根据sifts创建对应的newInstance 和 还有new 了一个适配器
        for (int i = 0; i < sifts.size(); i++) {
            SiftFactor sift = sifts.get(i);
            ChannelPage page = ChannelPage.newInstance(this, cartModel, loadingHelper, tabLayoutManager, marshBizId, clickFrom, channelCode);
            // Uses pageMode as it stands now; pages built before the channel response sets the
            // mode get the earlier value.
            page.setSinglePage(pageMode == SINGLE_PAGE);
            page.setFirstChannelPage(i == 0);
            page.setFragmentActivity(getActivity());
            page.setToolbarTheme(toolbarTheme);
            page.setSiftFactor(sift);
            page.setFloatingAdViewHelper(floatingAdHelper);
            page.setContent(slidingToolbarContent);
            pages.add(page);
        }
        //销毁之前的pagers
        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }
        pagerAdapter = new Adapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackParamsRegistry.register(trackParamsInterceptor);

        trackPageParams();

        // 悬浮登录按钮显示
        if (loginFloatingView != null) {
            if (accountManager != null && accountManager.isLogin()) {
                loginFloatingView.setVisibility(View.GONE);
            } else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        // 加载购物车dot
        if (accountManager.isLogin()) {
            loadCartSpot();
        }

        // 筛选控件颜色更新
        FilterTheme.setColors(
                TextUtils.isEmpty(themeColor) ? null : ColorUtils.parseColor(themeColor),
                TextUtils.isEmpty(selectedColor) ? null : ColorUtils.parseColor(selectedColor));
    }

    /**
     * Adds page_title on top of the shared base params and pushes them as the page's tracking
     * properties.
     */
    private void trackPageParams() {
        //capture页面参数
        Map<String, String> pageParams = TrackParamsHelper.getBaseParams();
        pageParams.put("page_title", getPageTitle2());
        UTTrackerUtil.updatePageProperties(pageParams);
    }

    @Override
    protected void onPause() {
        super.onPause();

        TrackParamsRegistry.unregister(trackParamsInterceptor);

        // Hides the current page's feedback view so it is not left showing when the screen comes
        // back.
        ChannelPage page = getCurrentChannelPage();
        if (page != null) {
            page.hideFeedbackView();
        }
    }

    /**
     * Null when there are no pages, since getPageAt(0) returns null when the count is 0.
     */
    public BizPage getFirstPage() {
        return pagerAdapter.getPageAt(0);
    }

    @Nullable
    @Override
    public BizPage getCurrentPage() {
        // Looks up the page at the pager's current index, or null if that index is past the
        // adapter's count.
        return pagerAdapter.getPageAt(viewPager.getCurrentItem());
    }

    @Nullable
    public ChannelPage getCurrentChannelPage() {
        return ((ChannelPage) getCurrentPage());
    }

    @Override
    public List<SiftFactor> getChannelSifts() {
        // Builds a new list from the adapter's pages on each call.
        return pagerAdapter.getSiftFactors();
    }

    @Override
    public String getSiftId(int position) {
        return pagerAdapter.getSiftId2(position);
    }

    @Override
    public void onBackPressed() {

        // The tab manager can consume back first, e.g. to close an opened tab layout, before
        // normal back handling.
        if (tabLayoutManager.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public String getCurrentPageTitle() {
        // Casts and reads the title of the current page, so it relies on a page existing.
        ChannelPage page = (ChannelPage) getCurrentPage();
        return page.getPageTitle();
    }


    @NonNull
    @Override
    public ShoppingModel getShoppingModel() {
        // Lazily creates one ShoppingModel and returns the same instance afterwards.
        if (cartModel == null) {
            cartModel = new ShoppingModel();
        }
        return cartModel;
    }

    @Override
    public ChannelSlidingToolbarContent getSlidingToolbarContent() {
        return slidingToolbarContent;
    }


    @Override
    public void onTabClick(String name, int index) {
        // Restores the page's recorded app bar state without animation, then resets the header if
        // its list sits at the top.
        if (getCurrentPage() != null && getCurrentPage() instanceof ChannelPage) {
            ChannelPage page = (ChannelPage) getCurrentPage();
            if (page != null) {
                slidingToolbarContent.getAppBarLayout().setExpanded(page.isAppBarExpanded(), false);
                refreshPageHeader(page);
            }
        }
        if (index == 0 && tabClickCount <= 1) {
            tabClickCount++;
            return;
        }
        Map<String, String> params = TrackParamsHelper.getBaseParams();
        // Tracking positions are 1-based: tab index 2 is sent as "3" in sort_index and spmd.
        params.put("sort_index", String.valueOf(index + 1));
        params.put("position_title", name);
        params.put("alsc_source", "ut_source_title^^" + name);
        UTTrackerUtil.trackClick("/eleme-newretail.channel.scene-tab--click", params, new UTTrackerUtil.SpmProvider2() {
            @Override
            public String getSpmd() {
                return String.valueOf(index + 1);
            }

            @Override
            public String getSpmc() {
                return "scene-tab";
            }
        });
    }

    /**
     * 列表位于顶部时，重置AppBar的上下偏移
     *
     * @param page
     */
    private void refreshPageHeader(ChannelPage page) {
        // Acts only when the first attached child's top is 0, i.e. the list is at the top. The
        // header behavior offset becomes minus the status bar height when the toolbar is expanded,
        // otherwise 0.
        RecyclerView listView = page.getListView();
        if (listView != null && listView.getChildCount() > 0) {
            View itemView = listView.getChildAt(0);
            if (itemView != null) {
                int top = itemView.getTop();
                if (top == 0) {
                    // A missing header view or a behavior that is not an AppBarLayout.Behavior
                    // throws here; the exception is printed and the header is left alone.
                    try {
                        View appBar = slidingToolbarContent.getContentView().findViewById(R.id.view_pager_header);
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                        if (behavior != null) {
                            behavior.setTopAndBottomOffset(
                                    isToolbarExpanded() ? -DisplayUtils2.getStatusBarHeight(ChannelActivity.this) : 0
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }




    @Override
    public void onTabExpose(View tab, String name, int index) {
        if (StringUtils.isNotBlank(name)) {
            Map<String, String> params = TrackParamsHelper.getBaseParams();
            params.put("position_title", name);
            params.put("alsc_source", "ut_source_title^^" + name);
            params.put("sort_index", String.valueOf(index + 1));
            UTTrackerUtil.setExpoTag(tab, "/eleme-newretail.channel.scene-tab--expose", params, new UTTrackerUtil.SpmProvider2() {
                @Override
                public String getSpmd() {
                    return String.valueOf(index + 1);
                }

                @Override
                public String getSpmc() {
                    return "scene-tab";
                }
            });
        }
    }

    private void setupSearchBar() {
        toolBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes only when the current hint has a url, but the click is tracked either
                // way, with an empty keyword when there is no hint or title.
                SearchHint searchHint = toolBar.getCurrentHint();
                if (searchHint != null && searchHint.skipNaUrl != null) {
                    RouteRequest.create(v.getContext(), searchHint.skipNaUrl).open();
                }
                Map<String, String> params = TrackParamsHelper.getBaseParams();
                params.put("keyword", searchHint != null && searchHint.titleName != null ? searchHint.titleName : "");
                UTTrackerUtil.trackClick(v, "/eleme-newretail.channel.search-bar--click", params, new UTTrackerUtil.SpmProvider2() {
                    @Override
                    public String getSpmc() {
                        return "search-bar";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    @Override
    public void dismissSortFilter() {
        // Finds the sort filter view for this activity, if one exists, and closes its popup,
        // passing false.
        NRSortFilterView view = NRSortFilterViewV2.getSortFilterView(this);
        if (view != null) {
            view.dismissPopupWindow(false);
        }
    }

    @Override
    public String getThemeColor() {
        return themeColor;
    }

    /**
     * Reports false when the sliding content has no behavior.
     */
    public boolean isToolbarExpanded() {
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getSlidingBehavior();
        if (behavior != null) {
            return behavior.isExpanded();
        }
        return false;
    }

    public boolean isTabOpen() {
        if (tabLayoutManager != null) {
            return tabLayoutManager.isTabOpen();
        }
        return false;
    }

    /**
     * Ignored when there is no sliding behavior, as with setToolbarCollapsed.
     */
    public void setToolbarExpanded(boolean expanded) {
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getSlidingBehavior();
        if (behavior != null) {
            behavior.setExpanded(expanded);
        }
    }

    public void setToolbarCollapsed(boolean collapsed) {
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getSlidingBehavior();
        if (behavior != null) {
            behavior.setCollapsed(collapsed);
        }
    }

    /**
     * Last absolute offset recorded by the app bar listener; 0 before any offset change.
     */
    public int getAppBarOffset() {
        return appBarOffset;
    }


    @Override
    protected void onDestroy() {
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }
        super.onDestroy();
        loadingHelper.clear();
        FilterTheme.reset();
        loadingHelper.clear();

        if (popupDialog != null) {
            popupDialog.dismiss();
        }

        if (slidingToolbarContent != null && slidingToolbarContent.getAppBarLayout() != null) {
            slidingToolbarContent.getAppBarLayout().removeOnOffsetChangedListener(offsetChangedListener);
        }
        ResourceRecycler.with(this).release();
    }

    private void loadCartSpot() {
        // Requests cart counts for the channel with no extra params; errors are ignored, so the
        // counts simply stay as they were.
        requestManager.request("cart_spot", getChannel(), null, new BizCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                try {
                    // Serialises the JSONObject to a string and parses it with Gson; any parsing
                    // or update exception is printed and skips the rest.
                    CartSpotResponse data = gson.fromJson(response.toString(), CartSpotResponse.class);
                    if (data == null || data.data == null) {
                        return;
                    }
                    // Writes each store's count into the shared CartManager before posting the
                    // whole response, so receivers of the post read updated carts.
                    for (StoreCart cart : data.data) {
                        CartManager.getInstance().getCart(cart.getStoreId()).setTotalQuantity(cart.getCartNum());
                    }
                    EventBus2.getDefault().post(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }



    // 给mist事件埋点补充页面参数
    private TrackParamsInterceptor trackParamsInterceptor = new TrackParamsInterceptor() {
        @Override
        public void intercept(MistEvent.MistEventParams mistEventParams) {
            if (mistEventParams == null) {
                return;
            }

            Map<String, String> trackParams = mistEventParams.getTrackParams();
            if (trackParams == null) {
                trackParams = new HashMap<>();
                mistEventParams.setTrackParams(trackParams);
            }

            trackParams.putAll(TrackParamsHelper.getBaseParams());
            trackParams.put("page_title", getPageTitle2());
        }
    };

    /**
     * E.g. clickFrom "home" gives "android.default.home"; null or empty gives
     * "android.default.default".
     */
    public String getDefaultPageKey() {
        return "android.default." + (TextUtils.isEmpty(clickFrom) ? "default" : clickFrom);
    }

    @Override
    public String getSelectedColor() {
        return selectedColor;
    }

    public String getMainColor() {
        return themeColor;
    }

    @Override
    public String getClickFrom() {
        return clickFrom;
    }

    @Override
    public void onTabLayoutOpen() {
    }

    @Override
    public void onTabLayoutClose() {
    }

    @Override
    public String getPageName() {
        return "todo";
    }

    @Override
    public String getSpmb() {
        return "todo";
    }

    public String getPageTitle2() {
        return "todo";
    }

    @Override
    public String getSearchHintExtra() {
        return "";
    }

    /**
     * Pages are themselves the views: instantiateItem adds the page to the container and returns
     * it, which is why isViewFromObject compares by identity.
     */
    public class Adapter extends PagerAdapter implements LoadingViewPager.Loader {
        List<ChannelPage> pages = new ArrayList<>();


        public Adapter() {
        }

        public Adapter(List<ChannelPage> pages) {
            this.pages = pages;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, since it reads
         * pages.get directly.
         */
        public String getSiftId2(int position) {
            ChannelPage page = pages.get(position);
            return page.getSiftId();
        }

        public List<SiftFactor> getSiftFactors() {
            List<SiftFactor> siftFactors = new ArrayList<>();
            for (ChannelPage page : pages) {
                siftFactors.add(page.getSiftFactor());
            }
            return siftFactors;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(pages);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the page to the tab manager before adding it, and destroyItem reverses both
            // steps for the same page.
            ChannelPage page = pages.get(position);
            tabLayoutManager.attachPage(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ChannelPage page = pages.get(position);
            tabLayoutManager.detachPage(page);
            container.removeView(page);
        }

        @Override
        public void load(int position) {
            if (CollectionUtils.isEmpty(pages)) {
                return;
            }

            ChannelPage pageAt = pages.get(position);
            for (ChannelPage page : pages) {
                page.onPageSelected(pageAt);
            }

            if (!pageAt.isPresented()) {
                pageAt.present();
            }
        }

        /**
         * Calls onPageDestroy on each page but keeps the list; the adapter is replaced right after
         * in setupPages and onDestroy.
         */
        public void destroyPages() {
            for (ChannelPage chanelPage : pages) {
                chanelPage.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getPageTitle();
        }

        @Nullable
        public ChannelPage getPageAt(int position) {
            // Positions at or past the count give null; a negative position reaches pages.get and
            // throws.
            if (position >= getCount()) return null;
            return pages.get(position);
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager recreate every item whenever the data
            // set changes, instead of reusing old positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
