/*
 * Shows a paged, filterable list of shops in a sticky recycler view, with entrance banners and
 * sections added as list headers above a filter header. Loading starts in onCreate through
 * loadShops, which either asks the location provider for a fix or calls the shop API with the
 * current filter, paginator and page token. The response callback stores sections, shops and the
 * next token, then showShops either appends a later page or rebuilds headers and items for the
 * first page. Filter changes, pull-to-refresh and location arrival each reset the paginator and
 * page token before reloading, so those reloads start at the first page. Exposure tracking is
 * flushed on pause and on each non-empty first-page result.
 */
package me.ele.shopping.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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

import me.ele.InjectKey;
import me.ele.Paginator;
import me.ele.ClickTracker;
import me.ele.LocationChange;
import me.ele.LocationError;
import me.ele.LocationProvider;
import me.ele.UrlRouter;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.ListUtils;
import me.ele.DensityUtils;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.BaseRecyclerAdapter;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.ColorUtils;
import me.ele.FilterKeyUtils;
import me.ele.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.ShopSessionHelper;
import me.ele.shopping.biz.ShopApi;
import me.ele.shopping.biz.api.response.ShopListResponse;
import me.ele.shopping.biz.callback.FilterCallback;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.biz.model.ShopSection;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.home.cell.entrance.FavorableView;
import me.ele.shopping.ui.shop.filter.FilterContext;
import me.ele.shopping.ui.shop.filter.ShopFilterHeaderView;
import me.ele.shopping.utils.ShopTracker;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoadMoreListener;
import me.ele.shopping.widget.QuickReturnView;
import me.ele.service.shopping.model.FilterSet;
import me.ele.naivetoast.NaiveToast;
import me.ele.base.image.ImageScrollListener;
import me.ele.shopping.ui.holderfeedback.HolderFeedbackHelper;
import me.ele.shopping.ui.holderfeedback.listener.FeedbackListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShopListActivity extends BaseActionBarActivity implements ShopFilterHeaderView.OnCategoryTitleListener, ShopFilterHeaderView.OnFilterParamsListener {

    /**
     * Extra keys read by the injector; the name, entry id and search source values are also
     * forwarded to the search screen from the menu.
     */
    public static final String TARGET_KEY = "target";
    public static final String TARGET_NAME_KEY = "target_name";
    public static final String ENTRY_ID_KEY = "entry_id";
    public static final String SEARCH_SOURCE_KEY = "search_source";
    public static final String BUSINESS_FLAG_KEY = "business_flag";

    @BindView(R.id.rootView)
    protected EMStickyRecyclerView listView;
    @BindView(R.id.ll)
    protected QuickReturnView quickReturnView;
    @BindView(R.id.push_big_bigview_defaultView)
    protected RecyclerViewScrollBar scrollBar;
    @BindView(R.id.cart_title_view)
    protected EMSwipeRefreshLayout refreshLayout;
    @BindView(R.id.promotion_note)
    protected ContentLoadingLayout loadingLayout;
    @BindView(R.id.app_icon)
    protected CartFloatingView cartFloatingView;

    /**
     * Filter model handed to the filter header in initFilterHeader; it may be null.
     */
    @Inject
    @InjectKey(value = TARGET_KEY)
    @Nullable
    protected FilterSet target;
    @Inject
    @InjectKey(value = TARGET_NAME_KEY)
    @Nullable
    protected String targetName;
    @Inject
    @InjectKey(value = ENTRY_ID_KEY)
    @Nullable
    protected String entryId;
    @Inject
    @InjectKey(value = SEARCH_SOURCE_KEY)
    @Nullable
    protected int searchSource;
    /**
     * Passed to the adapter and to every shop request; a value of 1 makes trackShopList report
     * scene 7 instead of 2.
     */
    @Inject
    @InjectKey(value = BUSINESS_FLAG_KEY)
    protected int businessFlag;
    @Inject
    protected LocationProvider locationService;
    /**
     * Session helper whose session is started in onCreate and again after each first-page rebuild,
     * and ended in onDestroy; its session id is attached to exposure tracking.
     */
    @Inject
    protected ShopSessionHelper locationManager;

    @Inject
    protected ShopApi shopRepository;

    protected ShopAdapter adapter;

    /**
     * Filter sent with every request; onFilterParamsChanged replaces it with the header's new
     * context.
     */
    protected FilterContext filterParams;
    /**
     * Baseline built from the header's filter at init; onFinish and isFilterUnchanged compare the
     * current filter against it.
     */
    protected FilterContext initialFilterParams;
    private ShopTracker trackingHelper;

    /**
     * The 20 here matches the threshold showShops uses to decide whether more pages exist and the
     * count given to LoadMoreListener.
     */
    private Paginator paginator = new Paginator(20, 0);
    /**
     * Entrance groups from the latest response; null until the first success, and addEntranceViews
     * then does nothing.
     */
    @Nullable
    private List<EntranceGroup> sections;
    @Nullable
    private List<ShopSection> shops;
    /**
     * Token from the last response, sent with the next request; cleared to an empty string
     * whenever paging restarts at page one.
     */
    protected String pageToken = "";
    private ShopListTopEntranceView topEntranceView;
    private BannerEntranceView bannerEntranceView;
    private FavorableView favorableView;
    private ShopFilterHeaderView filterHeaderView;
    private View noFilteredShopsView;
    /**
     * Padding footer created once and re-added by fillFooterSpace on each first-page rebuild.
     */
    private View emptyFooterView;

    /**
     * Off-screen holder used only to measure item heights in fillFooterSpace.
     */
    private ShopViewHolder shopViewHolder;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Falls back to the nearby-shops string when no target name was injected.
        setTitle(TextUtils.isEmpty(targetName) ? getString(R.string.sp_shops_nearby) : targetName);
        setContentView(R.layout.sp_activity_shop_list);
        trackingHelper = new ShopTracker(this);
        // The session starts before any load so tracking after the first result has a session id.
        locationManager.startSession(this);
        // Must run before loadShops, because it creates filterHeaderView and initialFilterParams,
        // which the request's onFinish reads.
        initListView();

        setupCartFloatingView();

        loadShops(false);
    }

    private void setupCartFloatingView() {
        cartFloatingView.setVisibility(View.VISIBLE);
        int margin = DensityUtils.dp2px(15.0F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cartFloatingView.getLayoutParams();
        // The bottom margin clears the quick-return button: if dp2px(15) gives 30 px and the icon
        // is 96 px tall, the margin is 30 * 2 + 96 = 156 px.
        params.setMargins(margin, margin, margin, margin * 2 + quickReturnView.getDrawable().getIntrinsicHeight());
        cartFloatingView.setLayoutParams(params);
        // Shifts the cart by the icon height plus one margin, using the same sizes as the bottom
        // margin above.
        cartFloatingView.setTranslateYOffset(margin + quickReturnView.getDrawable().getIntrinsicHeight());
        cartFloatingView.attachToRecyclerView(listView.getRecyclerView());

        quickReturnView.setOnQuickReturnClickListener(new QuickReturnView.OnQuickReturnClickListener() {
            @Override
            public void onQuickReturnClick() {
                // Tapping quick-return brings the cart view back into view.
                cartFloatingView.show(true);
            }
        });
    }

    private void loadShops(boolean refresh) {
        // The full-screen loader is only for a first page that is not a pull-to-refresh; refreshes
        // use the swipe indicator and later pages the list's more-progress.
        if (paginator.isFirstPage() && !refresh) {
            loadingLayout.showLoading();
        }

        // Without a location no request is made; the callbacks from requestLocation restart
        // loading at page one when a fix arrives, or hide the loader on error.
        if (isLocationMissing()) {
            requestLocation();
        } else {
            shopRepository.getShopList(false, pageToken, filterParams, paginator, businessFlag, entryId, null, null, new FilterCallback<ShopListResponse>() {

                @Override
                protected void onSuccess(final ShopListResponse response) {
                    // Stored before showShops runs, because it reads shops and pageToken, and
                    // addEntranceViews reads sections.
                    ShopListActivity.this.shops = response.getShopSections();
                    ShopListActivity.this.pageToken = response.getPageToken();
                    ShopListActivity.this.sections = response.getEntranceGroups();
                    // During a pull-to-refresh the new items are shown only after the refresh
                    // indicator finishes.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(new Runnable() {
                            @Override
                            public void run() {
                                showShops(response.getShopItems());
                            }
                        });
                    } else {
                        showShops(response.getShopItems());
                    }
                }

                @Override
                protected void onFailure() {
                    // A failed later page keeps the items already shown; only a failed first page
                    // switches to the empty state.
                    if (paginator.isFirstPage()) {
                        showEmptyState();
                    }
                }

                @Override
                protected void onFinish() {
                    hideLoading();
                    // When the filter has a different number of params than the baseline, the list
                    // jumps to the last header: with 5 headers it scrolls to position 4, and with
                    // none max(-1, 0) gives 0.
                    if (paginator.isFirstPage() && (ListUtils.sizeOf(filterHeaderView.getFilterParams().getParams()) != ListUtils.sizeOf(initialFilterParams.getParams()))) {
                        listView.getRecyclerView().scrollToPosition(Math.max(listView.getHeaderViewsCount() - 1, 0));
                    }
                }
            });
        }
    }

    /**
     * Builds a new full-width (-1 is MATCH_PARENT) gray bar 10 dp high on each call, so each
     * header gets its own divider.
     */
    public View createDivider() {
        View divider = new View(this);
        divider.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(10.0F)));
        divider.setBackgroundColor(ColorUtils.getColor(R.color.gray_bg));
        return divider;
    }

    /**
     * Three separate passes fix header order regardless of the response order: banner groups
     * first, then secondary food entrances, then supermarket and fresh favorable sections.
     */
    private void addEntranceViews() {
        if (sections == null) {
            return;
        }
        for (EntranceGroup section : sections) {
            if (section.getTemplate() == EntranceGroup.TemplateType.SUPERMARKET_BANNER || section.getTemplate() == EntranceGroup.TemplateType.FRESH_BANNER) {
                addBannerEntrances(section.getEntrances());
            }
        }

        for (EntranceGroup section : sections) {
            if (section.getTemplate() == EntranceGroup.TemplateType.SECONDARY_FOOD_TEMPLATE) {
                addTopEntrances(section.getEntrances());
            }
        }

        for (EntranceGroup section : sections) {
            if (section.getTemplate() == EntranceGroup.TemplateType.SUPERMARKET || section.getTemplate() == EntranceGroup.TemplateType.FRESH) {
                addFavorableSection(section);
            }
        }
    }

    /**
     * Reuses one banner view across loads and resets its entrances each time.
     */
    private void addBannerEntrances(List<Entrance> entrances) {
        if (bannerEntranceView == null) {
            bannerEntranceView = new BannerEntranceView(this);
        }
        bannerEntranceView.setEntrances(entrances);
        // A divider is added after the header only when addHeaderView returns true.
        if (listView.addHeaderView(bannerEntranceView)) {
            listView.addHeaderView(createDivider());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sp_shop_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Opens the search route with the current name, search source and entry id.
            UrlRouter.create(this, "eleme://search").with(TARGET_NAME_KEY, targetName).with(SEARCH_SOURCE_KEY, searchSource).with(ENTRY_ID_KEY, entryId).open();
            // Event 366 is tracked with type 2 and the page title as its two values.
            ArrayMap<String, Object> data = new ArrayMap<>(2);
            data.put("type", 2);
            data.put("page_title", targetName);
            TrackUtils.trackEvent(this.getActivity(), 366, (Map) data);
        }
        // Returns true for every item, so any menu item counts as handled here.
        return true;
    }

    /**
     * Reuses one top entrance view and, after adding it, tracks event 3634 with the list of
     * entrance titles.
     */
    private void addTopEntrances(List<Entrance> entrances) {
        if (topEntranceView == null) {
            topEntranceView = new ShopListTopEntranceView(this);
        }
        topEntranceView.setEntrances(entrances);
        if (listView.addHeaderView(topEntranceView)) {
            listView.addHeaderView(createDivider());
        }

        List<String> names = new ArrayList<>();
        for (int i = 0; i < entrances.size(); i++) {
            names.add(entrances.get(i).getTitle());
        }
        Map map = new HashMap();
        map.put("names", names);
        TrackUtils.trackEvent(this, 3634, map);
    }

    private void addFavorableSection(EntranceGroup section) {
        if (favorableView == null) {
            favorableView = new FavorableView(this);
        }
        // The view is created even when canShow rejects the entrances, but it is bound and added
        // only when they pass.
        if (FavorableView.canShow(section.getEntrances())) {
            favorableView.bind(section);
            if (listView.addHeaderView(favorableView)) {
                listView.addHeaderView(createDivider());
            }
        }

    }

    private void addFilterHeader() {
        listView.addStickyView(filterHeaderView);
    }

    private void removeFilterHeader() {
        listView.removeStickyView(filterHeaderView);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter popup; the activity finishes only when no popup was
        // dismissed.
        if (!dismissFilterIfShown()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissFilterIfShown();
        trackShopList();
        pauseBannerEntrance();
        if (adapter != null) {
            adapter.pauseExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto-scroll stopped in onPause.
        resumeBannerEntrance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location callbacks registered in requestLocation and ends the session begun
        // in onCreate.
        locationService.removeCallbacks(this);
        locationManager.endSession(this);
    }

    private void pauseBannerEntrance() {
        if (bannerEntranceView != null) {
            bannerEntranceView.stopAutoScroll();
        }
    }

    private void resumeBannerEntrance() {
        // The banner is restarted only once it exists and is attached, so a resume before the
        // first load is a no-op.
        if (bannerEntranceView != null && ViewCompat.isAttachedToWindow(bannerEntranceView)) {
            bannerEntranceView.startAutoScroll();
        }
    }

    /**
     * Reports the adapter's exposed shops with the session id, the header's sort type (null before
     * the header exists) and the current page token.
     */
    private void trackShopList() {
        if (adapter != null) {
            String sortType = null;
            if (filterHeaderView != null) {
                sortType = filterHeaderView.getSortType();
            }

            if (1 == businessFlag) {
                trackingHelper.trackShops(adapter.getExposedShops(), locationManager.getSessionId(this), 7, sortType, "", pageToken);
            } else {
                trackingHelper.trackShops(adapter.getExposedShops(), locationManager.getSessionId(this), 2, sortType, "", pageToken);
            }
        }
    }

    /**
     * Resets exposure counts and starts a new session, so the next batch of items is counted apart
     * from the previous one.
     */
    private void onReturnToPage() {
        if (adapter != null) {
            adapter.resetExposure();
        }
        locationManager.startSession(this);
    }

    /**
     * True only when the header exists and its popup was actually showing and got dismissed.
     */
    private boolean dismissFilterIfShown() {
        return filterHeaderView != null && filterHeaderView.dismissPopupIfShowing();
    }


    private void initFilterHeader() {
        filterHeaderView = new ShopFilterHeaderView(this);
        filterHeaderView.setOnFilterParamChangedListener(this);
        filterHeaderView.setOnFilterCategoryTitleChangedListener(this);
        // The injected target model seeds the header's filter before its params are read below.
        filterHeaderView.setShopFilterModel(target);
        // filterParams starts as the header's own context, and the baseline is a separate
        // FilterContext built from it at this point.
        filterParams = filterHeaderView.getFilterParams();
        initialFilterParams = new FilterContext(filterParams);
        filterHeaderView.setTabClickListener(new ShopFilterHeaderView.OnTabClickListener() {
            @Override
            public void onTabClick(View view) {
                // When the header is pinned at the top the popup opens at once, except during a
                // refresh; otherwise the list is scrolled first.
                if (listView.isStickyViewPinned(filterHeaderView)) {
                    if (refreshLayout.isRefreshing()) {
                        return;
                    }
                    filterHeaderView.showPopup();
                } else {
                    // scroll the filter header to the top first, then open its popup
                    Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            scrollToFilterHeader();
                            subscriber.onNext(null);
                        }
                    }).delay(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // The header is checked again because the popup opens only
                                    // after the delay.
                                    if (filterHeaderView != null) {
                                        filterHeaderView.showPopup();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        });
    }

    private void initListView() {
        initAdapter();
        // Wraps the shop adapter so the list can add header and footer views around it; isEnabled
        // is overridden to return false.
        listView.setAdapter(new BaseRecyclerAdapter(adapter) {
            @Override
            public boolean isEnabled() {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        // Created with the page token at this point, which is still the empty initial value.
        shopViewHolder = ShopViewHolder.create(listView.getRecyclerView(), ShopViewHolder.Scene.SHOP_LIST, pageToken);

        listView.getRecyclerView().addOnScrollListener(new ImageScrollListener(this));
        listView.setOnMoreListener(new LoadMoreListener(listView, 20) {
            @Override
            public void onLoadMore(int page) {
                // The page number from LoadMoreListener is stored in the paginator before loading,
                // so loadShops treats it as a later page and appends.
                paginator.setPage(page);
                loadShops(false);
            }
        });

        // Loading more is triggered when two items remain below the visible ones.
        listView.setItemsLeftToLoadMore(2);
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page one with no token; passing true keeps the
                // full-screen loader hidden.
                paginator.reset();
                pageToken = "";
                loadShops(true);
            }
        });
        HolderFeedbackHelper.attach(listView.getRecyclerView());
        scrollBar.attachToRecyclerView(listView.getRecyclerView());

        quickReturnView.attachToRecyclerView(listView.getRecyclerView());
        // Assumed filter header height, used to offset the loader and to size the empty view
        // below.
        int filterHeaderHeight = DensityUtils.dp2px(40.0F);
        initFilterHeader();
        loadingLayout.setContentTopOffset(filterHeaderHeight);
        noFilteredShopsView = new NoFilteredShopsView(this);
        noFilteredShopsView.setClickable(true);
        FrameLayout frameLayout = new FrameLayout(this);
        // The empty view fills the screen below the status bar and header: a 1920 px screen with a
        // 60 px status bar and a 120 px header gives 1740 px.
        int noFilteredHeight = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(this) - filterHeaderHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), noFilteredHeight);
        noFilteredShopsView.setLayoutParams(params);
        frameLayout.addView(noFilteredShopsView);
        noFilteredShopsView.setVisibility(View.GONE);
        // The empty view lives in a footer frame and stays hidden until showEmptyState shows it.
        listView.addFooterView(frameLayout);

        noFilteredShopsView.findViewById(R.id.error_notice_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackClick(getActivity(), 663);
                // The retry button refreshes the filter header; a failure in ClickTracker is
                // caught and printed so the click still completes.
                filterHeaderView.refresh();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    private void initAdapter() {
        adapter = new ShopAdapter(this, businessFlag);
        adapter.setFeedbackListener(new FeedbackListener() {
            @Override
            public void onFeedback(int position, boolean isFeedback) {
                // The listener gets a list position that includes headers; with 3 headers,
                // position 5 becomes adapter index 2.
                position -= listView.getHeaderViewsCount();
                if (isFeedback) {
                    // Confirmed feedback removes the item, otherwise the item is redrawn with the
                    // "feedback" payload.
                    adapter.removeItem(position);
                } else {
                    adapter.notifyItemChanged(position, "feedback");
                }
            }
        });
    }

    // pads the list so the filter header can still scroll to the top when there are few shops
    private void fillFooterSpace() {

        if (emptyFooterView == null) {
            emptyFooterView = new View(this);
            emptyFooterView.setClickable(true);
        }
        listView.removeFooterView(emptyFooterView);

        // Example: a 1600 px list with a 120 px header and two 400 px items leaves 1600 - 120 -
        // 800 = 680 px of padding.
        int availableHeight = listView.getHeight() - filterHeaderView.getHeight();

        List<ShopItem> shopItems = adapter.getItems();
        int count = ListUtils.size(shopItems);
        for (int i = 0; i < count; i++) {
            ShopItem shopItem = shopItems.get(i);
            // Each item is bound with position -1 only to measure it; measure(0, 0) passes
            // UNSPECIFIED, so the height is the view's natural height.
            shopViewHolder.bind(shopItem, -1, adapter.getDisplayMode());
            shopViewHolder.itemView.measure(0, 0);

            availableHeight -= shopViewHolder.itemView.getMeasuredHeight();
            if (availableHeight <= 0) {
                return;
            }

        }
        emptyFooterView.setMinimumHeight(availableHeight);


        listView.addFooterView(emptyFooterView);
    }

    private boolean isLocationMissing() {
        return !locationService.hasLocation();
    }

    private void requestLocation() {
        // Callbacks are keyed by this activity so onDestroy can remove them.
        locationService.startLocation(this);
        locationService.addLocationCallback(this, new LocationProvider.LocationCallback() {
            @Override
            public void onLocationChange(LocationChange location) {
                // A new location restarts paging from page one with no token.
                paginator.reset();
                pageToken = "";
                loadShops(false);
            }
        });

        locationService.addLocationErrorCallback(this, new LocationProvider.LocationErrorCallback() {
            @Override
            public void onLocationError(LocationError error) {
                // Clears all loading indicators and shows a toast for 3500 ms, leaving the list as
                // it was.
                hideLoading();
                NaiveToast.makeText(getContext(), "定位失败，请重试", 3500).show();
            }
        });
    }

    private void showShops(List<ShopItem> city) {
        // A page with fewer than 20 items, including an empty one, turns load-more off.
        if (ListUtils.size(city) < 20) {
            listView.disableLoadMore();
        } else {
            listView.enableLoadMore();
        }
        // Later pages are only appended; headers, sections and tracking stay as they were.
        if (!paginator.isFirstPage()) {
            adapter.appendItems(city);
        } else {
            // An empty first page shows the empty state and leaves entrance headers unchanged.
            if (ListUtils.isEmpty(city)) {
                showEmptyState();
            } else {
                // Sections come from the response stored in onSuccess; without them the adapter's
                // sections are cleared.
                if (shops != null) {
                    adapter.setShopSections(shops);
                } else {
                    adapter.clearShopSections();
                }
                // Entrance headers are inserted while the filter header is attached as a sticky
                // view, which is then detached; scrollToFilterHeader and onFinish target the last
                // header position, getHeaderViewsCount() - 1.
                addFilterHeader();
                addEntranceViews();
                removeFilterHeader();
                // Exposures of the old list are reported and counts reset before setItems replaces
                // the items.
                trackShopList();
                onReturnToPage();
                adapter.setPageToken(pageToken);
                adapter.setItems(city);
                noFilteredShopsView.setVisibility(View.GONE);
                // Runs after setItems because it measures the adapter's new items.
                fillFooterSpace();
            }
        }

    }

    /**
     * Clears every indicator at once, whichever one the load showed.
     */
    private void hideLoading() {
        listView.hideMoreProgress();
        listView.hideProgress();
        refreshLayout.setRefreshing(false);
        loadingLayout.hideLoading();
    }

    /**
     * Clears the items, stops load-more and reveals the empty footer view with the filter header
     * detached.
     */
    private void showEmptyState() {
        removeFilterHeader();
        listView.disableLoadMore();
        adapter.setItems((List) null);
        noFilteredShopsView.setVisibility(View.VISIBLE);
    }

    private void scrollToFilterHeader() {
        ((LinearLayoutManager) listView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(listView.getHeaderViewsCount() - 1, 0);
    }

    /**
     * Groups values by key for both filters and compares key counts, list sizes and membership;
     * since each source map has one value per key, every list holds one entry.
     */
    private boolean isFilterUnchanged() {
        if (ListUtils.sizeOf(filterParams.getParams()) != ListUtils.sizeOf(initialFilterParams.getParams())) {
            return false;
        }
        Map<String, List<String>> initial = new ArrayMap<>();
        for (Map.Entry<String, String> entry : initialFilterParams.getParams().entrySet()) {
            List<String> list = initial.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(entry.getValue());
            initial.put(entry.getKey(), list);
        }

        Map<String, List<String>> changed = new ArrayMap<>();
        for (Map.Entry<String, String> entry : filterParams.getParams().entrySet()) {
            List<String> list = changed.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(entry.getValue());
            changed.put(entry.getKey(), list);
        }

        // Example: baseline {sort: 1} and current {sort: 2} pass the size checks, but "1" is
        // missing from [2], so the result is false.
        if (initial.size() != changed.size()) {
            return false;
        }
        for (Map.Entry<String, List<String>> entry : initial.entrySet()) {
            List<String> initialList = entry.getValue();
            List<String> changeList = changed.get(entry.getKey());
            if (changeList == null) {
                return false;
            }
            if (initialList.size() != changeList.size()) {
                return false;
            }
            for (String string : initialList) {
                if (!changeList.contains(string)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onFilterParamsChanged(FilterContext filterContext) {
        // A new filter restarts at page one, adopts the header's context, scrolls the header to
        // the top and reloads.
        paginator.reset();
        pageToken = "";
        filterParams = filterContext;
        scrollToFilterHeader();
        loadShops(false);
    }

    @Override
    public void onCategoryTitleChanged(String title) {
        // Title priority is the category title, then the target name, then the nearby-shops
        // string.
        setTitle(TextUtils.isEmpty(title) ? (FilterKeyUtils.isNotEmpty(targetName) ? targetName : getString(R.string.sp_shops_nearby)) : title);
    }
}
