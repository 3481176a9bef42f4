/*
 * Hosts a channel screen made of a sliding toolbar content, a toolbar, a ViewPager of ChannelPage
 * views, a floating ad and a login prompt. onCreate builds the views and an empty pager, binds the
 * tab helper, and then calls refreshChannels. refreshChannels shows loading, starts a shop-list
 * view model whose results go into the shared ChannelPreloadHolder, and loads channel data; that
 * response fills the toolbar, ad and tabs. setupChannelPages, reached through one of the
 * implemented interfaces, swaps in a pager adapter with one page per category. App bar offset
 * callbacks, event-bus onEvent handlers and resume/pause tracking keep the toolbar, pages and
 * analytics in step.
 */
package me.ele.newretail.channel.activities;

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

import butterknife.BindView;

import com.google.gson.Gson;
import com.lorrezo.android.mist.core.internal.TemplateSystem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.GsonFactory;
import me.ele.base.network.ApiCallback;
import me.ele.base.network.BusinessFailure;
import me.ele.base.network.CancelledFailure;
import me.ele.base.network.NetworkFailure;
import me.ele.base.network.ServerFailure;
import me.ele.base.ui.PageContentView;
import me.ele.base.utils.ClipboardUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.ListUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.mist.MistTrack;
import me.ele.component.mist.core.track.TrackInterceptorRegistry;
import me.ele.component.widget.LoadingViewPager;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.theme.FilterThemeHolder;
import me.ele.injection.extras.Extra;
import me.ele.newretail.R;
import me.ele.newretail.biz.base.CartSpotApi;
import me.ele.newretail.channel.loader.ChannelDataLoader;
import me.ele.newretail.channel.event.RefreshFirstPageEvent;
import me.ele.newretail.channel.event.SlidingCollapseEvent;
import me.ele.newretail.channel.model.CartResponse;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.newretail.channel.model.ChannelAdInfo;
import me.ele.newretail.channel.model.ChannelDataResponse;
import me.ele.newretail.channel.page.ChannelPage;
import me.ele.newretail.channel.size.TabBarSize;
import me.ele.newretail.channel.theme.ChannelToolbarTheme;
import me.ele.newretail.channel.viewmodels.ChannelPageViewModel;
import me.ele.newretail.channel.widgets.tablayout.ChannelTabLayoutHelper;
import me.ele.newretail.channel.widgets.tablayout.ChannelTabOpenLayout;
import me.ele.newretail.channel.widgets.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.helper.ChannelPreloadHolder;
import me.ele.newretail.mist.cart.CartItem;
import me.ele.newretail.model.FloatingAd;
import me.ele.newretail.model.HintItem;
import me.ele.newretail.model.PopupListData;
import me.ele.newretail.model.ShopListParameter;
import me.ele.newretail.model.ShopListPreload;
import me.ele.newretail.model.ShopListResponse;
import me.ele.newretail.module.ModuleInitializer;
import me.ele.newretail.module.floating.FloatingAdViewHelper;
import me.ele.newretail.supermarket.SupermarketActivity;
import me.ele.newretail.utils.CommonParams;
import me.ele.newretail.utils.ThemeUtils;
import me.ele.newretail.widget.ListPopupDialog;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.newretail.widget.filter.NRSortFilterViewV2;
import me.ele.newretail.widget.toolbar.ChannelAppBarListener;
import me.ele.router.Routable;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;

