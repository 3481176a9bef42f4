/*
 * Hosts a routed channel page: the route extras configure a themed toolbar, a header built by the
 * Magex engine from registered cell agents, and a ViewPager of channel pages with a matching tab
 * layout. onCreate reads the extras, subscribes to address changes that drive the presenter's
 * loads, then builds views, engine, pager and tab behaviour in a fixed order, because later steps
 * use fields set by earlier ones. The presenter reports back through onPageDataLoaded, which feeds
 * header modules to the engine, and onChannelsLoaded, which rebuilds the pager adapter and tabs.
 * App bar offset and touch listeners track which header children are on screen and the scroll
 * state, and forward them as appear/disappear calls, local broadcasts and DataCenter messages.
 */
package me.ele.foodchannel.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.me.ele.android.datacenter.DataCenter;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.agent.core.cell.CellOptions;
import me.ele.android.agent.core.cell.VisualView;
import me.ele.android.wmskeleton.screen.SkeletonScreen;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.Magex;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.model.MagexModule;
import me.ele.component.magex.util.MagexDataConverter;
import me.ele.component.widget.LoadingViewPager;
import me.ele.foodchannel.agent.ChannelAgent;
import me.ele.foodchannel.agent.ChannelBrandModuleAgent;
import me.ele.foodchannel.agent.ChannelCategoryTabAgent;
import me.ele.foodchannel.agent.ChannelHeaderAgent;
import me.ele.foodchannel.airefresh.AIRefreshPresenter;
import me.ele.foodchannel.airefresh.RefreshCallback;
import me.ele.foodchannel.justwatch.JustWatchedLifecycle;
import me.ele.foodchannel.justwatch.JustWatchedViewModel;
import me.ele.foodchannel.marketing.MarketingSwitch;
import me.ele.foodchannel.marketing.inner.MarketingViewModel;
import me.ele.foodchannel.marketing.mist.ChannelRecNativeAgent;
import me.ele.foodchannel.model.ChannelItem;
import me.ele.foodchannel.model.ChannelPageConfig;
import me.ele.foodchannel.mvc.ChannelContentView;
import me.ele.foodchannel.mvc.ChannelPresenter;
import me.ele.foodchannel.mvc.ChannelView;
import me.ele.foodchannel.search.SearchHandler;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.skin.TabThemeFactory;
import me.ele.foodchannel.subtab.SubTabManager;
import me.ele.foodchannel.util.FoldUtils;
import me.ele.foodchannel.util.FoodLog;
import me.ele.foodchannel.viewmodels.AddressViewModel;
import me.ele.foodchannel.widgets.tablayout.ChannelTabHelper;
import me.ele.foodchannel.widgets.tablayoutv2.CHLChannelAppBarChangedListener;
import me.ele.foodchannel.widgets.tablayoutv2.CHLChannelTabLayout;
import me.ele.foodchannel.widgets.tablayoutv2.TabSwitcher;
import me.ele.foodchannel.widgets.toolbar.ChannelToolBar;
import me.ele.foodchannel.widgets.toolbar.ChannelToolbarContent;
import me.ele.foodchannel.widgets.toolbar.ToolbarContent;
import me.ele.UserService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.event.SortFilterEvent;
import me.ele.shopping.ui.shops.cate.CategoryFilterManager;
import me.ele.shopping.ui.shops.cate.CategoryManager;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.viewmodels.ChannelPageData;
import me.ele.shopping.widget.ShoppingWidget;

/**
 * The parameter list names the extras that onCreate reads by hand. The keys marked with i are the
 * ones read with getIntExtra, and target is not read in onCreate but injected into shopTarget as a
 * ShopFilter.
 */
