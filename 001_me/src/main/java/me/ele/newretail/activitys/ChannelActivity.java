/*
 * Runs a shopping channel screen: a collapsing app bar with a search toolbar, an optional tab
 * strip and a ViewPager whose pages are WMChannelPage views. onCreate wires the views, theme,
 * pager and tab manager, then loadChannels starts a view model load and a channel request. The
 * channel result sets toolbar data, the floating ad and pageType, which decides whether tabs show.
 * The tab manager later hands categories to setChannels, which builds one page per category behind
 * a fresh adapter. Event handlers, lifecycle callbacks and an app bar offset listener keep the app
 * bar, login view, tracking and cart counts in step.
 */
package me.ele.newretail.activitys;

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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventCenter;
import me.ele.base.GsonProvider;
import me.ele.base.network.ApiCallback;
import me.ele.base.network.ApiError;
import me.ele.base.network.BaseError;
import me.ele.base.network.NetworkError;
import me.ele.base.network.ServerError;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DpUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.mist.MistEventDispatcher;
import me.ele.component.mist.core.track.TrackListener;
import me.ele.component.mist.core.track.TrackListenerRegistry;
import me.ele.component.widget.LoadingViewPager;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.R;
import me.ele.newretail.biz.api.NewRetailBiz;
import me.ele.newretail.channel.loader.ChannelDataLoader;
import me.ele.newretail.channel.model.AppBarResetEvent;
import me.ele.newretail.channel.model.CHLCategory;
import me.ele.newretail.channel.model.ChannelHeader;
import me.ele.newretail.channel.model.ChannelRefreshEvent;
import me.ele.newretail.channel.response.ChannelResponse;
import me.ele.newretail.channel.model.ChannelTab;
import me.ele.newretail.channel.page.WMChannelPage;
import me.ele.newretail.channel.theme.ToolbarTheme;
import me.ele.newretail.channel.utils.ChannelLayoutUtils;
import me.ele.newretail.channel.utils.ChannelResponseUtils;
import me.ele.newretail.channel.viewmodels.ChannelPageViewModel;
import me.ele.newretail.channel.widgets.tablayout.ChannelTabManager;
import me.ele.newretail.channel.widgets.tablayout.ChannelTabOpenLayout;
import me.ele.newretail.channel.widgets.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.channel.widgets.toolbar.ToolbarStateEvent;
import me.ele.newretail.mist.cart.CartItem;
import me.ele.newretail.order.model.PopupData;
import me.ele.newretail.util.TrackParams;
import me.ele.newretail.vo.PageConfig;
import me.ele.newretail.vo.SearchHint;
import me.ele.newretail.widget.FloatingAdViewHelper;
import me.ele.newretail.widget.ListPopupDialog;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.toolbar.ToolbarStateListener;
import me.ele.UserService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.shopping.ui.shops.cate.CategoryPage;
import me.ele.shopping.ui.shops.cate.SiftFilterManager;
import me.ele.shopping.ui.shops.cate.SiftManager;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.viewmodels.ShoppingPageResult;
import me.ele.shopping.widget.CartHelper;
import me.ele.shopping.widget.LoginFloatingView;

/**
 * Hosts the channel pager and acts as data source, callback and host for the tab layout and tab
 * manager, and as listener for the toolbar.
 */