@Routable
public class ChannelActivity extends ContentLoadingActivity implements
        ChannelTabOpenLayout.OnTabChangedListener, ChannelTabOpenLayout.TabItemExpoCallBack, ChannelTabLayoutHelper.Host, ChannelToolBar.TitleNameProvider,
        SupermarketActivity {

    /**
     * Route extra used as both the start and end colour of the toolbar theme, returned as the tab
     * theme colour, and parsed into FilterThemeHolder on resume when non-empty.
     */
    @Inject
    @Extra(name = "theme_color")
    public String themeColor;
    /**
     * Route extra used only as the middle colour of the toolbar theme.
     */
    @Inject
    @Extra(name = "theme_mid_color")
    public String themeMidColor;
    /**
     * Route extra parsed into FilterThemeHolder as the selected colour on resume, and exposed
     * through getSelectedColor.
     */
    @Inject
    @Extra(name = "selected_color")
    public String selectedColor;
    /**
     * Route extra handed unchanged to every ChannelPage built in setupChannelPages.
     */
    @Inject
    @Extra(name = "marsh_biz_id")
    @Nullable
    public String marshBizId;
    /**
     * Route extra that seeds the view-model category, is given to the tab helper, and is passed to
     * every page.
     */
    @Inject
    @Extra(name = "pre_biz_id")
    @Nullable
    public String preBizId;
    @Inject
    @Extra(name = "pre_title")
    @Nullable
    public String preTitle;
    /**
     * Route extra copied into the shop-list parameter and passed to every page; returned by
     * getFromSourceValue.
     */
    @Inject
    @Extra(name = "from")
    @Nullable
    public String fromSource;
    @Inject
    public FloatingAdViewHelper floatingAdHelper;
    @Inject
    public AccountService accountService;
    /**
     * Given to every page, and released when the activity is destroyed.
     */
    @Inject
    public LoadingDialogHelper dataManager;
    @Inject
    public ChannelTabLayoutHelper channelTabLayoutHelper;
    @Inject
    public CartSpotApi cartService;
    @BindView(R.id.toolbar)
    public ChannelToolBar mChannelToolBar;
    @BindView(R.id.vPager)
    public ViewPager vPager;
    @BindView(R.id.adView)
    public NRFloatingAdView adView;
    @BindView(R.id.loginFloatingView)
    public NewretailLoginFloatingView vLoginFloatingView;
    /**
     * Built once in initToolbarTheme from minHeight and maxHeight as they are at that moment, then
     * shared with the toolbar, sliding content, tab helper and every page.
     */
    public ChannelToolbarTheme toolbarTheme;
    /**
     * Created lazily by getShoppingParams; setupChannelPages passes the field directly, so pages
     * receive null unless getShoppingParams ran first.
     */
    public me.ele.service.shopping.model.ShoppingParams shoppingCart;
    /**
     * Created on the first load and reused by every later refresh.
     */
    public ChannelDataLoader channelDataLoader;
    /**
     * Assigned in onCreateContent and must be set before initViews runs, because the theme and app
     * bar listener setup both use it.
     */
    public ChannelSlidingToolbarContent slidingToolbarContent;
    /**
     * Starts as an empty adapter from initViewPager and is replaced whenever setupChannelPages
     * builds a new page list.
     */
    public ChannelPagerAdapter pagerAdapter;
    /**
     * At most one popup is held; the previous one is released before a new one replaces it.
     */
    public ListPopupDialog listPopupDialog;
    /**
     * Kept so the same instance can be removed before re-registering and again in onDestroy.
     */
    public ChannelAppBarListener appBarOffsetListener;
    /**
     * Used as a flag rather than a count: 2 when the response has more than one tab, otherwise 1.
     * It drives the content margin and each page's single-page mode.
     */
    public int tabCount = 1;
    /**
     * Passed to the toolbar theme's setMode.
     */
    public int themeMode = 1;
    /**
     * Read by initToolbarTheme together with maxHeight; both stay 0 unless setToolbarSize runs
     * before onCreate builds the theme.
     */
    public int minHeight;
    public int maxHeight;
    public boolean loginFloatingVisible = false;
    /**
     * Counts suppressed clicks on the first tab. Starting from 0, the first two clicks at position
     * 0 raise it to 1 and then 2 and are not tracked; the third is tracked. Clicks on other
     * positions are always tracked and leave it unchanged.
     */
    public int tabClickCount = 0;

    /**
     * While registered (from onResume to onPause), adds the common parameters and a page title to
     * each Mist track event, creating the parameter map first when the event has none so putAll
     * has a target.
     */
    public me.ele.component.mist.core.track.TrackParamsInterceptor mistEventListener = new me.ele.component.mist.core.track.TrackParamsInterceptor() {
        @Override
        public void intercept(MistTrack.TrackEvent info) {
            if (info != null) {
                Map<String, String> map = info.getParams();
                if (map == null) {
                    map = new HashMap<>();
                    info.setParams(map);
                }
                map.putAll(CommonParams.create());
                map.put("page_title", getPageTitleText());
            }
        }
    };
    /**
     * Last state reported by the app bar listener; null until the first state callback arrives.
     */
    public ChannelAppBarListener.AppBarState toolbarState;
    /**
     * Absolute app bar offset in pixels; 0 until the first offset callback.
     */
    public int appBarOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newretail_wm_channel_content);
        // Views must be set up before the pager and helper binding, because both use toolbarTheme
        // and slidingToolbarContent created here.
        initViews();
        initViewPager();

        // The activity is passed in three roles, which lets the helper reach it for tab changes,
        // tab exposure and page setup.
        channelTabLayoutHelper.bind(vPager, this, this, this);
        channelTabLayoutHelper.setToolbarTheme(toolbarTheme);
        channelTabLayoutHelper.setPreBizId(preBizId);
        channelTabLayoutHelper.setPreTitle(preTitle);
        // Runs only after the helper has the theme and the previous category, so the tabs it
        // builds from the response use them.
        refreshChannels();
        ModuleInitializer.init();
    }

    /**
     * The toolbar theme is built before the app bar listener is attached, so the first offset
     * callback finds the theme already applied.
     */
    private void initViews() {
        setupToolbarListener();
        initToolbarTheme();
        floatingAdHelper.bindView(adView);
        setupAppBarListener();
    }

    /**
     * Removing any earlier listener first means repeated setup never leaves two listeners
     * adjusting the same margin.
     */
    private void setupAppBarListener() {
        if (appBarOffsetListener != null) {
            slidingToolbarContent.getAppBarLayout().removeOnOffsetChangedListener(appBarOffsetListener);
        }
        appBarOffsetListener = new ChannelAppBarListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int offset) {
                // Stored before the offset handler runs, because that handler skips the margin
                // update once the state is COLLAPSED.
                toolbarState = state;
                // Sliding turns on only when fully collapsed and off only when fully expanded;
                // intermediate states keep whatever setting was last applied.
                if (state == AppBarState.COLLAPSED) {
                    setSlidingEnabled(true);
                } else if (state == AppBarState.EXPANDED) {
                    setSlidingEnabled(false);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when expanded and negative values as it collapses, so the
                // absolute value is the distance scrolled.
                appBarOffset = Math.abs(verticalOffset);
                // With tabs shown and the bar not collapsed, the bottom margin shrinks as the bar
                // scrolls. For example, a status bar of 72 px, a tab bar of 120 px and an offset
                // of 50 give a margin of 142 px.
                if (tabCount == 2 && toolbarState != AppBarState.COLLAPSED) {
                    slidingToolbarContent.setContentBottomMargin(DensityUtils.getStatusBarHeight(ChannelActivity.this) +
                            TabBarSize.getHeight(false) - appBarOffset);
                }
                ChannelPage page = getCurrentChannelPage();
                if (page != null) {
                    // The page counts as expanded while less than half the scroll range is used;
                    // with a range of 200, offset 99 gives true and offset 100 gives false.
                    page.setAppBarExpanded(appBarOffset < appBarLayout.getTotalScrollRange() / 2);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        };
        slidingToolbarContent.getAppBarLayout().addOnOffsetChangedListener(appBarOffsetListener);
    }

    /**
     * Only stores the values; the theme reads them once in initToolbarTheme, so later calls do not
     * change an existing theme.
     */
    public void setToolbarSize(int minHeight, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    private void initToolbarTheme() {
        // The two empty strings and the current heights go straight into the theme; the same
        // object is then applied to both the sliding content and the toolbar.
        toolbarTheme = new ChannelToolbarTheme("", minHeight, "", maxHeight);
        toolbarTheme.setMode(themeMode);
        toolbarTheme.setColors(themeColor, themeMidColor, themeColor);
        slidingToolbarContent.applyTheme(toolbarTheme);
        mChannelToolBar.setTheme(toolbarTheme);
    }

    @NonNull
    @Override
    public PageContentView onCreateContent() {
        return slidingToolbarContent = new ChannelSlidingToolbarContent(this, true);
    }

    /**
     * Hides the login prompt when an account is logged in and shows it otherwise, then reloads the
     * whole channel with the loading state.
     */
    public void onEvent(LoginEvent event) {
        if (vLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vLoginFloatingView.setVisibility(View.GONE);

            } else {
                vLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        refreshChannels();
    }

    /**
     * Same handling as login: the prompt visibility follows the account state and the channel
     * reloads.
     */
    public void onEvent(LogoutEvent event) {
        if (vLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vLoginFloatingView.setVisibility(View.GONE);
            } else {
                vLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        refreshChannels();
    }

    public void onEvent(me.ele.newretail.mist.event.ListPopupEvent event) {
        // Parses the event's JSON into popup data; the old dialog is released before the new one
        // is shown, so only one dialog is ever held.
        PopupListData popupData = GsonFactory.getGson().fromJson(event.getData(), PopupListData.class);
        if (listPopupDialog != null) {
            listPopupDialog.release();
        }
        listPopupDialog = new ListPopupDialog(getContext(), popupData.getItems(), event.getSource());
        listPopupDialog.show();
    }

    /**
     * Only collapses the toolbar; an expanded event is ignored and never expands it.
     */
    public void onEvent(SlidingCollapseEvent event) {
        if (!event.isExpanded()) {
            setSlidingCollapsed(true);
        }
    }

    public void onEvent(me.ele.newretail.channel.event.AppBarOffsetEvent event) {
        // getCurrentPage returns null when the pager index is at or past the page count, which
        // skips the offset update.
        ChannelPage page = (ChannelPage) getCurrentPage();
        if (page != null) {
            updateAppBarOffset(page);
        }
    }

    public void onEvent(RefreshFirstPageEvent event) {
        // getFirstPage returns null when the adapter has no pages, so the refresh is skipped
        // before pages exist.
        ChannelPage page = (ChannelPage) getFirstPage();
        if (page != null) {
            page.refresh();
        }
    }

    private void initViewPager() {
        pagerAdapter = new ChannelPagerAdapter();
        // Keeps two pages on each side of the current one attached, so nearby pages keep their
        // state while the user swipes.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(pagerAdapter);
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On each page switch, any open sort/filter popup and the new page's feedback view
                // are closed.
                ChannelPage page = getCurrentChannelPage();
                if (page != null) {
                    dismissSortFilterPopup();
                    page.hideFeedbackView();
                }
            }
        });
    }

    @Override
    public void onRetry() {
        refreshChannels();
    }

    /**
     * Shows loading first, then starts the shop-list preload and the channel data request, which
     * run independently; only the channel response hides the loading view.
     */
    private void refreshChannels() {
        showLoading();
        initPageViewModel();
        loadChannelData();
    }

    private void loadChannelData() {
        if (channelDataLoader == null) {
            channelDataLoader = new ChannelDataLoader();
        }
        // Success fills the toolbar and ad when data is present, then builds or hides the tabs;
        // each failure type just resets the layout.
        channelDataLoader.load(new ApiCallback<ChannelDataResponse>() {
            @Override
            public void onSuccess(ChannelDataResponse response) {
                hideLoading();
                if (response.data != null) {
                    if (response.data.toolbar != null) {
                        mChannelToolBar.setHotWord(response.data.toolbar.hotWord);
                        mChannelToolBar.setCartViewUrl(response.data.toolbar.cartUrl);
                        // The cart view is reported as exposed right after its link is set, and
                        // only when the toolbar section is present.
                        mChannelToolBar.expoCartView();
                        mChannelToolBar.setHintFlipperData(response.data.toolbar.getHints());
                    }
                    showFloatingAd(response.data.floatingAd);
                }

                // The helper receives the response even when data is null; the tab decision below
                // then falls to the hidden-tab branch.
                channelTabLayoutHelper.bindData(response);
                // More than one tab shows the tab bar and reserves status bar plus tab bar height
                // at the bottom; zero or one tab hides it and reserves nothing. tabCount is
                // assigned before showTabs or hideTabs, so anything reading it during those calls
                // sees the new value.
                if (response.data != null && response.data.tabs != null && response.data.tabs.size() > 1) {
                    tabCount = 2;
                    channelTabLayoutHelper.showTabs(response);
                    slidingToolbarContent.applyBottomOffset(DensityUtils.getStatusBarHeight(ChannelActivity.this) + TabBarSize.getHeight(false));
                } else {
                    tabCount = 1;
                    channelTabLayoutHelper.hideTabs(response);
                    slidingToolbarContent.applyBottomOffset(DensityUtils.dp2px(0.0F));
                }
            }


            // All four failure kinds go through the same reset, so loading always ends and the tab
            // bar is cleared whatever the error.
            @Override
            public void onFailure(NetworkFailure error) {
                resetLayout();
            }

            @Override
            public void onFailure(ServerFailure error) {
                resetLayout();

            }

            @Override
            public void onFailure(BusinessFailure error) {
                resetLayout();
            }

            @Override
            public void onFailure(CancelledFailure error) {
                resetLayout();
            }
        });
    }

    private void initPageViewModel() {
        // The page category is built from the previous biz id and title passed in with the route.
        CategoryItem siftFactor = new CategoryItem(preBizId, preTitle, "transformer_page_type");
        // A fresh preload replaces the previous one on each refresh, so an older response is
        // dropped before the new load starts.
        ChannelPreloadHolder.getInstance().preloadData = new ShopListPreload();
        // Keeps the loaded shop list in the shared holder
        Observer<ShopListResponse> observer = new Observer<ShopListResponse>() {
            @Override
            public void onChanged(@Nullable ShopListResponse response) {
                ChannelPreloadHolder.getInstance().preloadData.loaded = true;
                ChannelPreloadHolder.getInstance().preloadData.response = response;
            }
        };
        // The view model key is the category's biz id joined to its page type, so every refresh of
        // this activity with the same route extras gets the same view model back from the
        // provider.
        ChannelPageViewModel viewModel = ViewModelProviders.of(this)
                .get(siftFactor != null ? siftFactor.getBizId() + siftFactor.getPageType() : "", ChannelPageViewModel.class);
        viewModel.setSiftFactor(siftFactor);
        getLifecycle().addObserver(viewModel);
        FilterParameter filterParameter = new FilterParameter();
        // The filter gets its own new ShoppingParams rather than the activity's shoppingCart.
        filterParameter.setShoppingParams(new me.ele.service.shopping.model.ShoppingParams());
        ShopListParameter parameter = new ShopListParameter();
        parameter.setBizId(getBizId());
        parameter.setFilterParameter(filterParameter);
        parameter.setFrom(fromSource);
        viewModel.setParameter(parameter);
        // The observer is attached before load is called, so the first result is stored in the
        // holder.
        viewModel.getShopList().observe(this, observer);
        viewModel.load();
    }

    private void loadCartSpot() {
        // Requests cart counts for the current biz id and writes each store's quantity into its
        // local cart, then posts the whole response to the event center.
        cartService.request("cart_spot", getBizId(), null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Gson gson = new Gson();
                // Parsing and cart updates share one catch; an exception partway through the loop
                // leaves earlier stores updated and skips posting the response.
                try {
                    CartResponse cartResponse = gson.fromJson(jsonObject.toString(), CartResponse.class);
                    if (cartResponse != null && cartResponse.data != null) {
                        for (CartItem item : cartResponse.data) {
                            me.ele.cart.CartManager.getInstance().getLocalCart(item.getStoreId()).setTotalQuantity(item.getCartNum());
                        }
                        me.ele.base.EventCenter.getDefault().post(cartResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used by every failure path: ends loading, clears the tab helper, and removes the bottom
     * offset the tab bar would need.
     */
    private void resetLayout() {
        hideLoading();
        channelTabLayoutHelper.reset();
        slidingToolbarContent.applyBottomOffset(DensityUtils.dp2px(0.0F));
    }

    private void showFloatingAd(ChannelAdInfo adInfo) {
        // A null ad skips the helper call entirely, so nothing is passed for display.
        if (adInfo != null) {
            FloatingAd floatingAd = new FloatingAd();
            floatingAd.setImageUrl(adInfo.imageUrl);
            floatingAd.setLinkUrl(adInfo.linkUrl);
            floatingAdHelper.showAd(floatingAd);
        }
    }

    @Override
    public void setupChannelPages(List<CategoryItem> categories) {
        List<ChannelPage> pages = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem categoryItem = categories.get(i);
            ChannelPage page = ChannelPage.newInstance(this, shoppingCart, dataManager, channelTabLayoutHelper, marshBizId, fromSource, preBizId);
            page.setSinglePage(tabCount == 1);
            page.setFirstChannelPage(i == 0);
            page.setFragmentActivity(getActivity());
            page.setToolbarTheme(toolbarTheme);
            page.setSiftFactor(categoryItem);
            page.setFloatingAdViewHelper(floatingAdHelper);
            page.setContent(slidingToolbarContent);
            pages.add(page);
        }
        if (pagerAdapter != null) {
            pagerAdapter.onPagesDestroy();
        }
        pagerAdapter = new ChannelPagerAdapter(pages);
        vPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so Mist events get the extra parameters
        // only while the screen is in the foreground.
        TrackInterceptorRegistry.register(mistEventListener);
        trackPageView();
        if (vLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vLoginFloatingView.setVisibility(View.GONE);

            } else {
                vLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        // Cart counts are requested only for a logged-in account.
        if (accountService.isLogin()) loadCartSpot();
        // Empty colour strings become null instead of being parsed.
        FilterThemeHolder.setColors(TextUtils.isEmpty(themeColor) ? null : ThemeUtils.parseColor(themeColor),
                TextUtils.isEmpty(selectedColor) ? null : ThemeUtils.parseColor(selectedColor));
    }

    private void trackPageView() {
        // Reports page properties built from the common parameters plus a page title.
        Map<String, String> map = CommonParams.create();
        map.put("page_title", getPageTitleText());
        ExposureTracker.trackPageProperties(map);

    }


    @Override
    public void onPause() {
        super.onPause();
        TrackInterceptorRegistry.unregister(mistEventListener);
        ChannelPage page = getCurrentChannelPage();
        // The current page's feedback view is hidden whenever the activity pauses.
        if (page != null) page.hideFeedbackView();
    }

    public me.ele.newretail.biz.base.BizPage getFirstPage() {
        // Goes through getPage, so an empty adapter gives null instead of an index error.
        return pagerAdapter.getPage(0);
    }

    @Override
    @Nullable
    public me.ele.newretail.biz.base.BizPage getCurrentPage() {
        // Indexes the adapter with the pager's current item; the result is null when that index is
        // at or past the page count.
        return pagerAdapter.getPage(vPager.getCurrentItem());
    }

    @Nullable
    public ChannelPage getCurrentChannelPage() {
        return (ChannelPage) getCurrentPage();
    }

    @Override
    public List<CategoryItem> getSiftFactors() {
        // Returns a new list with one category per page, in page order.
        return pagerAdapter.getSiftFactors();
    }

    @Override
    public String getSiftId(int position) {
        return pagerAdapter.getSiftIdAt(position);
    }

    @Override
    public void onTabPanelOpened() {
    }

    @Override
    public void onTabPanelClosed() {
    }

    @Override
    public void onBackPressed() {
        // The tab helper gets the first chance to handle back; the activity closes only if the
        // helper does not consume it.
        if (!channelTabLayoutHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getCurrentPageTitle() {
        return getCurrentChannelPage().getPageTitle();
    }

    public String getPageTitleText() {
        return "todo";
    }

    @Override
    @NonNull
    public me.ele.service.shopping.model.ShoppingParams getShoppingParams() {
        // Created on first use and kept, so callers never get null and all share one instance.
        if (shoppingCart == null) {
            shoppingCart = new me.ele.service.shopping.model.ShoppingParams();
        }
        return shoppingCart;
    }

    @Override
    public ChannelSlidingToolbarContent getSlidingContent() {
        return slidingToolbarContent;
    }

    @Override
    public void onTabClicked(String name, int position) {
        // Restores the selected page's own expanded state without animation, then pins the app bar
        // offset if its list is at the top.
        if (getCurrentPage() != null && getCurrentPage() instanceof ChannelPage) {
            ChannelPage page = (ChannelPage) getCurrentPage();
            if (page != null) {
                slidingToolbarContent.getAppBarLayout().setExpanded(page.isAppBarExpanded(), false);

                updateAppBarOffset(page);
            }
        }
        // Tracking uses a 1-based index: position 2 is reported as sort index and spmd "3".
        if (position == 0 && tabClickCount <= 1) {
            tabClickCount ++;
        } else {
            Map<String, String> map = CommonParams.create();
            map.put("sort_index", String.valueOf(position + 1));
            map.put("position_title", name);
            map.put("alsc_source", "ut_source_title^^" + name);
            ExposureTracker.trackClick("/eleme-newretail.channel.scene-tab--click", map, new ExposureTracker.SpmProvider() {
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

    private void updateAppBarOffset(ChannelPage page) {
        // Only acts when the list has children and its first child sits exactly at the top, so a
        // list scrolled away from the top is left alone.
        RecyclerView listView = page.getListView();
        if (listView != null && listView.getChildCount() > 0 && listView.getChildAt(0).getTop() == 0) {
            try {
                // The behavior comes from the app bar's CoordinatorLayout params; a failed lookup
                // or cast is caught and printed, leaving the offset unchanged.
                AppBarLayout.Behavior behavior =
                        (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                                slidingToolbarContent.getContentView()
                                        .findViewById(R.id.appbar_layout).getLayoutParams())
                                .getBehavior();
                if (behavior != null) {
                    // A collapsed toolbar pins the bar up by the status bar height (for example,
                    // -72 for a 72 px status bar); otherwise it is reset to 0.
                    behavior.setTopAndBottomOffset(isToolbarCollapsed() ?
                            -DensityUtils.getStatusBarHeight(this) : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTabExposed(View v, String name, int position) {
        // Tabs whose name fails the emptiness check get no exposure event; the others report their
        // name and a 1-based index.
        if (ClipboardUtils.isNotEmpty(name)) {
            Map<String, String> map = CommonParams.create();
            map.put("position_title", name);
            map.put("alsc_source", "ut_source_title^^" + name);
            map.put("sort_index", String.valueOf(position + 1));
            ExposureTracker.trackExposure(v, "/eleme-newretail.channel.scene-tab--expose", map, new ExposureTracker.SpmProvider() {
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

    private void setupToolbarListener() {
        mChannelToolBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current hint's link when it has one; the click is tracked in every
                // case, with an empty keyword when there is no hint or title.
                HintItem hintItem = ChannelActivity.this.mChannelToolBar.getCurrentHint();
                if (hintItem != null && hintItem.skipNaUrl != null) {
                    UrlRouter.from(v.getContext(),
                            hintItem.skipNaUrl).open();
                }
                final Map<String, String> map = CommonParams.create();
                map.put("keyword", hintItem == null || hintItem.titleName == null ? "" : hintItem.titleName);
                ExposureTracker.trackViewClick(v, "/eleme-newretail.channel.search-bar--click", map, new ExposureTracker.SpmProvider() {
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
    public void dismissSortFilterPopup() {
        // Does nothing when no sort/filter view is found for this activity.
        NRSortFilterView sortFilterView = NRSortFilterViewV2.getSortFilterView(this);
        if (sortFilterView != null) {
            sortFilterView.dismissPopupWindow(false);
        }
    }

    @Override
    public String getTabThemeColor() {
        return themeColor;
    }

    public boolean isToolbarCollapsed() {
        // Reports false when the sliding content has no toolbar behavior.
        boolean isCollapsed = false;
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getToolbarBehavior();
        if (behavior != null) {
            isCollapsed = behavior.isCollapsed();
        }
        return isCollapsed;
    }

    public boolean isTabLayoutVisible() {
        // Reports false when the tab helper is not set.
        boolean isVisible = false;
        if (channelTabLayoutHelper != null) {
            isVisible = channelTabLayoutHelper.isTabLayoutVisible();
        }
        return isVisible;
    }

    public void setSlidingCollapsed(boolean collapsed) {
        // Silently does nothing when the sliding content has no toolbar behavior, as does
        // setSlidingEnabled.
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getToolbarBehavior();
        if (behavior != null) {
            behavior.setCollapsed(collapsed);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        ChannelSlidingToolbarContent.Behavior behavior = slidingToolbarContent.getToolbarBehavior();
        if (behavior != null) {
            behavior.setSlidingEnabled(enabled);
        }
    }

    public int getCurrentAppBarOffset() {
        // Last absolute offset seen by the app bar listener, in pixels.
        return appBarOffset;
    }

    @Override
    public void onDestroy() {
        // Templates are cleared and pages destroyed before the superclass teardown; the listener
        // is removed only if the app bar still exists.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        if (pagerAdapter != null) pagerAdapter.onPagesDestroy();
        super.onDestroy();
        dataManager.release();
        FilterThemeHolder.clear();
        dataManager.release();
        if (listPopupDialog != null) {
            listPopupDialog.dismiss();
        }
        if (slidingToolbarContent != null && slidingToolbarContent.getAppBarLayout() != null) {
            slidingToolbarContent.getAppBarLayout().removeOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    @Override
    public String getSelectedColor() {
        return selectedColor;
    }

    public String getThemeColor() {
        return themeColor;
    }

    @Override
    public String getPageName() {
        return "todo";
    }

    @Override
    public String getSpmb() {
        return "todo";
    }

    public String getBizId() {
        return "todo";
    }

    @Override
    public String getTrackExtra() {
        return "";
    }

    public String getFromSourceValue() {
        return fromSource;
    }

    /**
     * Each ChannelPage is itself the pager's view and key object, which is why isViewFromObject
     * compares identity.
     */
    public class ChannelPagerAdapter extends PagerAdapter implements LoadingViewPager.PageLoader {

        public List<ChannelPage> pages = new ArrayList<>();

        public ChannelPagerAdapter() {
        }

        public ChannelPagerAdapter(List<ChannelPage> pageList) {
            // Stores the given list itself without copying it.
            pages = pageList;
        }

        public String getSiftIdAt(int position) {
            // No bounds check here, unlike getPage.
            return pages.get(position).getSiftId();
        }

        public List<CategoryItem> getSiftFactors() {
            List<CategoryItem> result = new ArrayList<>();
            for (ChannelPage page : pages) {
                result.add(page.getSiftFactor());
            }
            return result;
        }


        @Override
        public int getCount() {
            return ListUtil.size(pages);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every item whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is attached to the tab helper before it is added to the container, and
            // destroyItem undoes both in the same order.
            ChannelPage page = pages.get(position);
            channelTabLayoutHelper.attachPage(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ChannelPage page = pages.get(position);
            channelTabLayoutHelper.detachPage(page);
            container.removeView(page);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void load(int position) {
            // With no pages this returns at once; otherwise every page is told which page is now
            // selected, and the selected page is presented only on its first selection.
            if (ListUtil.isEmpty(pages)) return;
            ChannelPage currentPage = pages.get(position);
            for (ChannelPage page : pages) {
                page.onPageSelected(currentPage);
            }
            if (!currentPage.isPresented()) {
                currentPage.present();
            }
        }

        public void onPagesDestroy() {
            // Calls the destroy hook on every page in the list, whether or not the pager currently
            // holds it.
            for (ChannelPage page : pages) {
                page.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getPageTitle();
        }

        @Nullable
        public ChannelPage getPage(int index) {
            // Indices at or past the page count give null instead of an exception.
            return index >= getCount() ? null : pages.get(index);
        }
    }
}