@me.ele.router.Routable
@me.ele.router.Params(value = {
        ":S{target_name}",
        ":i{business_flag}",
        ":S{entry_id}",
        ":S{activity_id}",
        ":S{category_id}",
        ":i{search_source}",
        ":S{contentMarkInfo}",
        ":shopFilter{target}",
        ":i{theme_type}",
        ":S{theme_color}",
        ":S{selected_color}",
        ":S{theme_mid_color}",
        ":S{title_bar_image}",
        ":i{title_bar_image_width}",
        ":S{marsh_biz_id}",
        ":i{page_type}"
})
@me.ele.router.Route(scheme = "eleme://restaurantsNewV2")
public class WMChannelV2Activity extends BaseActivity implements RefreshCallback,
        ChannelView, ChannelTabHelper.TabProvider {
    // coordinator and appBarLayout are assigned in initAppBarListeners and stay null until
    // initViews has run.
    public CoordinatorLayout coordinator;
    public AppBarLayout appBarLayout;
    private MagexEngine magexEngine;
    private ChannelPresenter presenter;
    // Starts as an empty adapter from initViewPager and is replaced whole on every channel load,
    // so it is non-null once onCreate has finished.
    private Adapter pagerAdapter;
    protected ViewPager viewPager;
    // Created lazily by addVisibilityListener, so dispatchVisibilityChanged must handle a null
    // list.
    private List<VisibilityListener> visibilityListeners;
    private ChannelToolBar channelToolBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout viewContainer;
    private LinearLayout tabViewPagerContainer;
    private FrameLayout marketToast;
    // Filled once by initStatusBarHeight before the views are found, because initTabBehavior and
    // ChildVisibilityListener both read it.
    private int statusBarHeight;
    private int tabHeight;
    private GradientConfig channelTheme;
    private CHLChannelTabLayout tabLayout;
    private ChannelAgent channelAgent;
    private CellOptions cellManager;
    // toolbarContent and toolbarView hold the same object, created in onCreateContent; the first
    // is the type handed to ChannelAgent and the second is the one the activity drives.
    private ChannelContentView toolbarContent;
    private ChannelToolbarContent toolbarView;
    private CHLChannelAppBarChangedListener appBarListener;
    private ScrollStateListener scrollListener;
    private JustWatchedLifecycle justWatchedLifecycle;
    protected String themeColor;
    protected String selectedColor;
    protected String themeMidColor;
    protected String titleBarImage;
    protected int titleBarImageWidth;
    protected int searchSource;
    protected String targetName;
    protected String entryId;
    protected String activityId;
    protected String categoryId;
    @Inject
    @me.ele.inject.annotation.InjectExtra(key = "target")
    @Nullable
    protected ShopFilter shopTarget;
    protected int businessFlag;
    protected int themeType;
    protected int pageType;
    protected String contentMarkInfo;
    protected String marshBizId;
    @Inject
    protected UserService accountService;
    @Inject
    protected SearchHandler searchHandler;
    @Inject
    protected ShoppingWidget shoppingWidget;
    @Inject
    protected CategoryManager cateManager;
    @Inject
    protected TabSwitcher tabSwitcher;
    private SkeletonScreen skeletonScreen;
    // One SubTabManager is shared by every page the adapter creates and is released in onDestroy.
    private SubTabManager subTabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are copied into fields before any init step because initChannelTheme,
        // initSubTabs, initSearch and the presenter read them.
        if (getIntent() != null) {
            this.themeColor = getIntent().getStringExtra("theme_color");
            this.selectedColor = getIntent().getStringExtra("selected_color");
            this.themeMidColor = getIntent().getStringExtra("theme_mid_color");
            this.titleBarImage = getIntent().getStringExtra("title_bar_image");
            this.titleBarImageWidth = getIntent().getIntExtra("title_bar_image_width", 0);
            this.searchSource = getIntent().getIntExtra("search_source", 0);
            this.targetName = getIntent().getStringExtra("target_name");
            this.entryId = getIntent().getStringExtra("entry_id");
            // A missing or empty entry_id becomes "0"; the value is only passed on to
            // searchHandler.startSearch.
            if (TextUtils.isEmpty(this.entryId)) {
                this.entryId = "0";
            }
            this.activityId = getIntent().getStringExtra("activity_id");
            this.categoryId = getIntent().getStringExtra("category_id");
            this.businessFlag = getIntent().getIntExtra("business_flag", 0);
            this.themeType = getIntent().getIntExtra("theme_type", 0);
            this.pageType = getIntent().getIntExtra("page_type", 0);
            this.contentMarkInfo = getIntent().getStringExtra("contentMarkInfo");
            this.marshBizId = getIntent().getStringExtra("marsh_biz_id");
        }

        // Each address change sets the new geohash on the presenter and reloads. When
        // observeAddress returns true, only the toolbar loading state is hidden here and loading
        // is left to the observer callback; otherwise refresh() starts a load at once.
        if (AddressViewModel.observeAddress(this, savedInstanceState, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String geoHash) {
                WMChannelV2Activity.this.getPresenter().setGeoHash(geoHash);
                WMChannelV2Activity.this.refreshPresenter();
            }
        })) {
            this.hideToolbarLoading();
        } else {
            this.refresh();
        }
        // The skeleton is created before initViews so that initChannelTheme can ask whether it is
        // showing, but it is shown only at the end of onCreate.
        skeletonScreen = new SkeletonScreen()
                .setup("wm_skeleton", "wm_channel_skeleton_717");

        // Order matters here: initViews finds the containers that initMagex binds and creates
        // appBarListener, which bindMarketingViewModel uses, and initTabBehavior needs tabLayout,
        // collapsingToolbar and statusBarHeight from initViews.
        this.initViews();
        this.initMagex();
        // The fixed fallback title applies when target_name is absent or empty; getChannelTitle
        // later returns this title to the tab layout.
        this.setTitle(TextUtils.isEmpty(targetName) ? "附近外卖" : targetName);
        this.initCategoryFilter();
        this.initViewPager();
        cateManager.init();
        this.initTabBehavior();

        if (MarketingSwitch.isEnabled()) {
            this.bindMarketingViewModel();
        }

        // The just-watched lifecycle observer is attached only when the view model enables it for
        // this targetName.
        if (JustWatchedViewModel.isEnabled(targetName)) {
            getLifecycle().addObserver(getJustWatchedLifecycle(savedInstanceState));
        }
        getLifecycle().addObserver(new AIRefreshPresenter(this));
        // The skeleton is bound to the progress view inside the toolbar container; if the
        // container is missing, nothing is shown.
        ViewGroup view = toolbarView.getToolbarContainer();
        if (view != null) {
            skeletonScreen.enable(true).bindView(view.findViewById(R.id.progress)).show();
        }
    }

    // Creates the observer once and caches it, so savedInstanceState is used only on the first
    // call.
    private JustWatchedLifecycle getJustWatchedLifecycle(Bundle savedInstanceState) {
        if (justWatchedLifecycle == null) {
            justWatchedLifecycle = new JustWatchedLifecycle(this, savedInstanceState);
        }
        return justWatchedLifecycle;
    }

    // appBarListener is read when this runs, so calling it before initAppBarListeners would pass
    // null. getMagexEngine builds the engine if it does not exist yet.
    public void bindMarketingViewModel() {
        ViewModelProviders.of(this).get(MarketingViewModel.class)
                .bindAppBarListener(appBarListener)
                .initRequestParams(activityId, contentMarkInfo, categoryId)
                .bind(this, this.getMagexEngine().getDataCenter());
    }

    private void initTabBehavior() {
        tabSwitcher.bind(collapsingToolbar, tabLayout, this);
        tabSwitcher.setStatusBarHeight(statusBarHeight);
    }

    // Looks up the views by id, makes the toolbar navigation button finish the activity, then
    // finds the market toast and collapsing toolbar and registers the app bar listeners.
    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.channel_view_pager);
        channelToolBar = (ChannelToolBar) findViewById(R.id.channel_tool_bar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewContainer = (LinearLayout) findViewById(R.id.view_container);
        tabViewPagerContainer = (LinearLayout) findViewById(R.id.tab_view_pager_container);
        tabLayout = (CHLChannelTabLayout) findViewById(R.id.chl_tab_layout);
        findMarketToast();
        findCollapsingToolbar();
        initAppBarListeners();
    }

    private void findMarketToast() {
        marketToast = findViewById(R.id.wm_chl_market_toast);
    }

    // Sets the toast's bottom margin: 12dp when visible is true, and 12 + 54 = 66dp when it is
    // false. The margin changes only if the layout params support margins.
    private void updateMarketToastMargin(boolean visible) {
        if (marketToast == null) {
            return;
        }
        int margin = DensityUtils.dp2px(12f);
        if (!visible) {
            margin += DensityUtils.dp2px(54f);
        }
        ViewGroup.LayoutParams layoutParams = marketToast.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = margin;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAppBarListeners() {
        // Three offset listeners are added in this order: the shared appBarListener, the child
        // visibility tracker and the scroll state listener.
        coordinator = findViewById(R.id.container);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarListener = new CHLChannelAppBarChangedListener(this);
        appBarLayout.addOnOffsetChangedListener(appBarListener);

        ViewGroup childViewContainer = findViewById(R.id.view_container);
        ViewGroup tabViewContainer = findViewById(R.id.tab_view_pager_container);

        // Visibility tracking for header children is set up only when both containers exist in the
        // layout.
        if (childViewContainer != null && tabViewContainer != null) {
            appBarLayout.addOnOffsetChangedListener(
                    new ChildVisibilityListener(coordinator, childViewContainer, tabViewContainer));
        }

        // The same listener receives touch events from the coordinator and app bar offsets, and
        // combines them into scroll state messages.
        scrollListener = new ScrollStateListener();
        if (coordinator != null) {
            coordinator.setOnTouchListener(scrollListener);
        }
        appBarLayout.addOnOffsetChangedListener(scrollListener);
    }

    private void findCollapsingToolbar() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
    }

    // Queries the status bar height only while the field is still 0, so later calls keep the first
    // value.
    private void initStatusBarHeight() {
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        }
    }

    // findViews must run before initSearch and initChannelTheme, because both call into
    // channelToolBar.
    private void initViews() {
        initStatusBarHeight();
        findViews();
        initSearch();
        this.initChannelTheme();
        this.initSubTabs();
    }

    // The config here uses the same page key and subtab template as the per-channel configs built
    // in onChannelsLoaded.
    private void initSubTabs() {
        subTabManager = new SubTabManager();
        ChannelPageConfig config = new ChannelPageConfig(shopTarget, shoppingWidget, "tsfm-channel-page-v2", contentMarkInfo);
        config.setTemplateName("tsfm_wm_channel_subtab_717");
        subTabManager.init(config, this);
    }

    // Builds the gradient theme from the route extras and gives it to the toolbar content and tool
    // bar. toolbarView must already have been created by onCreateContent, or this call fails.
    private void initChannelTheme() {
        channelTheme = new GradientConfig(targetName, titleBarImage, titleBarImageWidth);
        channelTheme.setThemeType(themeType);
        channelTheme.setColors(themeColor, themeMidColor, selectedColor);
        toolbarView.initTheme(channelTheme);
        channelToolBar.setTheme(channelTheme);
        // The theme is applied to the toolbar immediately only when the skeleton does not report
        // itself showing; onPageDataLoaded later applies it through updateTheme.
        if (skeletonScreen != null && !skeletonScreen.isShowing()) {
            toolbarView.applyTheme(channelTheme);
        }
    }

    // Builds the engine lazily and caches it. ChannelAgent receives toolbarContent, which is set
    // only in onCreateContent, so the first call must come after that. Each cell type is
    // registered under the string key that page modules use to select its agent class.
    public MagexEngine getMagexEngine() {
        if (magexEngine != null) {
            return magexEngine;
        }
        cellManager = new CellOptions();
        cellManager.setEnabled(true);
        channelAgent = new ChannelAgent();
        channelAgent.setChannelContent(toolbarContent);
        channelAgent.setTabSwitcher(tabSwitcher);
        return magexEngine = Magex.with(getActivity(), getLifecycle())
                .cellOptions(cellManager)
                .registerCell("wm_channel_header", ChannelHeaderAgent.class)
                .registerCell("wm_channel_category_tab", ChannelCategoryTabAgent.class)
                .registerCell("wm_chl_rec_native", ChannelRecNativeAgent.class)
                .registerCell("ele_channel_brand_module", ChannelBrandModuleAgent.class)
                .addAgent(channelAgent)
                .build();
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        toolbarView = new ChannelToolbarContent(this, false);
        toolbarContent = toolbarView;
        return toolbarView;
    }

    // Pushes the route's theme type into the process-wide filter manager, which onDestroy clears.
    private void initCategoryFilter() {
        CategoryFilterManager.getInstance().setThemeType(themeType);
    }

    // Set from SortFilterEvent and read by dismissSortFilter, so the popup is dismissed on page
    // change only while it is reported as showing.
    private boolean sortFilterVisible = false;

    public void onEvent(SortFilterEvent event) {
        sortFilterVisible = event.isShowing();
    }

    // A login or logout triggers a full reload through refresh().
    public void onEvent(LoginEvent accountEvent) {
        this.refresh();
    }

    public void onEvent(LogoutEvent event) {
        this.refresh();
    }

    // The empty adapter set here lets getSelectedPage and getChannels work before any channels
    // arrive; onChannelsLoaded replaces it.
    private void initViewPager() {
        pagerAdapter = new Adapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Null when the adapter is empty or the page has not been instantiated; in that
                // case neither the sort filter nor the feedback view is touched.
                WMChannelPage activePage = getCurrentPage();
                if (activePage == null) {
                    return;
                }
                dismissSortFilter();
                activePage.hideFeedbackView();
                //刷新页面曝光数据
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
            }
        });
    }

    // The activity id, content mark and category id are captured once, when the presenter is
    // created, so later changes to these fields do not reach it.
    private ChannelPresenter createPresenter() {
        presenter = new ChannelPresenter(this, this);
        presenter.setParams(getActivityId(), contentMarkInfo, categoryId);
        return presenter;
    }

    @Override
    public void onPageDataLoaded(ChannelPageData model) {
        System.currentTimeMillis();
        this.setMagexData(MagexDataConverter.convert(model.modules));
        toolbarView.updateTheme(channelTheme);
        FoodLog.flush();
        this.refreshToolbarStatus();
        this.showToolbarLoading();
    }

    @Override
    public void onLoadError(int count) {
        this.bindToolbarClick(count);
        this.refreshToolbarStatus();
    }

    private void bindToolbarClick(int count) {
        if (this.toolbarView != null) {
            this.toolbarView.showError(count, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
        }
    }

    private void showToolbarLoading() {
        if (this.toolbarView != null) {
            this.toolbarView.showLoading();
        }
    }

    private void hideToolbarLoading() {
        if (this.toolbarView != null) {
            this.toolbarView.hideLoading();
        }
    }

    private void refreshToolbarStatus() {
        if (this.toolbarView != null) {
            this.toolbarView.refreshStatus();
        }
    }

    // Binds the app bar and both containers as the engine's render targets; the fourth target is
    // left null.
    private void initMagex() {
        this.getMagexEngine().bindViews(appBarLayout, viewContainer, tabViewPagerContainer, null);
    }

    private void setMagexData(List<MagexModule> dataList) {
        this.getMagexEngine().setData(dataList);
    }

    /**
     * 页面刷新
     */
    @Override
    public void refresh() {
        // refresh is reached from onCreate, the login and logout events and the error retry click.
        // It toggles the toolbar loading state, then starts a presenter load.
        showToolbarLoading();
        hideToolbarLoading();
        refreshPresenter();
    }

    /**
     * 页面刷新逻辑
     */
    private void refreshPresenter() {
        // The return value is ignored; the call only makes sure the presenter field is set before
        // load() uses it.
        getPresenter();
        presenter.load();
    }

    private ChannelPresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    public void onChannelsLoaded(List<ChannelItem> channels) {
        // One page config is built per channel. hideTab is true for an empty list or exactly one
        // channel, so one channel gives a page without tabs, while three channels give hideTab
        // false on all three configs.
        List<ChannelPageConfig> configs = new ArrayList<>();
        boolean hideTab = CollectionUtils.isEmpty(channels) || channels.size() == 1;
        for (ChannelItem item : channels) {
            ChannelPageConfig config = new ChannelPageConfig(
                    shopTarget, shoppingWidget,
                    "tsfm-channel-page-v2", contentMarkInfo);

            config.setTemplateName("tsfm_wm_channel_subtab_717");
            config.setHideTab(hideTab);
            config.setActivity(getActivity());
            config.setActivityId(activityId);
            config.setGradientConfig(channelTheme);
            config.setChannelItem(item);
            configs.add(config);
        }
        // The old adapter's live pages get onPageDestroy before the new adapter replaces it; the
        // tab layout is then rebound to the new pages and rethemed.
        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }
        pagerAdapter = new Adapter(configs);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, channels, this.getChannelTitle());
        tabLayout.setTheme(TabThemeFactory.create(channelTheme));
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the tracking page property, tells visibility listeners the page is
        // visible, refreshes search and broadcasts channel_view_appear; onPause mirrors this.
        Map<String, String> properties = new ArrayMap<>();
        properties.put("ui_type", "2");
        UTTrackerUtil.updatePageProperties(properties);
        dispatchVisibilityChanged(true);
        searchHandler.refresh();
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("channel_view_appear"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Before the disappear broadcast, the current page records its exposure tracking and hides
        // its feedback view.
        dispatchVisibilityChanged(false);
        WMChannelPage activePage = this.getCurrentPage();
        if (activePage != null) {
            activePage.trackExpose();
            activePage.hideFeedbackView();
        }
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("channel_view_disappear"));
    }

    @Nullable
    @Override
    public WMChannelPage getSelectedPage() {
        // Returns null when the current index is past the adapter count or that page has not been
        // instantiated.
        return pagerAdapter.getPageAt(viewPager.getCurrentItem());
    }

    @Nullable
    public WMChannelPage getCurrentPage() {
        return this.getSelectedPage();
    }

    @Override
    public List<ChannelItem> getChannels() {
        return pagerAdapter.getChannelItems();
    }

    @Override
    public String getCategoryId(int index) {
        return pagerAdapter.getCategoryId(index);
    }

    @Override
    public void dismissSortFilterPopup() {
        WMChannelPage page = getCurrentPage();
        if (page != null) {
            SortFilterView sortFilterView = page.getSortFilterView();
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(true);
            }
        }
    }

    private void dispatchVisibilityChanged(boolean visible) {
        // Null entries are skipped. Duplicate registrations are each notified, and remove takes
        // out only one occurrence.
        if (visibilityListeners != null) {
            for (VisibilityListener listener : visibilityListeners) {
                if (listener != null) {
                    listener.onVisibilityChanged(visible);
                }
            }
        }
    }

    public void addVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(listener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getCurrentPageTitle() {
        if (getCurrentPage() != null) {
            return getCurrentPage().getPageTitle();
        }
        return "";
    }

    @Override
    public String getChannelName(int index) {
        // Any out-of-range index or null item gives an empty name; for example, with three
        // channels, index 3 or -1 returns "".
        return (index < 0
                || index >= this.getChannels().size()
                || this.getChannels().get(index) == null)
                ? ""
                : this.getChannels().get(index).getName();
    }

    @Override
    public void onScrollStateChanged(int scrollState, Map<String, Object> ext) {
        // Scroll state goes only to the selected page, and only once the pager and adapter exist.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        WMChannelPage activePage = this.getSelectedPage();
        if (activePage != null) {
            activePage.onScrollStateChanged(scrollState, ext);
        }
    }

    @Override
    public String getChannelTitle() {
        return getTitle() != null ? this.getTitle().toString() : "";
    }

    @NonNull
    @Override
    public ShopFilter getShopFilter() {
        // Never returns null: an empty ShopFilter is created and kept when the target extra was
        // not injected.
        if (shopTarget == null) {
            shopTarget = new ShopFilter();
        }
        return shopTarget;
    }

    @Override
    public ToolbarContent getToolbarContent() {
        return toolbarView;
    }

    private void initSearch() {
        searchHandler.init();
        // The search click passes the route's search source and entry id, which defaults to "0".
        channelToolBar.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                searchHandler.startSearch(view, searchSource, entryId);
            }
        });
    }

    // Skips the lookup unless a SortFilterEvent has reported the popup showing.
    private void dismissSortFilter() {
        if (sortFilterVisible) {
            SortFilterView filterView = SortFilterView.getSortFilterView(WMChannelV2Activity.this);
            if (filterView != null) {
                filterView.dismissPopupWindow(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Templates and pages are torn down before super.onDestroy. The presenter, shared widgets
        // and subtabs are released after it, and pending scroll messages are cancelled so the idle
        // runnable cannot post to the DataCenter after destruction.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        shoppingWidget.clear();
        CategoryFilterManager.getInstance().clear();
        if (subTabManager != null) {
            subTabManager.release();
        }
        if (scrollListener != null) {
            scrollListener.cancelPendingScroll();
        }
        FoldUtils.reset();
    }

    private void sendDataCenterMessage(String name, Object data) {
        // If the engine has no DataCenter, the message is dropped.
        DataCenter dataCenter = getMagexEngine().getDataCenter();
        if (dataCenter != null) {
            dataCenter.sendMessage(name, data);
        }
    }

    @Override
    public String getPageName() {
        return "Page_ShopList";
    }

    @Override
    public String getSpmb() {
        return "11834756";
    }

    // Holds one config per channel and creates pages only when the ViewPager asks for them,
    // tracking the live ones by position.
    public class Adapter extends PagerAdapter implements LoadingViewPager.OnPageSelectedCallback {

        List<ChannelPageConfig> channelList = new ArrayList<>();
        /**
         * Only instantiated pages appear here, keyed by position, so lookups for positions the
         * ViewPager has not created return null.
         */
        Map<Integer, WMChannelPage> pageMap = new HashMap<>();

        public Adapter() {

        }

        public Adapter(List<ChannelPageConfig> channels) {
            channelList = channels;
        }

        public String getCategoryId(int index) {
            return channelList.get(index).getCategoryId();
        }

        public List<ChannelItem> getChannelItems() {
            List<ChannelItem> configs = new ArrayList<>();
            for (ChannelPageConfig config : channelList) {
                configs.add(config.getChannelItem());
            }
            return configs;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(channelList);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built from its config with the shared subtab manager, tagged with its
            // index and recorded before it is added to the container.
            WMChannelPage page = channelList.get(position).createPage(getContext(), subTabManager);
            page.setPageIndex(position);
            pageMap.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed from the map before the page is torn down, so getPageAt returns
            // null for that position afterwards.
            WMChannelPage page = pageMap.remove(position);
            page.onPageDestroy();
            container.removeView(page);
        }

        @Override
        public void onPageSelected(int position) {
            // Every live page is told which page is now selected, and the selected page is
            // presented the first time it is selected.
            WMChannelPage selectedPage = pageMap.get(position);
            for (WMChannelPage page : pageMap.values()) {
                page.onPageSelected(selectedPage);
            }
            if (!selectedPage.isPresented()) {
                selectedPage.present();
            }
        }

        public void destroyPages() {
            // Calls onPageDestroy on each live page but leaves the map and the container views
            // unchanged; callers drop the whole adapter afterwards.
            for (WMChannelPage page : pageMap.values()) {
                page.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelList.get(position).getTitle();
        }

        @Nullable
        public WMChannelPage getPageAt(int index) {
            // Indexes at or beyond the count give null; for lower indexes the result depends on
            // whether the page is live.
            if (index >= getCount()) {
                return null;
            }
            return pageMap.get(index);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager recreate every page whenever the data set change
            // is reported.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Receives true from onResume and false from onPause through dispatchVisibilityChanged.
    interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    @Override
    public void onRefreshComplete() {
    }

    // On each app bar offset change, works out which header children overlap the visible area and
    // signals only the children whose visible state changed.
    public class ChildVisibilityListener implements AppBarLayout.OnOffsetChangedListener {

        private final CoordinatorLayout coordinator;
        private final ViewGroup childContainer;
        private final ViewGroup tabContainer;
        private final Rect tempRect = new Rect();

        private ChildVisibilityListener(CoordinatorLayout coordinator,
                                        ViewGroup childContainer,
                                        ViewGroup tabContainer) {
            this.coordinator = coordinator;
            this.childContainer = childContainer;
            this.tabContainer = tabContainer;
        }

        @Override
        public void onOffsetChanged(AppBarLayout layout, int offset) {
            if (coordinator == null) {
                return;
            }
            // Since extra equals statusBarHeight, the isCover test reduces to bottom + offset > 0.
            // For a child with top 200 and height 100, offset -250 leaves the bottom at 50, so it
            // is covered; at offset -320 the bottom is at -20, so it disappears.
            int extra = statusBarHeight;
            //获取根view的高度。
            int parentBottom = coordinator.getMeasuredHeight();
            int childrenCount = childContainer.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View child = childContainer.getChildAt(i);
                int childTop = child.getTop() + offset;
                boolean isCover = (child.getHeight() + child.getTop() + offset + extra > statusBarHeight);
                boolean isShow = isCover && (parentBottom > childTop);
                String newTag = isShow ? "appear" : "disappear";
                // The last signalled state is stored under a fixed resource id as the tag key, so
                // appear or disappear fires once per transition rather than on every offset.
                Object oldTag = child.getTag(R.style.AddressEdit_popup_item_content_text);
                if (!newTag.equals(oldTag)) {
                    if (child instanceof VisualView) {
                        Object tag = child.getTag();
                        // Children tagged ignore skip both the signal and the state update, so
                        // they are evaluated again on every offset change.
                        if ("ignore".equals(tag)) {
                            continue;
                        }
                        // Children tagged visible_observer are not called directly; their state
                        // goes out as the same local broadcasts that onResume and onPause send.
                        if ("visible_observer".equals(tag)) {
                            Intent intent;
                            if ("appear".equals(newTag)) {
                                intent = new Intent("channel_view_appear");
                                LocalBroadcastManager.getInstance(child.getContext()).sendBroadcast(intent);
                            } else {
                                intent = new Intent("channel_view_disappear");
                                LocalBroadcastManager.getInstance(child.getContext()).sendBroadcast(intent);
                            }
                        } else if ("appear".equals(newTag)) {
                            ((VisualView) child).appear();
                        } else {
                            ((VisualView) child).disappear();
                        }
                    }
                    // Children that are not VisualView still record the new state but get no
                    // signal.
                    child.setTag(R.style.AddressEdit_popup_item_content_text, newTag);
                }
            }
        }

    }

    // Turns app bar movement and coordinator touches into DataCenter scroll messages, with a
    // delayed idle_v2 message that only fires once movement has stopped.
    public class ScrollStateListener implements View.OnTouchListener, AppBarLayout.OnOffsetChangedListener {
        /**
         * A value of -1 means the touch slop has not been read yet; the first offset change fills
         * it from ViewConfiguration.
         */
        private int touchSlop = -1;
        private Handler handler = new Handler(Looper.getMainLooper());
        private int lastOffset;
        private boolean touching;

        private ScrollStateListener() {
        }

        /**
         * Removes every pending callback on this handler, including a queued idle runnable.
         */
        public void cancelPendingScroll() {
            handler.removeCallbacksAndMessages(null);
        }

        private Runnable scrollIdleRunnable = new Runnable() {
            @Override
            public void run() {
                sendDataCenterMessage("event_scroll_state_idle_v2", null);
            }
        };

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
            int offset = Math.abs(verticalOffset);
            // Offsets are compared as absolute values against the last reported offset, which
            // advances only when the threshold is met. With a slop of 8 and lastOffset 0, an
            // offset of 5 is ignored, while 12 sends messages and sets lastOffset to 12.
            if (Math.abs(offset - lastOffset) < touchSlop) {
                return;
            }
            sendDataCenterMessage("event_scroll_state_dragging", null);
            // touching is true after the last touch event was an up or a cancel, and only then is
            // an idle message sent along with dragging.
            if (touching) {
                sendDataCenterMessage("event_scroll_state_idle", null);
            }
            // Each qualifying move resets the 100 ms timer, so idle_v2 is sent once, 100 ms after
            // the last move that passed the threshold.
            handler.removeCallbacks(scrollIdleRunnable);
            handler.postDelayed(scrollIdleRunnable, 100);
            lastOffset = offset;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An up or cancel sets the flag and sends idle at once; any other action clears it.
            if (MotionEvent.ACTION_CANCEL == event.getAction()
                    || MotionEvent.ACTION_UP == event.getAction()) {
                touching = true;
                sendDataCenterMessage("event_scroll_state_idle", null);
            } else {
                touching = false;
            }
            // Returning false leaves the touch for the coordinator to handle as usual.
            return false;
        }
    }
}
