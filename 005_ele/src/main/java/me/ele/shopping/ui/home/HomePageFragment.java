/*
 * Runs the home tab: loads home data for the current location and shows it as rebuilt header views
 * (banners, notices, entrance groups, a sort/filter bar) above a paged shop feed in a
 * RecyclerView. A load goes through loadHomeData into shopRepository, using the shared
 * pageRequest, filterState and current weather. On success it stores homeResponse and defers
 * renderHome until the refresh layout or j() runs it. Later pages go through loadMore into
 * homeCallback, which appends shops. Filter changes go through a(FilterParams) into
 * filterCallback, which replaces the shops and scrolls to the filter bar. Most helpers read
 * homeResponse and feedAdapter, so they assume initViews has built the list and that a null
 * response is possible.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.AddressChangedEvent;
import me.ele.AnalyticsTracker;
import me.ele.BaseFragment;
import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DeliveryStatusEvent;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.FirstLoadEvent;
import me.ele.LiveRefreshEvent;
import me.ele.LocationChangedEvent;
import me.ele.LocationFailure;
import me.ele.LocationResult;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.PageTrackParams;
import me.ele.ReloadEvent;
import me.ele.ResponseCallback;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TimeUnit2;
import me.ele.ToolbarBackgroundEvent;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageScrollListener;
import me.ele.base.ui.loading.ContextAware;
import me.ele.cart.CartManager;
import me.ele.component.web.AppWebActivity;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.FloatingAdView;
import me.ele.components.recyclerview.ListAdapter2;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.LiveRefreshManager;
import me.ele.config.ShoppingConfig;
import me.ele.rc.ComponentRegistration;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.HomeApi;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.OrderDeliveryStatus;
import me.ele.shopping.biz.model.RankedShopResponse;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.RefreshHeaderStyle;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopBanner;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.event.EmptyEvent2;
import me.ele.shopping.event.MarkerEvent;
import me.ele.shopping.event.NoticeEvent;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackRecyclerHelper;
import me.ele.shopping.ui.home.cell.SystemNoticeView;
import me.ele.shopping.ui.home.cell.entrance.EntranceViewFactory;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.ToolbarBehavior;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchHeaderAnimator;
import me.ele.shopping.ui.search.SearchTransitionManager;
import me.ele.shopping.ui.shop.filter.FilterRequest;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.EntryStatsHelper;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.PageScrollListener;
import me.ele.shopping.widget.QuickReturnView;

import retrofit2.ab;
import retrofit2.an;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements four listener roles: home data from homeDataManager, search transition states (O_ and
 * C), animation geometry for the search header animator (D, E, F), and filter parameter changes
 * (a(FilterParams)).
 */
