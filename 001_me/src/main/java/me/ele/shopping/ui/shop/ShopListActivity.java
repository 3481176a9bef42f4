/*
 * A paged shop list that loads pages from CheapFoodService using the current filter, page offset
 * and server page token, then shows them in a sticky-header RecyclerView. onCreate wires the list,
 * filter header, empty view and floating cart, then calls loadShops. loadShops either waits for a
 * location fix first or fetches directly, and stores categories, token and entrance groups before
 * showShops renders them. The first page rebuilds the entrance headers and replaces the adapter
 * contents, while later pages are appended. Pull-to-refresh, a filter change and a location
 * success all reset pageRequest and pageToken before reloading, and exposure tracking runs on
 * pause and before each first-page rebind.
 */
package me.ele.shopping.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.ActionRouter;
import me.ele.CheapFoodService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.EventTracker;
import me.ele.Extra;
import me.ele.LocationFailedEvent;
import me.ele.LocationProvider;
import me.ele.LocationSuccessEvent;
import me.ele.PageRequest;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.shopping.biz.model.ShopCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.ShopListResult;
import me.ele.StringUtils;
import me.ele.TrackHelper;
import me.ele.base.image.ImageLoadScrollListener;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.components.recyclerview.HeaderFooterAdapter;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.ShopLifecycle;
import me.ele.shopping.ui.holderfeedback.HolderFeedback;
import me.ele.shopping.ui.holderfeedback.listener.FeedbackListener;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.home.cell.entrance.FavorableView;
import me.ele.shopping.ui.shop.filter.FilterParams;
import me.ele.shopping.ui.shop.filter.ShopFilterHeaderView;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoadMoreListener;
import me.ele.shopping.widget.QuickReturnView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShopListActivity extends BaseActionBarActivity implements ShopFilterHeaderView.OnCategoryTitleChangedListener, ShopFilterHeaderView.OnFilterParamsListener {

    @Inject
    @Extra(value = "target_name")
    @Nullable
    protected String targetName;

    @Inject
    @Extra(value = TARGET)
    @Nullable
    protected ShopFilterModel shopFilterModel;

    @Inject
    @Extra(value = SEARCH_SOURCE)
    @Nullable
    protected int searchSource;

    @Inject
    @Extra(value = ENTRY_ID)
    @Nullable
    protected String entryId;

    /**
     * Chooses the exposure code in trackShopList (1 gives 7, any other value gives 2) and is
     * passed to both the adapter and every fetch.
     */
    @Inject
    @Extra(value = BUSINESS_FLAG)
    protected int businessFlag;

    @Inject
    protected CheapFoodService cheapFoodService;
    /**
     * Set from each successful response and read by showShops only when the first page is
     * rendered. A null value makes the adapter clear its categories.
     */
    @Nullable
    private List<ShopCategory> categories;
    private TrackHelper trackHelper;

    @Inject
    protected ShopLifecycle shopLifecycle;
    protected ShopListAdapter adapter;

    /**
     * Overwritten by every successful response; bindEntranceGroups reads it when a first page is
     * shown.
     */
    @Nullable
    private List<EntranceGroup> entranceGroups;
    private ShopListTopEntranceView topEntranceView;
    private BannerEntranceView bannerEntranceView;

    @BindView(me.ele.shopping.R.id.action_mode_bar)
    protected EMStickyRecyclerView listView;
    /**
     * The params sent with each fetch. They come from the filter header at start-up and are
     * replaced in onFilterParamChanged.
     */
    protected FilterParams filterParams;
    /**
     * A copy taken once in initFilterHeader, so later filter changes can be compared against the
     * starting filter.
     */
    protected FilterParams initialFilterParams;

    @Inject
    protected LocationProvider locationProvider;

    @BindView(me.ele.R.id.remark_scollView)
    protected EMSwipeRefreshLayout refreshLayout;

    @BindView(me.ele.shopping.R.id.cou_yi_cou)
    protected RecyclerViewScrollBar scrollBar;

    @BindView(me.ele.shopping.R.id.decor_content_parent)
    protected QuickReturnView quickReturnView;
    private FavorableView favorableView;
    private ShopFilterHeaderView filterHeaderView;
    private View emptyView;
    private View spacerView;

    @BindView(me.ele.shopping.R.id.scrollable)
    protected CartFloatingView cartFloatingView;

    @BindView(me.ele.R.id.restaurant_infor_icons)
    protected ContentLoadingLayout loadingLayout;
    /**
     * The 20 here is the same count that showShops uses to decide whether another page exists and
     * that LoadMoreListener receives. The offset grows in onLoadMore and is reset to the first
     * page on refresh, filter change or location success.
     */
    private PageRequest pageRequest = new PageRequest(20, 0);
    /**
     * Empty until the first response arrives, and set back to empty whenever paging restarts, so a
     * fresh first page is requested without a continuation token.
     */
    protected String pageToken = "";
    /**
     * A holder that is never attached to the list. updateSpacer binds each shop into it only to
     * measure row heights.
     */
    private ShopViewHolder measureHolder;
    public static final String TARGET = "target";
    public static final String TARGET_NAME = "target_name";
    public static final String ENTRY_ID = "entry_id";
    public static final String SEARCH_SOURCE = "search_source";
    public static final String BUSINESS_FLAG = "business_flag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fallback rule as onCategoryTitleChanged: an empty target name gives the
        // nearby-shops title.
        setTitle(TextUtils.isEmpty(this.targetName) ? getString(me.ele.shopping.R.string.sp_shops_nearby) : this.targetName);
        setContentView(me.ele.shopping.R.layout.sp_activity_shop_list);
        this.trackHelper = new TrackHelper(this);
        // Starts the session whose id trackShopList reports; onDestroy ends it and resetForRefresh
        // restarts it.
        this.shopLifecycle.startSession(this);
        // initListView must run before loadShops, because it creates the adapter and, through
        // initFilterHeader, sets filterParams and initialFilterParams, which the fetch and its
        // onFinish read.
        initListView();
        initCartFloating();
        loadShops(false);
    }

    private void initCartFloating() {
        // 0 is View.VISIBLE.
        this.cartFloatingView.setVisibility(0);
        int originalGap = DisplayUtils.dp2px(15.0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.cartFloatingView.getLayoutParams();
        // The bottom margin leaves room for the quick-return button. With 15dp = 45px and a 120px
        // drawable, it is 45*2 + 120 = 210px, and the translate offset below is 120 + 45 = 165px.
        params.setMargins(originalGap, originalGap, originalGap, (originalGap * 2) + this.quickReturnView.getDrawable().getIntrinsicHeight());
        this.cartFloatingView.setLayoutParams(params);
        this.cartFloatingView.setTranslateYOffset(this.quickReturnView.getDrawable().getIntrinsicHeight() + originalGap);
        this.cartFloatingView.attachToRecyclerView(this.listView.getRecyclerView());
        this.quickReturnView.setOnQuickReturnClickListener(new QuickReturnView.OnQuickReturnClickListener() {
            @Override
            public void onQuickReturnClick() {
                ShopListActivity.this.cartFloatingView.show(true);
            }
        });
    }

    private void loadShops(final boolean isRefresh) {
        // The full-screen loader appears only for a first page that is not a pull-to-refresh,
        // since the refresh layout already shows its own spinner.
        if (this.pageRequest.isFirstPage() && !isRefresh) {
            this.loadingLayout.showLoading();
        }
        // Without a location the fetch is skipped; locateAndLoad calls loadShops again once a
        // location arrives.
        if (isLocationMissing()) {
            locateAndLoad();
        } else {
            this.cheapFoodService.fetchShops(false, this.pageToken, this.filterParams, this.pageRequest, this.businessFlag, this.entryId, null, null, new ResponseCallback<ShopListResult.ShopListPage>() {
                @Override
                protected void onSuccess(final ShopListResult.ShopListPage page) {
                    // These fields are stored before showShops runs, because the first-page path
                    // reads categories, entranceGroups and pageToken from them rather than from
                    // the page.
                    ShopListActivity.this.categories = page.getCategories();
                    ShopListActivity.this.pageToken = page.getPageToken();
                    ShopListActivity.this.entranceGroups = page.getEntranceGroups();
                    // While the refresh animation is still running, rendering waits until it
                    // finishes.
                    if (ShopListActivity.this.refreshLayout.isRefreshRunning()) {
                        ShopListActivity.this.refreshLayout.runAfterRefresh(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                ShopListActivity.this.showShops(page.getShops());
                            }
                        });
                    } else {
                        ShopListActivity.this.showShops(page.getShops());
                    }
                }

                @Override
                protected void onFailure() {
                    // Only a failed first page switches to the empty view; a failed later page
                    // keeps the shops already shown.
                    if (ShopListActivity.this.pageRequest.isFirstPage()) {
                        ShopListActivity.this.showEmptyState();
                    }
                }

                @Override
                protected void onFinish() {
                    // Runs after success or failure, clearing every loading indicator.
                    ShopListActivity.this.finishLoading();
                    // Only the number of filter params is compared with the starting filter. When
                    // the counts differ on a first page, the list jumps to the last header
                    // position, clamped to 0 when there are no headers.
                    if (ShopListActivity.this.pageRequest.isFirstPage() && CollectionUtils.size(ShopListActivity.this.filterHeaderView.getFilterParams().getParams()) != CollectionUtils.size(ShopListActivity.this.initialFilterParams.getParams())) {
                        ShopListActivity.this.listView.getRecyclerView().scrollToPosition(Math.max(ShopListActivity.this.listView.getHeaderViewsCount() - 1, 0));
                    }
                }
            });
        }
    }

    public View createDivider() {
        View v = new View(this);
        // -1 is MATCH_PARENT, so the divider spans the width and is 10dp tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, DisplayUtils.dp2px(10.0f));
        v.setLayoutParams(layoutParams);
        v.setBackgroundColor(ResourceUtils2.getColor(me.ele.shopping.R.color.gray_bg));
        return v;
    }

    private void bindEntranceGroups() {
        // Three separate passes fix the header order regardless of the order of groups in the
        // response: banners first, then secondary-food entrances, then supermarket or fresh
        // favorable groups.
        if (this.entranceGroups != null) {
            for (EntranceGroup group : this.entranceGroups) {
                if (group.getTemplate() == EntranceGroup.Template.SUPERMARKET_BANNER || group.getTemplate() == EntranceGroup.Template.FRESH_BANNER) {
                    addBannerEntrances(group.getEntrances());
                }
            }
            for (EntranceGroup group2 : this.entranceGroups) {
                if (group2.getTemplate() == EntranceGroup.Template.SECONDARY_FOOD_TEMPLATE) {
                    addTopEntrances(group2.getEntrances());
                }
            }
            for (EntranceGroup group3 : this.entranceGroups) {
                if (group3.getTemplate() == EntranceGroup.Template.SUPERMARKET || group3.getTemplate() == EntranceGroup.Template.FRESH) {
                    addFavorableEntrance(group3);
                }
            }
        }
    }

    private void addBannerEntrances(List<Entrance> entrances) {
        if (this.bannerEntranceView == null) {
            this.bannerEntranceView = new BannerEntranceView(this);
        }
        this.bannerEntranceView.setEntrances(entrances);
        // A divider is added only when addHeaderView returns true for the entrance view.
        if (this.listView.addHeaderView(this.bannerEntranceView)) {
            this.listView.addHeaderView(createDivider());
        }
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(me.ele.shopping.R.menu.sp_shop_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == me.ele.shopping.R.id.action_search) {
            // The search page receives the same target name, search source and entry id this
            // screen was opened with.
            ActionRouter.build(this, "eleme://search").put(TARGET_NAME, this.targetName).put(SEARCH_SOURCE, Integer.valueOf(this.searchSource)).put(ENTRY_ID, this.entryId).navigate();
            ArrayMap<String, Object> extras = new ArrayMap<>(2);
            extras.put("type", 2);
            extras.put("page_title", this.targetName);
            EventTracker.track(getActivity(), 366, extras);
        }
        // Returns true for every item, so the base class never handles any menu item.
        return true;
    }

    private void addTopEntrances(List<Entrance> entrances) {
        if (this.topEntranceView == null) {
            this.topEntranceView = new ShopListTopEntranceView(this);
        }
        this.topEntranceView.setEntrances(entrances);
        if (this.listView.addHeaderView(this.topEntranceView)) {
            this.listView.addHeaderView(createDivider());
        }
        // Each call reports the titles of the given entrances to event 3634, including calls where
        // the header view was already present.
        List<String> entranceNames = new ArrayList<>();
        for (int i = 0; i < entrances.size(); i++) {
            entranceNames.add(entrances.get(i).getTitle());
        }
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("names", entranceNames);
        EventTracker.track(this, 3634, trackParams);
    }

    private void addFavorableEntrance(EntranceGroup entranceGroup) {
        // The view is created even when the group turns out not to be displayable; it is bound and
        // added only when isDisplayable accepts the entrances.
        if (this.favorableView == null) {
            this.favorableView = new FavorableView(this);
        }
        if (FavorableView.isDisplayable(entranceGroup.getEntrances())) {
            this.favorableView.bind(entranceGroup);
            if (this.listView.addHeaderView(this.favorableView)) {
                this.listView.addHeaderView(createDivider());
            }
        }
    }

    private void removeFilterHeader() {
        this.listView.removeStickyHeaderView(this.filterHeaderView);
    }

    private void addFilterHeader() {
        this.listView.addStickyHeaderView(this.filterHeaderView);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // A back press first closes an open filter popup; only when none was showing does the
        // activity finish. super.onBackPressed is not called.
        if (!isFilterOpen()) {
            finish();
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Called only for its side effect of dismissing the popup; the result is ignored.
        isFilterOpen();
        // Reports the rows seen so far before the activity leaves the foreground.
        trackShopList();
        pauseBanner();
        if (this.adapter != null) {
            this.adapter.pause();
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        resumeBanner();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        this.locationProvider.unregister(this);
        this.shopLifecycle.endSession(this);
    }

    private void pauseBanner() {
        if (this.bannerEntranceView != null) {
            this.bannerEntranceView.stopAutoScroll();
        }
    }

    private void resumeBanner() {
        // Auto-scroll restarts only when the banner is attached to a window, so a banner that was
        // never added to the list stays idle.
        if (this.bannerEntranceView != null && ViewCompat.isAttachedToWindow(this.bannerEntranceView)) {
            this.bannerEntranceView.startAutoScroll();
        }
    }

    private void trackShopList() {
        if (this.adapter != null) {
            String orderWay = null;
            if (this.filterHeaderView != null) {
                orderWay = this.filterHeaderView.getSortType();
            }
            // A business flag of 1 reports exposure with code 7; every other value uses code 2.
            // The sort type is sent only once the filter header exists.
            if (1 == this.businessFlag) {
                this.trackHelper.trackExposure(this.adapter.getExposureData(), this.shopLifecycle.getSessionId(this), 7, orderWay, "", this.pageToken);
            } else {
                this.trackHelper.trackExposure(this.adapter.getExposureData(), this.shopLifecycle.getSessionId(this), 2, orderWay, "", this.pageToken);
            }
        }
    }

    /**
     * Clears collected exposure and starts a new session, so the next report covers only the list
     * shown after this point.
     */
    private void resetForRefresh() {
        if (this.adapter != null) {
            this.adapter.resetExposure();
        }
        this.shopLifecycle.startSession(this);
    }

    // Dismisses the filter popup if it is showing; returns whether it was.
    private boolean isFilterOpen() {
        return this.filterHeaderView != null && this.filterHeaderView.dismissPopupIfShowing();
    }

    private void initFilterHeader() {
        this.filterHeaderView = new ShopFilterHeaderView(this);
        this.filterHeaderView.setOnFilterParamChangedListener(this);
        this.filterHeaderView.setOnFilterCategoryTitleChangedListener(this);
        this.filterHeaderView.setShopFilterModel(this.shopFilterModel);
        this.filterParams = this.filterHeaderView.getFilterParams();
        // The copy keeps the starting filter even when filterParams is later replaced.
        this.initialFilterParams = new FilterParams(this.filterParams);
        this.filterHeaderView.setTabClickListener(new ShopFilterHeaderView.OnTabClickListener() {
            @Override
            public void onTabClick(View clickedTab) {
                // When the header is already pinned, the popup opens at once, but not while a
                // refresh runs.
                if (ShopListActivity.this.listView.isStickyHeaderPinned(ShopListActivity.this.filterHeaderView)) {
                    if (!ShopListActivity.this.refreshLayout.isRefreshRunning()) {
                        ShopListActivity.this.filterHeaderView.showFilterPopup();
                        return;
                    }
                    return;
                }
                // Scroll the filter header to the top first, then open the popup.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override // rx.functions.Action1
                    public void call(Subscriber<? super Void> subscriber) {
                        scrollAndEmit(subscriber);
                    }

                    public void scrollAndEmit(Subscriber<? super Void> subscriber) {
                        ShopListActivity.this.scrollToFilterHeader();
                        subscriber.onNext(null);
                    }
                }).delay(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    public void onScrolled(Void aVoid) {
                        if (ShopListActivity.this.filterHeaderView != null) {
                            ShopListActivity.this.filterHeaderView.showFilterPopup();
                        }
                    }

                    @Override // rx.functions.Action1
                    public void call(Void r1) {
                        onScrolled(r1);
                    }
                }, new Action1<Throwable>() {
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override // rx.functions.Action1
                    public void call(Throwable th) {
                        onError(th);
                    }
                });
            }
        });
    }

    private void initListView() {
        initAdapter();
        this.listView.setAdapter(new HeaderFooterAdapter(this.adapter) {
            @Override
            public boolean isFooterEnabled() {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.listView.setLayoutManager(layoutManager);
        // Created with the page token as it is at this point, which is empty because no page has
        // loaded yet.
        this.measureHolder = ShopViewHolder.create(this.listView.getRecyclerView(), ShopViewHolder.ShopViewType.SHOP_LIST, this.pageToken);
        this.listView.getRecyclerView().addOnScrollListener(new ImageLoadScrollListener(this));
        this.listView.setOnMoreListener(new LoadMoreListener(this.listView, 20) {
            @Override
            public void onLoadMore(int itemCount) {
                // The next offset is the number of items already loaded, so after one full page of
                // 20 the next request starts at 20. pageToken is kept so the server can continue
                // the same result.
                ShopListActivity.this.pageRequest.setOffset(itemCount);
                ShopListActivity.this.loadShops(false);
            }
        });
        this.listView.setItemsLeftToLoadMore(2);
        this.refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                ShopListActivity.this.pageRequest.reset();
                ShopListActivity.this.pageToken = "";
                // true suppresses the full-screen loader in loadShops.
                ShopListActivity.this.loadShops(true);
            }
        });
        HolderFeedback.attachToRecyclerView(this.listView.getRecyclerView());
        this.scrollBar.attachToRecyclerView(this.listView.getRecyclerView());
        this.quickReturnView.attachToRecyclerView(this.listView.getRecyclerView());
        // 40dp is kept free at the top: it becomes the loading layout's top margin and is
        // subtracted from the empty view's height.
        int i = DisplayUtils.dp2px(40.0f);
        initFilterHeader();
        this.loadingLayout.setTopMargin(i);
        this.emptyView = new NoFilteredShopsView(this);
        this.emptyView.setClickable(true);
        FrameLayout frame = new FrameLayout(this);
        // For example, with a 1920px screen, a 72px status bar and 40dp = 120px, the empty view is
        // 1728px tall.
        int availableHeight = (DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(this)) - i;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), availableHeight);
        this.emptyView.setLayoutParams(layoutParams);
        frame.addView(this.emptyView);
        // 8 is View.GONE; showEmptyState reveals the view and showShops hides it again.
        this.emptyView.setVisibility(8);
        this.listView.addFooterView(frame);
        this.emptyView.findViewById(me.ele.shopping.R.id.error_notice_button1).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                EventTracker.track(ShopListActivity.this.getActivity(), 663);
                // Re-applies the current filter from the empty state.
                ShopListActivity.this.filterHeaderView.applyFilter();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAdapter() {
        this.adapter = new ShopListAdapter(this, this.businessFlag);
        this.adapter.setFeedbackListener(new FeedbackListener() {
            @Override
            public void onFeedback(int position, boolean itemRemoved) {
                // Feedback positions count the header views, while the adapter counts only shops.
                // With 3 headers, position 5 becomes adapter index 2.
                int adapterPosition = position - ShopListActivity.this.listView.getHeaderViewsCount();
                if (itemRemoved) {
                    ShopListActivity.this.adapter.removeItem(adapterPosition);
                } else {
                    // The "feedback" payload lets the row update in part instead of rebinding
                    // fully.
                    ShopListActivity.this.adapter.notifyItemChanged(adapterPosition, "feedback");
                }
            }
        });
    }

    // Pads the list so the filter header can be scrolled to the top even when few shops are shown.
    private void updateSpacer() {
        if (this.spacerView == null) {
            this.spacerView = new View(this);
            this.spacerView.setClickable(true);
        }
        // Any previous spacer is removed first, so it is never added twice. When the shops fill
        // the space, the early return leaves no spacer at all.
        this.listView.removeFooterView(this.spacerView);
        // For example, a 1600px list with a 120px header and two 300px rows leaves a spacer of
        // 1600 - 120 - 600 = 880px.
        int availableHeight = this.listView.getHeight() - this.filterHeaderView.getHeight();
        List<Shop2> tmpShops = this.adapter.getShops();
        int shopCount = CollectionUtils.size(tmpShops);
        for (int i = 0; i < shopCount; i++) {
            this.measureHolder.bind(tmpShops.get(i), -1);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            this.measureHolder.itemView.measure(0, 0);
            availableHeight -= this.measureHolder.itemView.getMeasuredHeight();
            if (availableHeight <= 0) {
                return;
            }
        }
        this.spacerView.setMinimumHeight(availableHeight);
        this.listView.addFooterView(this.spacerView);
    }

    private boolean isLocationMissing() {
        return !this.locationProvider.hasLocation();
    }

    private void locateAndLoad() {
        // The activity is registered here and unregistered in onDestroy.
        this.locationProvider.register(this);
        this.locationProvider.addSuccessListener(this, new LocationProvider.LocationListener() {
            @Override
            public void onLocationSuccess(LocationSuccessEvent locationSuccessEvent) {
                // A location success always restarts paging from the first page without a token.
                ShopListActivity.this.pageRequest.reset();
                ShopListActivity.this.pageToken = "";
                ShopListActivity.this.loadShops(false);
            }
        });
        this.locationProvider.addErrorListener(this, new LocationProvider.LocationErrorListener() {
            @Override
            public void onLocationFailed(LocationFailedEvent locationFailedEvent) {
                // Clears the loader shown by loadShops, because no fetch will follow to do it.
                ShopListActivity.this.finishLoading();
                NaiveToast.makeText(ShopListActivity.this.getContext(), "定位失败，请重试", 3500).show();
            }
        });
    }

    private void showShops(List<Shop2> shops) {
        // Fewer than a full page means there is nothing more to load.
        if (CollectionUtils.size(shops) < 20) {
            this.listView.disableLoadMore();
        } else {
            this.listView.enableLoadMore();
        }
        // Later pages are only appended; the headers, categories and empty view stay as the first
        // page left them.
        if (!this.pageRequest.isFirstPage()) {
            this.adapter.addShops(shops);
        } else if (CollectionUtils.isEmpty(shops)) {
            showEmptyState();
        } else {
            if (this.categories != null) {
                this.adapter.setCategories(this.categories);
            } else {
                this.adapter.clearCategories();
            }
            // The filter header is added as a sticky header before the entrance headers are bound
            // and removed again right after.
            addFilterHeader();
            bindEntranceGroups();
            removeFilterHeader();
            // Reports exposure for the list about to be replaced, then resetForRefresh starts a
            // fresh session for the new one.
            trackShopList();
            resetForRefresh();
            this.adapter.setPageToken(this.pageToken);
            this.adapter.setShops(shops);
            this.emptyView.setVisibility(8);
            // Runs after setShops, because it measures the shops now held by the adapter.
            updateSpacer();
        }
    }

    private void finishLoading() {
        // Clears every indicator, whichever kind of load was running; both fetch completion and
        // location failure call it.
        this.listView.finishLoadMore();
        this.listView.hideProgress();
        this.refreshLayout.setRefreshing(false);
        this.loadingLayout.hideLoading();
    }

    private void showEmptyState() {
        removeFilterHeader();
        this.listView.disableLoadMore();
        // Clears the adapter so no rows from an earlier list stay under the empty view; 0 below is
        // View.VISIBLE.
        this.adapter.setShops((List<Shop2>) null);
        this.emptyView.setVisibility(0);
    }

    /**
     * Scrolls so the last header's top lines up with the list top. The cast relies on the
     * LinearLayoutManager set in initListView.
     */
    private void scrollToFilterHeader() {
        ((LinearLayoutManager) this.listView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(this.listView.getHeaderViewsCount() - 1, 0);
    }

    // Compares the current filter with the one the page started with, ignoring order.
    private boolean isSameFilter() {
        // Values are grouped per key on both sides, and the filters match when every old key holds
        // the same number of values and each old value appears under that key in the new filter.
        // For example, {sort=1, cat=5} matches {cat=5, sort=1}.
        if (CollectionUtils.size(this.filterParams.getParams()) != CollectionUtils.size(this.initialFilterParams.getParams())) {
            return false;
        }
        Map<Object, List<Object>> oldFilters = new ArrayMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) this.initialFilterParams.getParams()).entrySet()) {
            List<Object> list = oldFilters.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(entry.getValue());
            oldFilters.put(entry.getKey(), list);
        }
        Map<Object, List<Object>> newFilters = new ArrayMap<>();
        for (Map.Entry<?, ?> entry2 : ((Map<?, ?>) this.filterParams.getParams()).entrySet()) {
            List<Object> list2 = newFilters.get(entry2.getKey());
            if (list2 == null) {
                list2 = new ArrayList<>();
            }
            list2.add(entry2.getValue());
            newFilters.put(entry2.getKey(), list2);
        }
        if (oldFilters.size() != newFilters.size()) {
            return false;
        }
        for (Map.Entry<Object, List<Object>> entry3 : oldFilters.entrySet()) {
            List<Object> old = entry3.getValue();
            List<Object> list3 = newFilters.get(entry3.getKey());
            if (list3 == null) {
                return false;
            }
            if (old.size() != list3.size()) {
                return false;
            }
            for (Object v : old) {
                if (!list3.contains(v)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onFilterParamChanged(FilterParams filterParams) {
        // A new filter always restarts paging from the first page with no token. The list is
        // scrolled to the header, and loadShops is called with false so the full-screen loader
        // shows.
        this.pageRequest.reset();
        this.pageToken = "";
        this.filterParams = filterParams;
        scrollToFilterHeader();
        loadShops(false);
    }

    @Override
    public void onCategoryTitleChanged(String title) {
        if (TextUtils.isEmpty(title)) {
            title = StringUtils.isNotEmpty(this.targetName) ? this.targetName : getString(me.ele.shopping.R.string.sp_shops_nearby);
        }
        setTitle(title);
    }
}