@me.ele.router.Routable
public class ChannelActivity extends ContentLoadingActivity implements
        ChannelTabOpenLayout.DataSource, ChannelTabOpenLayout.Callback, ChannelTabManager.Host, ChannelToolBar.Listener {

    /**
     * Static, so the value is shared by every instance of this activity and the latest injection
     * wins. bindViewModel uses it with preTitle to build the category for the view model.
     */
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "pre_biz_id")
    @Nullable
    public static String preBizId;
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "pre_title")
    @Nullable
    public static String preTitle;

    @Inject
    @me.ele.injection.extra.ExtraParam(value = "from")
    @Nullable
    public static String sourceFrom;

    /**
     * Decides whether the login floating view is shown on resume and on login or logout events.
     */
    @Inject
    public UserService accountService;
    @Inject
    public me.ele.newretail.channel.tracking.ChannelTracker trackingHelper;
    @Inject
    public CartHelper cartManager;
    @Inject
    public SiftManager siftManager;
    /**
     * Bound to the ViewPager in onCreate. The pager adapter reports each page to it as that page
     * is added to or removed from the container.
     */
    @Inject
    public ChannelTabManager tabLayoutManager;

    /**
     * Used for the first and third colors of the toolbar theme. onResume parses it for the filter
     * style, passing null when it is empty.
     */
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "theme_color")
    public String themeColor;
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "theme_mid_color")
    public String themeMidColor;
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "selected_color")
    public String selectedColor;
    /**
     * Handed unchanged to every page built in setChannels.
     */
    @Inject
    @me.ele.injection.extra.ExtraParam(value = "marsh_biz_id")
    @Nullable
    public String marshBizId;

    public ViewPager viewPager;
    public ChannelPagerAdapter pagerAdapter;
    public ChannelTab channelTab;
    public LoginFloatingView loginView;
    public ChannelToolBar toolBar;
    public NRFloatingAdView floatingAdView;
    @Inject
    public FloatingAdViewHelper floatingAdHelper;
    public ShopFilterModel shoppingModel;
    /**
     * Read only when initToolbarTheme builds the theme during onCreate. The int is copied into the
     * theme, so setScrollOffsets calls after that do not reach the theme already built.
     */
    public int topOffset;
    public int bottomOffset;
    public ChannelSlidingToolbarContent slidingContent;

    /**
     * Set by handleChannelData and read by the app bar offset listener and by setChannels.
     * setChannels uses the value current at the time it runs.
     */
    public int pageType = 1; // 1 for single-page, 2 for multiple
    /**
     * Passed to the sift filter singleton in onCreate and to the toolbar theme; nothing in this
     * class changes it from 1.
     */
    public int sceneType = 1;
    public ChannelDataLoader channelLoader;

    /**
     * Only one popup is kept; a new popup event clears the old dialog before it is replaced, and
     * onDestroy dismisses the last one.
     */
    public ListPopupDialog popupDialog;

    public ToolbarTheme toolbarTheme;

    /**
     * Mirrors SortPopupEvent, so dismissSortPopup can return early without looking up the sort
     * view.
     */
    public boolean sortPopupShown = false;
    public ToolbarStateListener offsetListener;
    /**
     * Last state and absolute offset reported by the app bar listener, exposed through
     * getAppBarState and getAppBarOffset.
     */
    public ToolbarStateListener.ToolbarState appBarState;
    public int appBarOffset;
    /**
     * Counts selections of position 0 that were left untracked. Only the first two are skipped:
     * the first goes from 0 to 1 and returns, the second from 1 to 2 and returns, and the third is
     * tracked. Selections of other positions never change it.
     */
    public int tabClickCount = 0;

    @Inject
    public NewRetailBiz cartSpotService;

    /**
     * Adds the common tracking params and the page title to every dispatched event, creating the
     * params map when the event has none. putAll overwrites any event keys with the same names. It
     * is registered in onResume and unregistered in onPause, so it only acts while the activity is
     * in the foreground.
     */
    public TrackListener mistListener = new TrackListener() {
        @Override
        public void onTrack(MistEventDispatcher.Event payload) {
            if (payload != null) {
                Map<String, String> map = payload.getParams();
                if (map == null) {
                    map = new HashMap<>();
                    payload.setParams(map);
                }
                map.putAll(TrackParams.getCommonParams());
                map.put("page_title", getPageTitle2());
            }
        }
    };

    /**
     * Order matters here. initAppBar creates toolbarTheme, which the tab manager receives
     * afterwards. initViewPager must run before the tab manager is bound to viewPager.
     * loadChannels comes last so its callbacks find the views, adapter and manager ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newretail_wm_channel_content);
        initAppBar();

        bindSiftTracker();
        initViewPager();
        siftManager.init();
        tabLayoutManager.bind(viewPager, this, this, this);
        tabLayoutManager.setToolbarTheme(toolbarTheme);
        loadChannels();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.channel_view_pager);
        loginView = (LoginFloatingView) findViewById(R.id.login_view);
        toolBar = (ChannelToolBar) findViewById(R.id.channel_tool_bar);
        floatingAdView = (NRFloatingAdView) findViewById(R.id.floating_ad_view);
    }

    /**
     * Views are bound first because the search bar setup and the theme setup use toolBar, and the
     * listener below reads slidingContent, which onCreateContent assigns.
     */
    private void initAppBar() {
        bindViews();
        initSearchBar();
        initToolbarTheme();
        floatingAdHelper.attach(floatingAdView);
        offsetListener = new ToolbarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ToolbarState state, int verticalOffset) {
                appBarState = state;
                // Collapsing pins the toolbar and full expansion unpins it. Any other state leaves
                // the pinned flag as it was.
                if (state == ToolbarState.COLLAPSED) {
                    setBarPinned(true);
                } else if (state == ToolbarState.EXPANDED) {
                    setBarPinned(false);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports zero when fully expanded and negative values as it scrolls
                // up, so the absolute value is the distance scrolled.
                appBarOffset = Math.abs(verticalOffset);
                // In multi-tab mode the tab strip follows the app bar upward. For example, a
                // status bar of 60, a tab height of 120 and an offset of 50 put the tab top at
                // 130.
                if (pageType == 2 && appBarState != ToolbarState.COLLAPSED) {
                    slidingContent.setTabTop(DpUtils.getStatusBarHeight(ChannelActivity.this) +
                            ChannelLayoutUtils.getTabHeight(false) - appBarOffset);
                }
                WMChannelPage currentPage = getCurrentPage();
                if (currentPage != null) {
                    // The page counts as expanded while less than half the range is scrolled,
                    // using integer division. With a range of 300, an offset of 149 gives true and
                    // 150 gives false.
                    boolean flag = appBarOffset < appBarLayout.getTotalScrollRange() / 2;
                    currentPage.setAppBarExpanded(flag);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        };
        slidingContent.getAppBarLayout().addOnOffsetChangedListener(offsetListener);
    }

    public void setScrollOffsets(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    /**
     * Starts from empty strings and the stored offsets, then sets the scene type and colors, with
     * themeColor as both the first and last color. The same theme object is shared with the
     * sliding content, the toolbar, the tab manager and each page.
     */
    private void initToolbarTheme() {
        toolbarTheme = new ToolbarTheme("", topOffset, "", bottomOffset);
        toolbarTheme.setSceneType(sceneType);
        toolbarTheme.setColors(themeColor, themeMidColor, themeColor);
        slidingContent.setToolbarTheme(toolbarTheme);
        toolBar.setTheme(toolbarTheme);
    }

    /**
     * Supplies the page content and keeps the reference that the app bar, header height and theme
     * code all go through.
     */
    @NonNull
    @Override
    public PageContent onCreateContent() {
        slidingContent = new ChannelSlidingToolbarContent(this, true);
        return slidingContent;
    }

    private void bindSiftTracker() {
        SiftFilterManager.getInstance().setSceneType(sceneType);
    }

    public void onEvent(me.ele.shopping.event.SortPopupEvent event) {
        sortPopupShown = event.isShowing();
    }

    /**
     * Refreshes the login view from the account state, then reloads the channels and the view
     * model.
     */
    public void onEvent(LoginEvent event) {
        if (loginView != null) {
            if (accountService != null && accountService.isLogin()) {
                loginView.setVisibility(View.GONE);
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }

        loadChannels();
    }

    /**
     * Same handling as login: the login view visibility follows isLogin, then everything reloads.
     */
    public void onEvent(LogoutEvent event) {
        if (loginView != null) {
            if (accountService != null && accountService.isLogin()) {
                loginView.setVisibility(View.GONE);
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }

        loadChannels();
    }

    /**
     * The event data is JSON parsed with Gson into PopupData, whose items and the event extra make
     * up the dialog.
     */
    public void onEvent(me.ele.newretail.mist.bean.PopupEvent event) {
        String popup = event.getData();
        PopupData popupData = GsonProvider.get().fromJson(popup, PopupData.class);

        if (popupDialog != null) {
            popupDialog.clear();
        }

        popupDialog = new ListPopupDialog(getContext(), popupData.getItems(), event.getExtra());
        popupDialog.show();
    }

    /**
     * Whenever an event reports a state other than expanded, the toolbar behavior is forced back
     * to expanded.
     */
    public void onEvent(ToolbarStateEvent event) {
        if (!event.isExpanded()) {
            setBarExpanded(true);
        }
    }

    /**
     * Realigns the app bar for the current page; nothing happens when no page exists yet.
     */
    public void onEvent(AppBarResetEvent event) {
        WMChannelPage page = (WMChannelPage) getCurrentCategoryPage();
        if (page == null) {
            return;
        }

        adjustAppBarFor(page);
    }

    /**
     * Refreshes only the first page, and only when one exists.
     */
    public void onEvent(ChannelRefreshEvent event) {
        WMChannelPage firstPage = (WMChannelPage) getFirstPage();
        if (firstPage != null) {
            firstPage.refresh();
        }
    }

    /**
     * The empty first adapter lets getPageAt return null before data arrives. An offscreen limit
     * of 2 keeps up to two pages on each side of the current one attached. Each page change closes
     * an open sort popup and the current page's feedback view.
     */
    private void initViewPager() {
        pagerAdapter = new ChannelPagerAdapter();
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                WMChannelPage wmChannelPage = ChannelActivity.this.getCurrentPage();
                if (wmChannelPage != null) {
                    ChannelActivity.this.dismissSortPopup();
                    wmChannelPage.hideFeedbackView();
                }
            }
        });
    }

    /**
     * Retry from the loading view reruns the whole channel load.
     */
    @Override
    public void onReload() {
        loadChannels();
    }

    /**
     * Each call shows loading and binds a new view model cache before requesting. The loader is
     * created once and reused on later calls.
     */
    private void loadChannels() {
        showLoading();
        bindViewModel();

        if (channelLoader == null) {
            channelLoader = new ChannelDataLoader();
        }

        // All four failure overloads do the same thing: hide loading, hide the tabs and collapse
        // the header to 0. pageType keeps whatever value it had before.
        channelLoader.load(new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                handleChannelData((ChannelResponse) o);
            }

            @Override
            public void onFailure(BaseError failure) {
                hideLoading();
                tabLayoutManager.hideTabs();
                slidingContent.setHeaderHeight(DpUtils.dpToPx(0.0F));
            }

            @Override
            public void onFailure(ServerError error) {
                hideLoading();
                tabLayoutManager.hideTabs();
                slidingContent.setHeaderHeight(DpUtils.dpToPx(0.0F));
            }

            @Override
            public void onFailure(NetworkError failure) {
                hideLoading();
                tabLayoutManager.hideTabs();
                slidingContent.setHeaderHeight(DpUtils.dpToPx(0.0F));
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                tabLayoutManager.hideTabs();
                slidingContent.setHeaderHeight(DpUtils.dpToPx(0.0F));
            }

            // Header fields are applied only when data and header are present. The tab mode check
            // still runs when data is null.
            public void handleChannelData(ChannelResponse response) {
                hideLoading();

                if (response.data != null) {
                    if (response.data.header != null) {
                        toolBar.setHotWord(response.data.header.hotWord);
                        toolBar.setCartViewUrl(response.data.header.cartUrl);
                        toolBar.expoCartView();
                        toolBar.setHintFlipperData(response.data.header.getHints());
                        updateFloatingAd(response.data.header);
                    }
                    channelTab = response.data.tab;
                }

                // In multi-tab mode the header reserves the status bar plus the tab height, so the
                // tabs sit below the status bar; otherwise the header height is 0.
                if (ChannelResponseUtils.isMultiTab(response)) {
                    pageType = 2;
                    tabLayoutManager.showTabs(response);
                    slidingContent.setHeaderHeight(DpUtils.getStatusBarHeight(ChannelActivity.this) +
                            ChannelLayoutUtils.getTabHeight(false));
                } else {
                    pageType = 1;
                    tabLayoutManager.hideTabs();
                    slidingContent.setHeaderHeight(DpUtils.dpToPx(0.0F));
                }
            }
        });
    }

    /**
     * Every call installs a new ShoppingPageCache in the DataHolder singleton. The observer marks
     * that cache ready and stores each result the view model posts.
     */
    private void bindViewModel() {
        CHLCategory chlCategory = new CHLCategory(preBizId, preTitle, "transformer_page_type");
        me.ele.newretail.vo.ShoppingPageCache bizData = new me.ele.newretail.vo.ShoppingPageCache();
        me.ele.newretail.cache.DataHolder.getInstance().pageCache = bizData;

        Observer observer = new Observer<ShoppingPageResult>() {
            @Override
            public void onChanged(@Nullable ShoppingPageResult shoppingPageResult) {
                me.ele.newretail.cache.DataHolder.getInstance().pageCache.ready = true;
                me.ele.newretail.cache.DataHolder.getInstance().pageCache.result = shoppingPageResult;
            }
        };
        // chlCategory was just constructed, so the first branch is always taken and the key joins
        // two values from the category. ViewModelProviders returns the same instance for the same
        // key within this activity.
        String key = (chlCategory != null) ? (chlCategory.b() + chlCategory.f()) : "";
        ChannelPageViewModel viewModel = ViewModelProviders.of(this).get(key, ChannelPageViewModel.class);
        viewModel.setCategory(chlCategory);
        getLifecycle().addObserver(viewModel);
        FilterParameter filterParameter = new FilterParameter();
        ShopFilterModel shopFilterModel = new ShopFilterModel();
        filterParameter.setFilterModel(shopFilterModel);
        PageConfig pageConfig = new PageConfig();
        pageConfig.setLocationId(getLocationId());
        pageConfig.setFilterParameter(filterParameter);
        viewModel.setPageConfig(pageConfig);
        viewModel.getPageResult().observe(this, observer);
        viewModel.load();
    }

    /**
     * Takes the header icon as the ad image and the cart URL as its link. A null header leaves the
     * existing ad data untouched.
     */
    private void updateFloatingAd(ChannelHeader info) {
        me.ele.newretail.biz.model.FloatingAdData adData;
        if (info != null) {
            adData = new me.ele.newretail.biz.model.FloatingAdData();
            adData.setImage(info.icon);
            adData.setLink(info.cartUrl);
            floatingAdHelper.setAdData(adData);
        }
    }

    /**
     * Builds one page per category in list order. Only index 0 is marked as the first channel
     * page, and every page shares the theme, floating ad helper and sliding content. An empty list
     * gives an adapter with no pages.
     */
    @Override
    public void setChannels(List<CHLCategory> channelList) {
        List<WMChannelPage> pages = new ArrayList<>();

        for (int i = 0; i < channelList.size(); i++) {
            CHLCategory channel = channelList.get(i);
            
            WMChannelPage page = WMChannelPage.newInstance(this, shoppingModel,
                    cartManager, marshBizId);
            page.setSinglePage(pageType == 1);
            page.setFirstChannelPage(i == 0);
            page.setFragmentActivity(getActivity());
            page.setToolbarTheme(toolbarTheme);
            page.setSiftFactor(channel);
            page.setFloatingAdViewHelper(floatingAdHelper);
            page.setContent(slidingContent);
            pages.add(page);
        }

        // Old pages get onPageDestroy before the replacement adapter drops them.
        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }

        pagerAdapter = new ChannelPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Tracking registration, page params and visible tab listeners are set here and reversed in
     * onPause. Cart counts are requested only for a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();

        TrackListenerRegistry.register(mistListener);
        trackPageTitle();
        notifyTabListeners(true);
        trackingHelper.onResume();

        if (loginView != null) {
            if (accountService != null && accountService.isLogin()) {
                loginView.setVisibility(View.GONE);
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }

        if (accountService.isLogin()) {
            loadCartSpot();
        }

        // Each filter color is parsed only when non-empty; otherwise null is passed for it.
        me.ele.filterbar.filter.style.FilterStyle.setColors(TextUtils.isEmpty(themeColor) ? null : me.ele.homepage.utils.ColorUtils.parse(themeColor),
                TextUtils.isEmpty(selectedColor) ? null : me.ele.homepage.utils.ColorUtils.parse(selectedColor));
    }

    /**
     * Merges the common params with the page title into the page-level tracking params.
     */
    private void trackPageTitle() {
        Map<String, String> keyValMap = TrackParams.getCommonParams();
        keyValMap.put("page_title", getPageTitle2());
        TrackUtils.addPageParams(keyValMap);
    }

    /**
     * Mirrors onResume: the tracking listener is removed, tab listeners hear false and the current
     * page's feedback view is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        TrackListenerRegistry.unregister(mistListener);
        notifyTabListeners(false);
        WMChannelPage wmChannelPage = getCurrentPage();
        if (wmChannelPage != null) {
            wmChannelPage.hideFeedbackView();
        }
    }

    /**
     * Returns null when the adapter has no pages.
     */
    public CategoryPage getFirstPage() {
        return pagerAdapter.getPageAt(0);
    }

    @Nullable
    @Override
    public CategoryPage getCurrentCategoryPage() {
        return pagerAdapter.getPageAt(viewPager.getCurrentItem());
    }

    @Nullable
    public WMChannelPage getCurrentPage() {
        return (WMChannelPage) getCurrentCategoryPage();
    }

    /**
     * Returns a new list of each page's sift factor, in page order.
     */
    @Override
    public List<CHLCategory> getChannels() {
        return pagerAdapter.getSiftFactors();
    }

    @Override
    public String getSiftId(int position) {
        return pagerAdapter.getSiftIdAt(position);
    }

    @Override
    public void onTabLayoutOpened() {
        WMChannelPage channelPage = getCurrentPage();
        if (channelPage == null) {
            return;
        }
    }

    @Override
    public void onTabLayoutClosed() {
    }

    /**
     * Listeners are notified in the order they were added, and null entries are skipped.
     */
    private void notifyTabListeners(boolean visible) {
        if (tabListeners != null) {
            for (TabVisibilityListener listener : tabListeners) {
                if (listener != null) {
                    listener.onTabVisibilityChanged(visible);
                }
            }
        }
    }

    /**
     * The list is created on first use. Adding the same listener twice makes it hear each change
     * twice.
     */
    public void addTabListener(TabVisibilityListener listener) {
        if (tabListeners == null) {
            tabListeners = new ArrayList<>();
        }

        tabListeners.add(listener);
    }

    /**
     * ArrayList.remove(Object) removes only the first matching entry.
     */
    public void removeTabListener(TabVisibilityListener listener) {
        if (tabListeners != null) {
            tabListeners.remove(listener);
        }
    }

    public List<TabVisibilityListener> tabListeners;

    /**
     * The tab manager gets the first chance to consume back; only when it returns false does the
     * activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (!tabLayoutManager.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getCurrentPageTitle() {
        return getCurrentPage().getPageTitle();
    }

    public String getPageTitle2() {
        return "todo";
    }

    /**
     * Created on first request and then reused, so callers share one model.
     */
    @Override
    @NonNull
    public ShopFilterModel getShopFilterModel() {
        if (shoppingModel == null) {
            shoppingModel = new ShopFilterModel();
        }
        return shoppingModel;
    }

    @Override
    public ChannelSlidingToolbarContent getSlidingContent() {
        return slidingContent;
    }

    /**
     * Restores the remembered expansion of the newly current page without animation, then realigns
     * the bar if that page's list is at its top.
     */
    @Override
    public void onTabSelected(String title, int position) {
        if (getCurrentCategoryPage() != null && getCurrentCategoryPage() instanceof WMChannelPage) {
            WMChannelPage channelPage = (WMChannelPage) getCurrentCategoryPage();
            if (channelPage != null) {
                AppBarLayout appBarLayout = slidingContent.getAppBarLayout();
                appBarLayout.setExpanded(channelPage.isAppBarExpanded(), false);
                adjustAppBarFor(channelPage);
            }
        }

        // The first two selections of position 0 return before any click tracking.
        if (position == 0 && tabClickCount <= 1) {
            tabClickCount++;
            return;
        }

        // Indexes in the tracking params are 1-based: position 2 is sent as sort_index "3" and as
        // spmd "3".
        Map<String, String> params = TrackParams.getCommonParams();
        params.put("sort_index", String.valueOf(position + 1));
        params.put("position_title", title);
        params.put("alsc_source", "ut_source_title^^" + title);

        final int finalPosition = position;
        TrackUtils.trackClick("/eleme-newretail.channel.scene-tab--click", params,
                new TrackUtils.SpmInfo() {
                    @Override
                    public String getSpmc() {
                        return "scene-tab";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(finalPosition + 1);
                    }
                });
    }

    /**
     * Acts only when the list is at its very top, that is, the first child's top is 0. The app bar
     * behavior offset then becomes minus the status bar height when the toolbar is pinned, or 0
     * otherwise. A failing cast or lookup is printed and ignored.
     */
    private void adjustAppBarFor(WMChannelPage channelPage) {
        RecyclerView recyclerView = channelPage.getListView();
        if (recyclerView != null && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() == 0) {
            try {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) slidingContent.getContentView()
                        .findViewById(R.id.appbar_layout).getLayoutParams();
                AppBarLayout.Behavior barBehavior = (AppBarLayout.Behavior) params.getBehavior();
                if (barBehavior != null) {
                    barBehavior.setTopAndBottomOffset(
                            isToolbarPinned() ? -DpUtils.getStatusBarHeight(this) : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposure is tracked only for tabs with a non-empty title, again with 1-based indexes.
     */
    @Override
    public void onTabExposed(View view, String title, final int position) {
        Map<String, String> params = TrackParams.getCommonParams();
        if (CheckUtils.isNotEmpty(title)) {
            params.put("position_title", title);
            params.put("alsc_source", "ut_source_title^^" + title);
            params.put("sort_index", String.valueOf(position + 1));
            TrackUtils.trackExpose(view, "/eleme-newretail.channel.scene-tab--expose", params,
                    new TrackUtils.SpmInfo() {
                        @Override
                        public String getSpmc() {
                            return "scene-tab";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(position + 1);
                        }
                    });
        }
    }

    /**
     * A click opens the current hint's skip URL when there is one. It is tracked either way, with
     * the hint title as keyword or an empty string when there is no title.
     */
    private void initSearchBar() {
        trackingHelper.onCreate();
        toolBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchHint hint = toolBar.getCurrentHint();
                if (hint != null && hint.skipUrl != null) {
                    me.ele.router.Navigator.create(view.getContext(), hint.skipUrl).start();
                }
                Map<String, String> params = TrackParams.getCommonParams();
                params.put("keyword", hint != null && hint.titleName != null ? hint.titleName : "");

                TrackUtils.trackViewClick(view, "/eleme-newretail.channel.search-bar--click",
                        params, new TrackUtils.SpmInfo() {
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

    /**
     * Skipped unless a SortPopupEvent last reported the popup as showing.
     */
    private void dismissSortPopup() {
        if (!sortPopupShown) {
            return;
        }

        SortFilterView sortPopupView = SortFilterView.getSortFilterView(this);
        if (sortPopupView != null) {
            sortPopupView.dismissPopupWindow(false);
        }
    }

    /**
     * Reports false when the sliding content has no toolbar behavior.
     */
    public boolean isToolbarPinned() {
        boolean pinned = false;
        ChannelSlidingToolbarContent.Behavior behavior = slidingContent.getToolbarBehavior();
        if (behavior != null) {
            pinned = behavior.isPinned();
        }
        return pinned;
    }

    public boolean isTabLayoutVisible() {
        boolean visible = false;
        if (tabLayoutManager != null) {
            visible = tabLayoutManager.isShowing();
        }
        return visible;
    }

    /**
     * Does nothing when the sliding content has no toolbar behavior.
     */
    public void setBarExpanded(boolean expanded) {
        ChannelSlidingToolbarContent.Behavior behavior = slidingContent.getToolbarBehavior();
        if (behavior != null) {
            behavior.setExpanded(expanded);
        }
    }

    public void setBarPinned(boolean pinned) {
        ChannelSlidingToolbarContent.Behavior behavior = slidingContent.getToolbarBehavior();
        if (behavior != null) {
            behavior.setPinned(pinned);
        }
    }

    public ToolbarStateListener.ToolbarState getAppBarState() {
        return appBarState;
    }

    public int getAppBarOffset() {
        return appBarOffset;
    }

    /**
     * Template models and pages are released before super.onDestroy. The singletons configured in
     * onCreate and onResume, the sift filter manager and filter style, are reset afterwards so
     * they do not carry this screen's state.
     */
    @Override
    public void onDestroy() {
        TemplateSystem.getInstance().clearTemplateModelImpl(this);

        if (pagerAdapter != null) {
            pagerAdapter.destroyPages();
        }

        super.onDestroy();
        cartManager.release();
        SiftFilterManager.getInstance().reset();
        me.ele.filterbar.filter.style.FilterStyle.clear();
        cartManager.release();

        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Requests the cart spot data for the location. The response is parsed with Gson and each
     * item's count is written to that store's cart in the CartManager singleton. The response is
     * then posted on EventCenter, and parse errors are printed and swallowed.
     */
    private void loadCartSpot() {
        cartSpotService.request("cart_spot", getLocationId(), null, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCartResponse((JSONObject) o);
            }

            public void handleCartResponse(JSONObject o) {
                super.onSuccess(o);
                Gson gson = new Gson();
                me.ele.newretail.channel.model.CartSpotResponse r = null;
                try {
                    r = gson.fromJson(o.toString(), me.ele.newretail.channel.model.CartSpotResponse.class);
                    if (r != null && r.data != null) {
                        for (CartItem item : r.data) {
                            me.ele.cart.CartManager.getInstance().getCart(item.getStoreId()).setTotalQuantity(item.getCartNum());
                        }

                        EventCenter.getInstance().post(r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getThemeColor() {
        return themeColor;
    }

    /**
     * Each page object is also its own view. Pages are looked up by position and the list is only
     * replaced when setChannels builds a new adapter.
     */
    public class ChannelPagerAdapter extends PagerAdapter implements LoadingViewPager.PageLoader {

        public List<WMChannelPage> pages = new ArrayList<>();

        public ChannelPagerAdapter() {
        }

        public ChannelPagerAdapter(List<WMChannelPage> pages) {
            this.pages = pages;
        }

        public String getSiftIdAt(int position) {
            WMChannelPage channelPage = pages.get(position);
            return channelPage.getSiftId();
        }

        public List<CHLCategory> getSiftFactors() {
            List<CHLCategory> list = new ArrayList<>();
            for (WMChannelPage page : pages) {
                list.add(page.getSiftFactor());
            }
            return list;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(pages);
        }

        /**
         * POSITION_NONE makes ViewPager treat every item as removed on a data change, so all pages
         * are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The page itself is returned as the key, which matches isViewFromObject's identity check.
         * The tab manager attaches it as it enters the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WMChannelPage view = pages.get(position);
            tabLayoutManager.attachPage(view);
            container.addView(view);
            return view;
        }

        /**
         * Only removes and detaches the view; the page stays in the list so it can be added again
         * later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            WMChannelPage view = pages.get(position);
            tabLayoutManager.detachPage(view);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Tells every page which page is now selected, then presents the selected page only once.
         * An empty list returns at once.
         */
        @Override
        public void load(int position) {
            if (CollectionUtils.isEmpty(pages)) {
                return;
            }

            WMChannelPage page = pages.get(position);
            for (WMChannelPage channelPage : pages) {
                channelPage.onPageSelected(page);
            }

            if (page.isPresented()) {
                return;
            }
            page.present();

        }

        /**
         * Calls onPageDestroy on every page; it is used before an adapter is replaced and in
         * onDestroy.
         */
        public void destroyPages() {
            for (WMChannelPage page : pages) {
                page.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getPageTitle();
        }

        /**
         * Returns null only for indexes at or past the count.
         */
        @Nullable
        public WMChannelPage getPageAt(int index) {
            return index >= getCount() ? null : pages.get(index);
        }
    }

    /**
     * Called with true on resume and false on pause for each registered listener.
     */
    interface TabVisibilityListener {
        void onTabVisibilityChanged(boolean visible);
    }

    @Override
    public String getPageName() {
        return "todo";
    }

    @Override
    public String getSpmb() {
        return "todo";
    }

    public String getLocationId() {
        return "todo";
    }

    @Override
    public String getChannelType() {
        return "";
    }
}