@ComponentRegistration(a = "home_tab", c = "100")
public class HomePageFragment extends BaseFragment implements UserService2.HomeDataListener, SearchTransitionManager.TransitionStateListener, SearchHeaderAnimator.AnimationParams, FilterParams.ParamsListener {
    /**
     * Same value as the literal status code that bindHomeResponse compares against the shops call.
     */
    public static final int EMPTY_STATUS_CODE = 517;
    /**
     * Matches the literal 20 given to PageScrollListener and to the LruCache2 constructor below.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Matches the literal 8 used by fillRecycledPool for pre-created shop holders and the pool
     * limit, and the initial capacity of recycledHolders.
     */
    private static final int POOL_SIZE = 8;
    /**
     * Set on the parent of sortFilterView in addSortFilterBar. filterCallback finds that header by
     * reference comparison (==), which works because both places use this one constant.
     */
    private static final String TAG_FILTER_GROUP = "tag_filter_group";
    @BindView(2131821301)
    protected FloatingAdView adView;
    @Inject
    protected Activity hostActivity;
    @BindView(R.id.brand)
    protected CartFloatingView cartFloatingView;
    @Inject
    protected UserService2 homeDataManager;
    @Inject
    protected ShopDataService shopRepository;
    @BindView(R.id.deliver_info_panel)
    protected QuickReturnView fab;
    @Inject
    protected ObjectUuidRegistry locationService;
    @Inject
    protected UserService loginSession;
    @BindView(R.id.texture_view)
    protected HomeFragmentToolbar homeToolbar;
    @Inject
    protected CartManager cartManager;
    @Inject
    protected ActivityRouter2 shopHistory;
    @BindView(R.id.rating_label)
    protected HomePageFragmentRootView listView;
    @BindView(R.id.btn_done)
    protected ContentLoadingLayout loadingLayout;
    @BindView(R.id.tab_viewpager)
    protected EMSwipeRefreshLayout refreshLayout;
    @BindView(2131820561)
    protected ViewGroup stickyContainer;
    /**
     * Assigned by refreshHeaders when an entrance view is a HomeBannerLayout and cleared before
     * each rebuild, so the banner helpers null-check it.
     */
    private HomeBannerLayout bannerLayout;
    /**
     * Handle returned by the latest filter request. a(FilterParams) calls c() on it before issuing
     * the next one.
     */
    private ab filterCall;
    private HomeFeedAdapter feedAdapter;
    /**
     * Last drawable received through ToolbarBackgroundEvent, kept so initViews can apply it to the
     * toolbar when the views are built.
     */
    @Nullable
    private Drawable toolbarBackground;
    /**
     * Created lazily in addSortFilterBar and reused across header rebuilds. resetFilter sets it to
     * null so the next build binds a new view to the new FilterParams.
     */
    private SortFilterView sortFilterView;
    private HomeScrollHelper scrollHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Paging state shared by the first load, loadMore and filter requests. loadMore sets a page
     * index with a(index); loadHomeData and a(FilterParams) call b() before asking for a fresh
     * first page.
     */
    private LruCache2 pageRequest = new LruCache2(20);
    private SystemNoticeView noticeView;
    private ShopExposureTracker exposureTracker;
    /**
     * Shops title from the latest response. It serves as the feed tracking id and as the keyword
     * argument of paging and filter requests, and loadHomeData resets it to "".
     */
    private String lastKeyword = "";
    /**
     * Passed to SearchActivity as "search_hint". It is TipMessage.EMPTY when the hot words give no
     * placeholder.
     */
    private TipMessage searchHint;
    /**
     * Makes saveSearchHistory act only on its first call for this fragment instance.
     */
    private boolean toastShown;
    /**
     * Latest successful home response. It is set to null by the request callback's f() override,
     * so every reader checks for null.
     */
    private HomeApi.HomeData homeResponse;
    /**
     * Replaced by resetFilter. Each new instance gets this fragment registered through
     * a().a(this), as onCreate does for the first one.
     */
    private FilterParams filterState = new FilterParams();
    private FloaterController popupManager = new FloaterController();
    /**
     * Created on the first cancelled-orders response and advanced one hint at a time by
     * EmptyEvent2.
     */
    private OrderGotRejectedAlert.RejectedAlertQueue rejectedAlert;
    /**
     * Callback for load-more pages: a successful page is appended to the feed, and its b()
     * override forwards to listView.g().
     */
    private ToastCallback<RankedShopResponse> homeCallback = new ToastCallback<RankedShopResponse>(this) {
        @Override
        protected void a(RankedShopResponse rankedShopResponse) {
            HomePageFragment.this.feedAdapter.appendShops(rankedShopResponse.getShops());
        }

        @Override
        protected void b() {
            HomePageFragment.this.listView.g();
        }
    };
    /**
     * Callback for filter requests. Its a() override places the loading layout just under the sort
     * filter bar and then calls the base class l() directly, so this fragment's l() override
     * (which resets the toolbar scroll) is skipped.
     */
    private ToastCallback<RankedShopResponse> filterCallback = new ToastCallback<RankedShopResponse>(this) {
        @Override
        protected void a() {
            // Window coordinates of the filter view: with its top at y=300 and a bar height of
            // 120, the loading layout is placed at Y=420.
            int[] pos = new int[2];
            HomePageFragment.this.sortFilterView.getLocationInWindow(pos);
            HomePageFragment.this.loadingLayout.setY((float) (pos[1] + SortFilterView.getSortFilterBarHeight()));
            HomePageFragment.super.l();
        }

        @Override
        protected void a(RankedShopResponse rankedShopResponse) {
            // Finds the header tagged TAG_FILTER_GROUP and gives it and each direct child the
            // current sort filter height through applyHeaderHeight. Only the first match is
            // handled.
            for (View view : (List<View>) (List) HomePageFragment.this.listView.getHeaderViews()) {
                if (view.getTag() == HomePageFragment.TAG_FILTER_GROUP) {
                    ViewGroup group = (ViewGroup) view;
                    int height = HomePageFragment.this.sortFilterView.getSortFilterHeight();
                    for (int i = 0; i < group.getChildCount(); i++) {
                        HomePageFragment.this.applyHeaderHeight(group.getChildAt(i), height);
                    }
                    HomePageFragment.this.applyHeaderHeight(group, height);
                    break;
                }
            }
            // An empty result shows the no-shops state, told whether any filter is active.
            // Otherwise the whole feed is replaced, and in both cases the list then jumps to the
            // filter bar.
            List<Shop2> shops = rankedShopResponse.getShops();
            if (CollectionUtils.isEmpty(shops)) {
                HomePageFragment.this.feedAdapter.showNoShops(HomePageFragment.this.filterState.hasAnyFilter());
            } else {
                HomePageFragment.this.feedAdapter.replaceShops(shops);
            }
            HomePageFragment.this.scrollToFilterBar();
        }

        @Override
        protected void b() {
            // Like a(), this calls the base m() rather than an override, then moves the loading
            // layout back under the toolbar's bottom tag view.
            HomePageFragment.super.m();
            HomePageFragment.this.alignLoadingLayout();
        }
    };
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private ServiceLocator.AppLifecycleCallbacks lifecycleCallbacks = new ServiceLocator.SimpleLifecycleCallbacks() {
        private static final int THRESHOLD_MINUTES = 30;

        // The background time is in milliseconds and toMinutes truncates: 1,800,000 ms gives 30
        // and triggers a reload, 1,799,999 ms gives 29 and does nothing. A reload detaches the
        // filter view and runs reloadHomeData.
        public void a(Activity activity, long appBackGroundTime) {
            if (TimeUnit2.MILLISECONDS.toMinutes(appBackGroundTime) >= THRESHOLD_MINUTES) {
                HomePageFragment.this.listView.h(HomePageFragment.this.sortFilterView);
                HomePageFragment.this.reloadHomeData();
            }
        }
    };
    /**
     * Set by ReloadEvent and posted from onResume. It is cleared only by the home request
     * callback's b(), so every resume before then posts it again.
     */
    private Runnable pendingReload;
    /**
     * Shop view holders kept outside the pool. fillRecycledPool pre-creates them and
     * drainRecycledPool adds to them; recycleHolders moves them all into the RecycledViewPool.
     */
    private List<RecyclerView.ViewHolder> recycledHolders = new ArrayList<>(8);

    /**
     * Replaces the view's layout params with new FrameLayout params, -1 being MATCH_PARENT width,
     * and also sets the minimum height so the height holds in either form.
     */
    private void applyHeaderHeight(View view, int height) {
        view.setMinimumHeight(height);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
    }

    /**
     * Places the first feed item, whose adapter index equals the header count, at an offset equal
     * to the sort filter height. With 5 headers and a 120 px bar, item 5 ends up 120 px below the
     * list top.
     */
    private void scrollToFilterBar() {
        this.listView.getRecyclerView().stopScroll();
        ((LinearLayoutManager) this.listView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(this.listView.getHeaderViewsCount(), this.sortFilterView.getSortFilterHeight());
        // The one-pixel nudge is posted to the main handler, so it runs after the pending
        // scroll-to-position layout rather than before it.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                HomePageFragment.this.listView.getRecyclerView().scrollBy(0, 1);
            }
        });
    }

    /**
     * Registers the fragment as a filter parameter listener before any view exists, so
     * a(FilterParams) can run once the sort filter view changes the parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.c(this);
        f.b(this);
        this.filterState.a().a(this);
    }

    protected int getLayoutId() {
        return R.layout.sp_fragment_home_page;
    }

    /**
     * Post-inflation setup. The fragment is registered with SearchTransitionManager twice, once
     * per listener interface, as the casts select the overload.
     */
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        getActivity().setTitle("首页");
        bindHeaderListener();
        initToolbarListeners();
        setToolbarOffset();
        addCartScrollListener();
        SearchTransitionManager.a().a(SearchHeaderAnimator.class, (SearchTransitionManager.TransitionListener) this);
        SearchTransitionManager.a().a(SearchHeaderAnimator.class, (SearchTransitionManager.TransitionStateListener) this);
    }

    private void bindHeaderListener() {
        this.listView.a(this);
    }

    /**
     * Passes minus 80dp converted to pixels. setLoadingMargins uses the same 80dp as a negative
     * top margin.
     */
    private void setToolbarOffset() {
        j().a(-DisplayUtils.a(80.0f));
    }

    /**
     * Undoes the registrations made by initViews, bindDataCallbacks and resetFeed, and tears down
     * the floater manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.unregisterApplicationLifecycleCallbacks(this.lifecycleCallbacks);
        this.homeDataManager.b(this);
        this.locationService.unregister(getContext());
        this.popupManager.destroy();
    }

    /**
     * Unlike loadHomeData, this does not call shopRepository itself: it runs g() and this
     * fragment's l(), then hands the fragment to homeDataManager.a.
     */
    private void reloadHomeData() {
        g();
        l();
        this.homeDataManager.a(this);
    }

    /**
     * The toolbar's hello text and search keywords are set before the emptiness check, so they are
     * filled even when the page falls back to error type 3.
     */
    private void bindHomeResponse() {
        this.homeToolbar.resetScroll();
        g();
        // A missing response is reported to Crashlytics as a Throwable, without throwing, and the
        // method returns before touching the feed.
        if (this.homeResponse == null) {
            Crashlytics.logException(new Throwable("homeResponse is null"));
            p();
            return;
        }
        // Records the banner count. CollectionUtils.size is used here, and the value is 0 when the
        // list is missing.
        TrackUtils.a(this, 153, "banner_num", Integer.valueOf(CollectionUtils.size(this.homeResponse.getBanners())));
        setHotWords(this.homeResponse.getTags());
        this.homeToolbar.setHello(this.homeResponse.getHello());
        this.homeToolbar.setSearchKeyWords(this.homeResponse.getToolbarHotSearchWords());
        // Error type 3 is the code that a(View, int) maps to opening the change-address page.
        if (this.homeResponse.isEmpty()) {
            c(3);
            return;
        }
        refreshHeaders(this.homeResponse);
        // The new banner stays paused unless both v() and isResumed() hold.
        if (!(v() && isResumed())) {
            pauseBanner();
        }
        // Uses only the first FLOATING_AD entrance across all groups. Without one the ad view is
        // set to GONE (8).
        Entrance floating = EntranceViewFactory.findFirstEntrance(this.homeResponse.getEntranceGroups(), EntranceGroup.TemplateType.FLOATING_AD);
        if (floating != null) {
            showFloatingAd(floating);
        } else {
            this.adView.setVisibility(8);
        }
        // The shops title becomes both lastKeyword and the adapter's tracking id, so later paging
        // and filter requests send it too.
        this.lastKeyword = this.homeResponse.getShopsTitle();
        this.feedAdapter.setTrackingId(this.lastKeyword);
        an<RankedShopResponse> shopsCall = this.homeResponse.getShopsResponse();
        // 517 from the shops request means there is nothing to list
        if (this.homeResponse.hasShopItems() || (shopsCall != null && shopsCall.a() == 517)) {
            // Chooses between the no-shops state with listView.k() and replacing the feed with
            // listView.j(). The existing note explains the status value in the condition.
            this.feedAdapter.showNoShops(this.filterState.hasAnyFilter());
            this.listView.k();
        } else {
            this.feedAdapter.replaceShops(this.homeResponse.getShopItems());
            this.listView.j();
        }
        // Returns the list to its first row after the rebuild.
        this.layoutManager.scrollToPositionWithOffset(0, 0);
        EntryStatsHelper.reportEntryStats(this.homeResponse, getActivity().getWindow().getDecorView());
    }

    /**
     * The view is created only once, but the category ids are refreshed from the response on every
     * rebuild.
     */
    private void addSortFilterBar() {
        if (this.sortFilterView == null) {
            this.sortFilterView = new SortFilterView(getContext());
            this.sortFilterView.setFilterParameter(this.filterState);
            this.sortFilterView.setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
                @Override
                public void a() {
                    HomePageFragment.this.scrollToFilterBar();
                }
            });
        }
        this.filterState.setCategoryIds(this.homeResponse.getFilterBar());
        // getParent() is dereferenced right after listView.g, so g must have attached the view;
        // the parent receives the tag that filterCallback looks for.
        this.listView.g(this.sortFilterView);
        ((View) this.sortFilterView.getParent()).setTag(TAG_FILTER_GROUP);
    }

    /**
     * Rebuilds every header from scratch. The filter view is detached first and the banner and
     * notice references are dropped, so stale views are never controlled.
     */
    private void refreshHeaders(HomeApi.HomeData homeData) {
        if (this.sortFilterView != null) {
            this.listView.h(this.sortFilterView);
        }
        this.noticeView = null;
        this.bannerLayout = null;
        // Iterates a copy of the header list, so removing headers during the loop does not change
        // the list being walked.
        Iterator iterator = new CopyOnWriteArrayList<>(this.listView.getHeaderViews()).iterator();
        while (iterator.hasNext()) {
            this.listView.b((View) iterator.next(), false);
        }
        // The display list must accept add. An EXTRA_NEAR_BY_SHOPS entry with null data is
        // appended when the response carries no shop items.
        List entranceGroups = homeData.buildDisplayList();
        if (!homeData.hasShopItems()) {
            entranceGroups.add(new Pair(EntranceGroup.TemplateType.EXTRA_NEAR_BY_SHOPS, null));
        }
        // Views are added in factory order. The banner and notice views are remembered for
        // pauseBanner, resumeBanner and the notice check in loadHomeData.
        List<View> entranceViews = EntranceViewFactory.buildEntranceViews(getActivity(), entranceGroups, homeData.getEntranceGroups());
        int numEntranceViews = CollectionUtils.size(entranceViews);
        for (int i = 0; i < numEntranceViews; i++) {
            View view = entranceViews.get(i);
            this.listView.a(view, false);
            if (view instanceof HomeBannerLayout) {
                this.bannerLayout = (HomeBannerLayout) view;
            } else if (view instanceof SystemNoticeView) {
                this.noticeView = (SystemNoticeView) view;
            }
        }
        // The sort filter bar goes last, below every entrance header.
        if (homeData.hasFilterBar()) {
            addSortFilterBar();
        }
    }

    /**
     * If the first word contains "@", it becomes the placeholder and the rest become categories:
     * ["a@b","x","y"] gives placeholder "a@b" and categories ["x","y"]. Otherwise ["x","y","z"]
     * gives no placeholder and categories ["x","y"]. A null or empty list passes through with no
     * placeholder.
     */
    private void setHotWords(List<HotWord> tags) {
        HotWord placeholder;
        if (CollectionUtils.isNotEmpty(tags)) {
            if (tags.get(0).getWord().contains("@")) {
                placeholder = tags.get(0);
                tags = tags.subList(1, tags.size());
            } else {
                tags = tags.subList(0, tags.size() - 1);
                placeholder = null;
            }
        } else {
            placeholder = null;
        }
        setSearchHint(placeholder);
        this.feedAdapter.setFoodCategories(tags);
    }

    /**
     * A null placeholder clears the toolbar hint and sets the EMPTY tip on the feed header.
     */
    private void setSearchHint(HotWord placeholder) {
        if (placeholder == null) {
            this.homeToolbar.setSearchHintView("");
            this.searchHint = TipMessage.EMPTY;
            this.feedAdapter.setHeader(this.searchHint);
            return;
        }
        String word = placeholder.getWord();
        // The word is read as content@hint: "pizza@Find pizza" shows "Find pizza" with content
        // "pizza". "x@" splits into one part and "a@b@c" into three, so neither changes the
        // previous hint.
        if (!StringUtils2.e(word) && word.contains("@")) {
            String[] words = word.split("@");
            if (words.length == 2) {
                this.homeToolbar.setSearchHintView(words[1]);
                this.searchHint = TipMessage.newInstance().hint(words[1]).content(words[0]).url(placeholder.getUrl());
                this.feedAdapter.setHeader(this.searchHint);
            }
        }
    }

    /**
     * The ad is shown only when both the target URL and the image URL are non-empty; otherwise its
     * view is set to GONE.
     */
    private void showFloatingAd(final Entrance entrance) {
        if (StringUtils2.e(entrance.getUrl()) || StringUtils2.e(entrance.getImageUrl())) {
            this.adView.setVisibility(8);
            return;
        }
        final FloatingAdView.AdData adInfo = new FloatingAdView.AdData(entrance.getImageUrl(), entrance.getUrl());
        // A click routes to the ad's URL and records event 2166 with the entrance title.
        this.adView.a(new FloatingAdView.OnAdClickListener() {
            public void a() {
                UrlRouter3.a(HomePageFragment.this.hostActivity, adInfo.d());
                TrackUtils.a(HomePageFragment.this, 2166, "title", entrance.getTitle());
            }
        }, adInfo);
        this.adView.setTag(R.id.page_view_key, PageTrackParams.a("活动浮层", entrance.getTitle()));
        // Scroll state 0 (idle) calls adView.c() and 1 (dragging) calls adView.b(). Settling
        // leaves the ad as it is.
        this.listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case 0:
                        HomePageFragment.this.adView.c();
                        return;
                    case 1:
                        HomePageFragment.this.adView.b();
                        return;
                    default:
                        return;
                }
            }
        });
        // Records event 2167 with the entrance title once the ad is bound.
        TrackUtils.a(this, 2167, "title", entrance.getTitle());
    }

    /**
     * On idle (0) the cart is scheduled to slide back in, and on drag (1) it slides out. Settling
     * (2) changes nothing.
     */
    private void addCartScrollListener() {
        this.listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case 0:
                        HomePageFragment.this.cartFloatingView.scheduleSlideIn();
                        return;
                    case 1:
                        HomePageFragment.this.cartFloatingView.slideOut();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * The first argument is forwarded as the first request argument. Callers pass
     * homeDataManager.b(), or the keyword from onSearchKeyword. blockScreen decides whether l()
     * runs before the request.
     */
    private void loadHomeData(String lat, boolean blockScreen) {
        boolean requestNotice = true;
        setSortFilterEnabled(true);
        checkRejectedOrders();
        // trackExposure runs before resetFeed, so it reads the adapter's d() before e() is called
        // on it.
        trackExposure();
        resetFeed();
        if (blockScreen) {
            l();
        }
        // The paging state and keyword are reset so that loadMore and filter requests start from
        // this new response.
        this.pageRequest.b();
        this.lastKeyword = "";
        // The notice is not requested again when the current notice view reports a() as true.
        if (this.noticeView != null && this.noticeView.a()) {
            requestNotice = false;
        }
        this.shopRepository.a(lat, this.homeDataManager.d(), this.pageRequest, this.filterState, getWeather(), requestNotice, new ResponseCallback<HomeApi.HomeData>() {
            protected void f() {
                HomePageFragment.this.homeResponse = null;
            }

            // Runs m(), stops the pull-refresh spinner, re-enables the toolbar disabled by
            // pull-refresh or k_, and drops any pending ReloadEvent reload.
            @Override
            protected void b() {
                HomePageFragment.this.m();
                HomePageFragment.this.refreshLayout.setRefreshing(false);
                HomePageFragment.this.homeToolbar.setEnabled(true);
                HomePageFragment.this.pendingReload = null;
            }

            // Rendering is deferred: the refresh layout takes the runnable when its a() is true,
            // otherwise j().a(r) does. The isAdded check skips rendering when the fragment has
            // been detached by the time the runnable runs.
            @Override
            protected void a(HomeApi.HomeData homeData) {
                HomePageFragment.this.homeResponse = homeData;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (HomePageFragment.this.isAdded()) {
                            HomePageFragment.this.renderHome();
                        }
                    }
                };
                if (HomePageFragment.this.refreshLayout.a()) {
                    HomePageFragment.this.refreshLayout.a(r);
                } else {
                    HomePageFragment.this.j().a(r);
                }
            }
        }.a((ContextAware) this).a((Fragment) this));
    }

    /**
     * Order matters: pooled shop holders are taken out before the headers are rebuilt and put back
     * afterwards; delivery status, live refresh images and floaters all read the freshly stored
     * homeResponse.
     */
    private void renderHome() {
        drainRecycledPool();
        bindHomeResponse();
        recycleHolders();
        refreshDeliveryStatus();
        loadLiveImages();
        showPopups();
    }

    /**
     * Floaters are attached to the activity's decor view, not to the list.
     */
    private void showPopups() {
        if (this.homeResponse != null) {
            this.popupManager.bind(this.homeResponse.getFloater(), getContext(), (ViewGroup) getActivity().getWindow().getDecorView());
            this.popupManager.show();
        }
    }

    /**
     * The shop item view type is adapter.h() + 2, which must match drainRecycledPool. Eight
     * holders are created only when none are parked, and the pool limit for that type is raised to
     * 8 so all of them fit.
     */
    private void fillRecycledPool() {
        RecyclerView recyclerView = this.listView.getRecyclerView();
        ListAdapter2 adapter = this.listView.getAdapter();
        int type = adapter.h() + 2;
        if (CollectionUtils.isEmpty(this.recycledHolders)) {
            for (int j = 0; j < 8; j++) {
                this.recycledHolders.add(adapter.createViewHolder(recyclerView, type));
            }
            recyclerView.getRecycledViewPool().setMaxRecycledViews(type, 8);
        }
    }

    /**
     * iterator.remove empties the list while filling the pool, so each holder goes into the pool
     * once.
     */
    private void recycleHolders() {
        RecyclerView recyclerView = this.listView.getRecyclerView();
        Iterator<RecyclerView.ViewHolder> iterator = this.recycledHolders.iterator();
        while (iterator.hasNext()) {
            recyclerView.getRecycledViewPool().putRecycledView(iterator.next());
            iterator.remove();
        }
    }

    // Keeps the pooled shop holders aside while the headers are rebuilt
    private void drainRecycledPool() {
        // The loop takes holders from the pool until getRecycledView returns null, leaving the
        // pool empty for this type.
        int type = this.listView.getAdapter().h() + 2;
        RecyclerView.RecycledViewPool recycledViewPool = this.listView.getRecyclerView().getRecycledViewPool();
        while (true) {
            RecyclerView.ViewHolder holder = recycledViewPool.getRecycledView(type);
            if (holder != null) {
                this.recycledHolders.add(holder);
            } else {
                return;
            }
        }
    }

    /**
     * Runs only when the response has a live transition and no LiveRefreshManager is installed
     * yet. Both images load before the manager is built.
     */
    private void loadLiveImages() {
        if (this.homeResponse != null && this.homeResponse.getLiveTransition() != null && !(this.refreshLayout.getRefreshManager() instanceof LiveRefreshManager)) {
            final RefreshHeaderStyle style = this.homeResponse.getLiveTransition();
            // An error from either load ends the merged stream and onCompleted is not delivered,
            // so setupLiveRefresh runs only when both images arrive; onError leaves the current
            // refresh manager in place.
            Observable.merge(loadBitmap(style.getBackgroundImage()), loadBitmap(style.getForegroundImage())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<String, Bitmap>>() {
                @Override
                public void onCompleted() {
                    HomePageFragment.this.setupLiveRefresh(style);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Pair<String, Bitmap> pair) {
                    // Pairs are matched by URL. If both URLs are equal, both bitmaps go to the
                    // background slot.
                    if (style.getBackgroundImage().equals(pair.first)) {
                        style.setBackgroundBitmap(pair.second);
                    } else {
                        style.setForegroundBitmap(pair.second);
                    }
                }
            });
        }
    }

    /**
     * The single refresh color is applied through all four color setters.
     */
    private void setupLiveRefresh(final RefreshHeaderStyle style) {
        LiveRefreshManager manager = new LiveRefreshManager(getContext());
        manager.a(style.getForegroundBitmap(), style.getBackgroundBitmap());
        manager.j(style.getRefreshColor());
        manager.k(style.getRefreshColor());
        manager.a(style.getRefreshColor());
        manager.i(style.getRefreshColor());
        manager.a(style.getRefreshingText(), style.getDropToRefreshText(), style.getFreeToRefreshText());
        manager.a(style.getLiveText());
        manager.a(new LiveRefreshManager.LiveRefreshListener() {
            public void a() {
                TrackUtils.a(HomePageFragment.this.getActivity(), 3423);
            }

            // Records event 3424, posts LiveRefreshEvent(true) and makes the ad INVISIBLE (4).
            // refreshLiveState reverses the event and the visibility on the next resume.
            public void b() {
                TrackUtils.a(HomePageFragment.this.getActivity(), 3424);
                HomePageFragment.this.f.e(new LiveRefreshEvent(true));
                HomePageFragment.this.adView.setVisibility(4);
            }

            // Opens a web page with the style's target URL and background color, using fade-in and
            // fade-out transitions.
            public void c() {
                Intent intent = new Intent(HomePageFragment.this.hostActivity, AppWebActivity.class);
                intent.putExtra("url", style.getTargetUrl());
                intent.putExtra("bgColor", style.getBackgroundColorStr());
                HomePageFragment.this.hostActivity.startActivity(intent);
                HomePageFragment.this.hostActivity.overridePendingTransition(R.anim.sp_fade_in, R.anim.sp_fade_out);
            }
        });
        this.refreshLayout.setRefreshManager(manager);
    }

    /**
     * The load starts on each subscription. On success the drawable is cast to ImageDrawable, and
     * a recycled bitmap counts as an error. Each result is paired with its URL so the subscriber
     * can tell the two images apart.
     */
    private Observable<Pair<String, Bitmap>> loadBitmap(final String url) {
        return Observable.create(new Observable.OnSubscribe<Pair<String, Bitmap>>() {
            public void call(final Subscriber<? super Pair<String, Bitmap>> subscriber) {
                ImageLoader.a().a(url).e(DisplayUtils.b()).a(new ImageLoadListener() {
                    public void a(String uri, View view, ImageInfo2 info) {
                        subscriber.onError(new RuntimeException());
                        subscriber.onCompleted();
                    }

                    public void a(String uri, View view, Drawable loadedImage) {
                        Bitmap bitmap = ((ImageDrawable) loadedImage).a();
                        if (bitmap.isRecycled()) {
                            subscriber.onError(new RuntimeException());
                        } else {
                            subscriber.onNext(new Pair<>(url, bitmap));
                        }
                        subscriber.onCompleted();
                    }
                }).c();
            }
        });
    }

    /**
     * Builds the same "home" filter request as a(FilterParams), but it sets the page index on
     * pageRequest instead of resetting it, and results are appended through homeCallback.
     */
    private void loadMore(int index) {
        FilterRequest filterRequest = new FilterRequest();
        filterRequest.a(this.filterState.b());
        filterRequest.a("home");
        this.pageRequest.a(index);
        this.shopRepository.a(this.homeDataManager.b(), this.homeDataManager.d(), this.lastKeyword, getWeather(), filterRequest, this.pageRequest, this.homeCallback);
    }

    /**
     * Pauses the banner, calls popupManager.a(true) and disables the filter bar. a() below resumes
     * the banner and calls popupManager.b().
     */
    protected void z() {
        pauseBanner();
        this.popupManager.a(true);
        setSortFilterEnabled(false);
    }

    protected void a() {
        resumeBanner();
        this.popupManager.b();
    }

    /**
     * When the first fully visible row is not row 0, this jumps to the top and records type 0.
     * Otherwise, unless q() reports an error view, it starts a non-blocking reload with the
     * spinner shown and the toolbar disabled until the callback's b().
     */
    @Override
    public void k_() {
        super.k_();
        if (((LinearLayoutManager) this.listView.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0) {
            this.listView.getRecyclerView().scrollToPosition(0);
            this.homeToolbar.resetScroll();
            TrackUtils.a(getActivity(), 104263, "type", Integer.valueOf(0));
        } else if (!q()) {
            this.homeToolbar.resetScroll();
            this.refreshLayout.setRefreshing(true);
            loadHomeData(this.homeDataManager.b(), false);
            this.homeToolbar.setEnabled(false);
        }
    }

    /**
     * Passes feedAdapter.f() to the scroll helper, calls d() on the toolbar behavior and records
     * event 104264.
     */
    @Override
    public void A() {
        super.A();
        this.scrollHelper.a(this.feedAdapter.f());
        this.homeToolbar.getBehavior().d();
        TrackUtils.a(getActivity(), 104264);
    }

    /**
     * The pending reload is posted, not run inline, so it executes after onResume returns.
     * Delivery status is refreshed only once a response exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeBanner();
        this.homeToolbar.getSearchView().setVisibility(0);
        if (this.homeResponse != null) {
            refreshDeliveryStatus();
        }
        if (this.pendingReload != null) {
            MainHandler.handler.post(this.pendingReload);
        }
        checkRejectedOrders();
        refreshLiveState();
        this.popupManager.b();
    }

    /**
     * Refreshes delivery status when the fragment becomes visible again and has data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && this.homeResponse != null) {
            refreshDeliveryStatus();
        }
    }

    /**
     * Undoes the state left by the live refresh listener's b(): the ad becomes VISIBLE (0) again
     * and LiveRefreshEvent(false) is posted.
     */
    private void refreshLiveState() {
        if (this.refreshLayout.getRefreshManager() instanceof LiveRefreshManager) {
            this.adView.setVisibility(0);
            this.f.e(new LiveRefreshEvent(false));
            ((LiveRefreshManager) this.refreshLayout.getRefreshManager()).n();
        }
    }

    void pauseBanner() {
        if (this.bannerLayout != null) {
            this.bannerLayout.a();
        }
    }

    /**
     * Resumes only when v() holds and the banner is still attached to a window.
     */
    void resumeBanner() {
        if (v() && this.bannerLayout != null && ViewCompat.isAttachedToWindow(this.bannerLayout)) {
            this.bannerLayout.b();
        }
    }

    private void initToolbarListeners() {
        // Disables the filter bar, records event 366 with type 0, and starts a search transition
        // carrying the current hint and the search view's a() flag. ClickTracker errors are
        // printed and swallowed, so the click still goes through.
        this.homeToolbar.setSearchClickListener(new SafeClickListener() {
            public void a(View view) {
                HomePageFragment.this.setSortFilterEnabled(false);
                Map<String, Object> map = new HashMap<>(8);
                map.put("type", Integer.valueOf(0));
                map.put("page_title", "首页");
                TrackUtils.a(HomePageFragment.this, 366, map);
                SearchTransitionManager.SearchTransition animator = new SearchHeaderAnimator();
                Intent searchIntent = new Intent(HomePageFragment.this.hostActivity, SearchActivity.class);
                searchIntent.putExtra("search_hint", HomePageFragment.this.searchHint);
                searchIntent.putExtra("is_qr_code_scanner_showed", HomePageFragment.this.homeToolbar.getSearchView().a());
                animator.setIntent(searchIntent);
                SearchTransitionManager.a().a(HomePageFragment.this.hostActivity, animator);
                try {
                    ClickTracker.a(view, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Records event 149 and opens the change-address page. ClickTracker errors are handled the
        // same way as in the search listener.
        this.homeToolbar.setAddressClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtils.a(HomePageFragment.this, 149);
                HomePageFragment.this.openChangeAddress();
                try {
                    ClickTracker.a(view, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing until addSortFilterBar has created the view.
     */
    private void setSortFilterEnabled(boolean enabled) {
        if (this.sortFilterView != null) {
            this.sortFilterView.dispatchBarState(enabled);
        }
    }

    /**
     * The adapter must be set before fillRecycledPool, which reads listView.getAdapter().h().
     */
    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.listView.setLayoutManager(this.layoutManager);
        final RecyclerView recyclerView = this.listView.getRecyclerView();
        // The toolbar offset moves the list and the sticky container by the same x, so they stay
        // aligned.
        this.homeToolbar.getBehavior().a(new ToolbarBehavior.OnOffsetChangedListener() {
            @Override
            public void a(int x, int y) {
                recyclerView.setY((float) x);
                HomePageFragment.this.stickyContainer.setY((float) x);
            }
        });
        // Bottom padding is DisplayUtils.a(activity), plus DisplayUtils.c() when DeviceUtils.b()
        // is true.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), (DeviceUtils.b() ? DisplayUtils.c() : 0) + DisplayUtils.a(getActivity()));
        this.feedAdapter = new HomeFeedAdapter();
        this.feedAdapter.a(new FeedbackAdapter.OnFeedbackChangeListener() {
            @Override
            public void a(int position, boolean feedback) {
                // Positions arrive in list coordinates that include headers: position 7 with 5
                // headers is feed item 2. Feedback true removes the item; false rebinds it with
                // the "feedback" payload.
                int realPosition = position - HomePageFragment.this.listView.getHeaderViewsCount();
                if (feedback) {
                    HomePageFragment.this.feedAdapter.removeItem(realPosition);
                } else {
                    HomePageFragment.this.feedAdapter.notifyItemChanged(realPosition, "feedback");
                }
            }
        });
        this.listView.setAdapter(new ListAdapter2(this.feedAdapter) {
            public boolean a() {
                return d() == 0 && c() == 0;
            }
        });
        FeedbackRecyclerHelper.a(this.listView.getRecyclerView());
        addImageScrollListener();
        initRefreshAndMore();
        fillRecycledPool();
        this.scrollHelper = new HomeScrollHelper(this.listView);
    }

    private void addImageScrollListener() {
        this.listView.getRecyclerView().addOnScrollListener(new ImageScrollListener(this.hostActivity));
    }

    private void initRefreshAndMore() {
        // Pull-to-refresh reloads without blocking the screen and disables the toolbar until the
        // callback's b() re-enables it.
        this.refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            public void a() {
                HomePageFragment.this.loadHomeData(HomePageFragment.this.homeDataManager.b(), false);
                HomePageFragment.this.homeToolbar.setEnabled(false);
            }
        });
        // The page size of 20 matches PAGE_SIZE. Each page index goes to loadMore and records
        // event 162, which requires the context to be an Activity because of the cast.
        this.listView.setOnMoreListener(new PageScrollListener(this.listView, 20) {
            @Override
            public void a(int pageIndex) {
                HomePageFragment.this.loadMore(pageIndex);
                TrackUtils.a((Activity) HomePageFragment.this.getContext(), 162);
            }
        });
    }

    private void initFab() {
        this.fab.attachToRecyclerView(this.listView.getRecyclerView());
        // Quick-return taps reset the toolbar and record event 104263 with type 1, while k_
        // records the same event with type 0.
        this.fab.setOnQuickReturnClickListener(new QuickReturnView.OnQuickReturnClickListener() {
            @Override
            public void a() {
                HomePageFragment.this.homeToolbar.resetScroll();
                TrackUtils.a(HomePageFragment.this.getActivity(), 104263, "type", Integer.valueOf(1));
            }
        });
    }

    private void openChangeAddress() {
        UrlRouter.a(getContext(), "eleme://change_address").b();
    }

    /**
     * Exposure is reported on every pause, as well as before each new load in loadHomeData.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseBanner();
        trackExposure();
        this.feedAdapter.c();
        this.popupManager.a(false);
    }

    /**
     * Skipped while feedAdapter is null, which is the case before initRecyclerView. Reports d()
     * with the location service uuid, fixed 0 and empty-string arguments, and the current
     * lastKeyword.
     */
    private void trackExposure() {
        if (this.feedAdapter != null) {
            this.exposureTracker.trackExposure(this.feedAdapter.d(), this.locationService.getUuid(getContext()), 0, "", "", this.lastKeyword);
        }
    }

    /**
     * The location service is registered again on every load, in addition to the registration in
     * initViews.
     */
    private void resetFeed() {
        if (this.feedAdapter != null) {
            this.feedAdapter.e();
        }
        this.locationService.register(getContext());
    }

    /**
     * Handles actions from the loading and error layout. The codes match those given to c(): 2 and
     * 10 from bindDataCallbacks and 3 from bindHomeResponse, while 1 starts a blocking load. For
     * code 2, the first error button opens the address page (1538) and the second reloads (1539).
     * Other codes or views are ignored.
     */
    public void a(View view, int requestType) {
        switch (requestType) {
            case 1:
                loadHomeData(this.homeDataManager.b(), true);
                return;
            case 2:
                if (view.getId() == R.id.error_notice_button1) {
                    openChangeAddress();
                    TrackUtils.a(this, 1538);
                    return;
                } else if (view.getId() == R.id.error_notice_button2) {
                    reloadHomeData();
                    TrackUtils.a(this, 1539);
                    return;
                } else {
                    return;
                }
            case 3:
                openChangeAddress();
                return;
            case 10:
                reloadHomeData();
                TrackUtils.a(this, 1539);
                return;
            default:
                return;
        }
    }

    /**
     * Resets the toolbar scroll before the base loading state, so the loading layout appears
     * against an unscrolled toolbar.
     */
    @Override
    public void l() {
        this.homeToolbar.resetScroll();
        super.l();
    }

    public void onEvent(HomeFragmentToolbar.ToolbarLayoutEvent event) {
        alignLoadingLayout();
    }

    /**
     * Error state: the base a(errorType, loadingLayout) builds it, the children are pulled up by
     * 80dp, and pull-to-refresh is disabled until g() re-enables it.
     */
    public void c(int errorType) {
        this.homeToolbar.resetScroll();
        a(errorType, this.loadingLayout);
        setLoadingMargins();
        this.refreshLayout.setEnabled(false);
    }

    /**
     * Each child's params are cast to MarginLayoutParams, so every child must carry them. At a
     * density of 3, the margin becomes -240 px.
     */
    private void setLoadingMargins() {
        for (int i = 0; i < this.loadingLayout.getChildCount(); i++) {
            View child = this.loadingLayout.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            layoutParams.topMargin = -DisplayUtils.a(80.0f);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also true while the loading layout contains a view tagged "errorview_tag". k_ uses this to
     * skip tap-to-refresh while an error is shown.
     */
    @Override
    public boolean q() {
        return super.q() || this.loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    public void g() {
        a(this.loadingLayout);
        this.refreshLayout.setEnabled(true);
    }

    private void setToolbarBackground(@Nullable Drawable background) {
        this.homeToolbar.a(background);
    }

    /**
     * Order matters: the list and adapter are built before the first load, which reads feedAdapter
     * and listView. The lifecycle callbacks, exposure tracker and location registration follow.
     */
    protected void initViews(View contentView) {
        initRecyclerView();
        initFab();
        setToolbarBackground(this.toolbarBackground);
        bindDataCallbacks();
        reloadHomeData();
        ServiceLocator.registerApplicationLifecycleCallbacks(this.lifecycleCallbacks);
        this.exposureTracker = new ShopExposureTracker(getActivity());
        this.locationService.register(getContext());
    }

    /**
     * Registers the data, error and request listeners with homeDataManager, then hands over the
     * activity. A network location failure shows error 10, any other failure error 2, and both
     * then call m().
     */
    private void bindDataCallbacks() {
        this.homeDataManager.a(this, this);
        this.homeDataManager.a(this, new UserService2.HomeErrorListener() {
            public void a(LocationFailure locationFailure) {
                if (locationFailure.isNetworkError()) {
                    HomePageFragment.this.c(10);
                } else {
                    HomePageFragment.this.c(2);
                }
                HomePageFragment.this.m();
            }
        });
        this.homeDataManager.a(this, new UserService2.HomeRequestListener() {
            // The toolbar's b() is called only when the location result's b() is true.
            public void a(LocationResult locationResult) {
                if (locationResult.b()) {
                    HomePageFragment.this.homeToolbar.b();
                }
            }
        });
        this.homeDataManager.a(this, getActivity());
    }

    /**
     * Saves the first keyword once, drops the current filter view and parameters, then loads with
     * the keyword as the request's first argument. Afterwards it reports several homeDataManager
     * values to analytics.
     */
    public void onSearchKeyword(String keyword) {
        saveSearchHistory(keyword);
        resetFilter();
        loadHomeData(keyword, true);
        AnalyticsTracker.a(this.homeDataManager.b());
        TrackUtils.c(this.homeDataManager.b());
        TrackUtils.a(this.homeDataManager.d());
        TrackUtils.b(this.homeDataManager.e());
    }

    /**
     * Only the first call on this instance stores the keyword and posts FirstLoadEvent.
     */
    private void saveSearchHistory(String keyword) {
        if (!this.toastShown) {
            this.shopHistory.a(getContext(), keyword);
            this.f.e(new FirstLoadEvent());
            this.toastShown = true;
        }
    }

    /**
     * The old filter view is detached and dropped, so the next addSortFilterBar builds a new one
     * bound to the new FilterParams, which gets this fragment registered again.
     */
    private void resetFilter() {
        this.listView.h(this.sortFilterView);
        this.sortFilterView = null;
        this.filterState = new FilterParams();
        this.filterState.a().a(this);
    }

    /**
     * The delay is read in seconds from config: 0 or below refreshes immediately, while 3 posts
     * the refresh after 3000 ms.
     */
    public void onEvent(DeliveryStatusEvent event) {
        int delay = ShoppingConfig.getInt("homeview_deliveryingStatus_query_delay", 0);
        if (delay <= 0) {
            refreshDeliveryStatus();
        } else {
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePageFragment.this.refreshDeliveryStatus();
                }
            }, (long) (delay * 1000));
        }
    }

    /**
     * Only stores the reload. onResume posts it, and the next home request's b() clears it.
     */
    public void onEvent(ReloadEvent event) {
        this.pendingReload = new Runnable() {
            @Override
            public void run() {
                HomePageFragment.this.loadHomeData(HomePageFragment.this.homeDataManager.b(), true);
            }
        };
    }

    /**
     * Loads recommendations only when event.a() is non-empty and loginSession.b() is true, using
     * event.a() as the shop id.
     */
    public void onEvent(NoticeEvent event) {
        if (!TextUtils.isEmpty(event.a()) && this.loginSession.b()) {
            loadRecommendations(event.a());
        }
    }

    public void onEvent(ToolbarBackgroundEvent event) {
        this.toolbarBackground = event.a();
        setToolbarBackground(this.toolbarBackground);
    }

    public void onEvent(LocationChangedEvent event) {
        loadHomeData(this.homeDataManager.b(), true);
    }

    public void onEvent(AddressChangedEvent event) {
        loadHomeData(this.homeDataManager.b(), true);
    }

    public void onEvent(EmptyEvent2 event) {
        if (this.rejectedAlert != null) {
            this.rejectedAlert.showNextHint();
        }
    }

    public void onEvent(MarkerEvent event) {
        this.filterState.l();
    }

    /**
     * Requests recommendations only when the cart holds food from this shop, the shop is in the
     * feed, and it has none yet. A non-empty result is stored on the shop and that row is rebound
     * with the list as payload.
     */
    private void loadRecommendations(final String shopId) {
        if (this.cartManager.a(shopId).quantityOfAllFoods() > 0 && this.feedAdapter != null) {
            final Pair<Shop2, Integer> pair = this.feedAdapter.a(shopId);
            if (pair != null && !CollectionUtils.isNotEmpty(pair.first.getRecommendations())) {
                this.shopRepository.b(shopId, (List) null, (ToastCallback) new ToastCallback<List<Recommendation>>(this) {
                    @Override
                    protected void a(List<Recommendation> list) {
                        if (!CollectionUtils.isEmpty(list)) {
                            pair.first.setRecommendations(list);
                            HomePageFragment.this.feedAdapter.notifyItemChanged(pair.second.intValue(), list);
                        }
                    }
                });
            }
        }
    }

    /**
     * Null status is used when the request's f() fires or when the login and homeDataManager.f()
     * checks fail.
     */
    private void setToolbarInfo(@Nullable OrderDeliveryStatus deliveryStatus) {
        this.homeToolbar.a(deliveryStatus, getTopShopBanner(), getWeather());
    }

    /**
     * Null before any response or after a failed load cleared homeResponse.
     */
    private ShopBanner getTopShopBanner() {
        return this.homeResponse == null ? null : this.homeResponse.getRetailEntry();
    }

    private Weather getWeather() {
        return this.homeResponse == null ? null : this.homeResponse.getWeather();
    }

    /**
     * Runs only when loginSession.d() is false. The alert queue is created on the first response
     * and collects the cancelled orders as hints.
     */
    private void checkRejectedOrders() {
        if (!this.loginSession.d()) {
            this.shopRepository.a(new ToastCallback<List<OrderApi.CancelledOrder>>(this) {
                @Override
                protected void a(List<OrderApi.CancelledOrder> cancelledOrders) {
                    super.a(cancelledOrders);
                    if (HomePageFragment.this.rejectedAlert == null) {
                        HomePageFragment.this.rejectedAlert = new OrderGotRejectedAlert.RejectedAlertQueue(HomePageFragment.this.getActivity());
                    }
                    HomePageFragment.this.rejectedAlert.enqueueHints(cancelledOrders);
                }
            });
        }
    }

    /**
     * Asks for delivery status only when loginSession.b() and homeDataManager.f() are both true.
     * The callback's i() override returns false.
     */
    private void refreshDeliveryStatus() {
        if (this.loginSession.b() && this.homeDataManager.f()) {
            this.shopRepository.a((Callback2) new ToastCallback<OrderDeliveryStatus>(this) {
                @Override
                protected void f() {
                    HomePageFragment.this.setToolbarInfo(null);
                }

                @Override
                protected boolean i() {
                    return false;
                }

                @Override
                protected void a(OrderDeliveryStatus orderDeliveryStatus) {
                    HomePageFragment.this.setToolbarInfo(orderDeliveryStatus);
                }
            });
        } else {
            setToolbarInfo(null);
        }
    }

    /**
     * Hides the toolbar search view (INVISIBLE, 4) for the transition. C() shows it again
     * (VISIBLE, 0).
     */
    @Override
    public void O_() {
        this.homeToolbar.getSearchView().setVisibility(4);
    }

    @Override
    public void C() {
        this.homeToolbar.getSearchView().setVisibility(0);
    }

    /**
     * Window y of the search view minus DisplayUtils.c(), or minus twice that when DeviceUtils.b()
     * is false. With y=200 and c()=60, this gives 140 or 80.
     */
    @Override
    public int D() {
        int[] location = new int[2];
        this.homeToolbar.getSearchView().getLocationInWindow(location);
        return location[1] - (DeviceUtils.b() ? DisplayUtils.c() : DisplayUtils.c() * 2);
    }

    /**
     * Index 0 is the search view's window x. Index 1 is DisplayUtils.a() minus the view's right
     * edge: x=40, width 600 and a()=1080 give 440.
     */
    @Override
    @Size(2)
    public int[] E() {
        int[] loc = new int[2];
        this.homeToolbar.getSearchView().getLocationInWindow(loc);
        loc[1] = DisplayUtils.a() - (loc[0] + this.homeToolbar.getSearchView().getMeasuredWidth());
        return loc;
    }

    @Override
    public int F() {
        return this.homeToolbar.getToolbarDrawHeight();
    }

    /**
     * Puts the loading layout's top at the top of the toolbar's bottom tag view. This runs on
     * toolbar layout events and when a filter request ends.
     */
    private void alignLoadingLayout() {
        this.loadingLayout.setY((float) this.homeToolbar.getBottomTagView().getTop());
    }

    /**
     * Builds the request from this.filterState rather than the argument. c() is called on the
     * previous call handle and on the adapter, paging restarts from a fresh first page, and
     * results come back through filterCallback.
     */
    @Override
    public void a(FilterParams filterParams) {
        if (this.filterCall != null) {
            this.filterCall.c();
        }
        this.feedAdapter.c();
        FilterRequest request = new FilterRequest();
        request.a(this.filterState.b());
        request.a("home");
        this.pageRequest.b();
        this.filterCall = this.shopRepository.a(this.homeDataManager.b(), this.homeDataManager.d(), this.lastKeyword, getWeather(), request, this.pageRequest, this.filterCallback);
    }
}
