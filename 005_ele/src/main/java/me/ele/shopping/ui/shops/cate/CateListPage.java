/*
 * Shows one category tab's scrollable shop list: a custom view that loads shops page by page from
 * the shop data service, rebuilds its adapter rows from each response, and keeps a shared header
 * offset in step with its sibling pages. Setup runs in a fixed order: the private constructor
 * wires the list, paging and pull-to-refresh; create then sets the entrance ids and filter params
 * and registers the page as a filter listener; onContentViewReady triggers the first load. Every
 * reload path (refresh, filter change, retry, location arrival, next page) goes through loadData,
 * whose success callback hands the response to renderShops and the nested CateListAdapter.
 * Exposure indexes gathered while binding shop rows are flushed by trackPage before each
 * re-render, on release and when another page is selected.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ApiError;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.HttpError;
import me.ele.LocationFailure;
import me.ele.LocationResult;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.NetworkError;
import me.ele.PageTrackParams;
import me.ele.ResponseCallback;
import me.ele.ServerError;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.base.image.ImageScrollListener;
import me.ele.cart.CartManager;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.ItemInfoProvider;
import me.ele.components.recyclerview.ListAdapter2;
import me.ele.components.refresh.ClockRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.R;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.ShopListApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.HomeSections;
import me.ele.shopping.biz.model.MallInfo;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.RestaurantCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.home.cell.MallViewHolder;
import me.ele.shopping.ui.home.cell.entrance.FavorableView;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackRecyclerHelper;
import me.ele.shopping.ui.shop.BannerEntranceView;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.EntryStatsHelper;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.utils.ViewHolderPrefetcher;
import me.ele.shopping.widget.HotSaleComboLayout;
import me.ele.shopping.widget.PageScrollListener;

/**
 * Implements the activity's page-change callback to follow the shared header scroll position, and
 * the filter listener so that any filter change restarts loading from the first page.
 */
public class CateListPage extends ContentLoadingWithErrorLayout implements CateActivity.PageChangeListener,
        FilterParams.ParamsListener {
    /**
     * Page size given to the paging scroll listener; renderShops compares each response's
     * restaurant count against the literal 20 to decide whether more pages exist.
     */
    public static final int PAGE_SIZE = 20;
    @Inject
    protected ShopDataService shopService;
    @Inject
    protected UserService2 locationService;
    @Inject
    protected CartManager cartService;
    @Inject
    protected ObjectUuidRegistry trackingService;

    @BindView(R.id.sp_rv_shops)
    protected EMRecyclerView vList;
    @BindView(R.id.tab_viewpager)
    protected EMSwipeRefreshLayout vRefreshLayout;
    @BindView(R.id.push_big_notification_icon)
    protected FrameLayout vStickLayout;

    private ContentLoadingLayout loadingLayout;

    /**
     * Tracks the page to request: setPage is called by the paging listener, and reset before a
     * refresh, a filter change or a location arrival; isFirstPage decides between replacing and
     * appending rows, and whether errors get the default handling.
     */
    private LruCache2 paginator = new LruCache2(PAGE_SIZE);
    private String entranceId;
    private String entranceSiftId;
    private int businessFlag;
    /**
     * Batch id of the last rendered response; it is sent with the next request, passed to shop
     * holders, and included in exposure and click tracking.
     */
    private String rankId;
    /**
     * Maps each bound shop to its index among shop rows. bindShopHolder fills it and trackPage
     * sends it; renderShops and onOtherPageSelected clear it after flushing, so each flush reports
     * only shops bound since the previous one.
     */
    private Map<ShopExposureTracker.ExposureItem, Integer> sortIndexMap = new LinkedHashMap<>();
    private ShopExposureTracker trackHelper = new ShopExposureTracker(getActivity());
    /**
     * Optional entrance filter; its extras are added to every request query and it is handed to
     * the sort-filter row.
     */
    private ShopFilter entranceModel;
    private RestaurantCategory siftFactor;
    /**
     * Set by create before any load; loadData, setSiftFactor and the adapter read it without null
     * checks.
     */
    @NonNull
    private FilterParams filterParameter;
    private CateListAdapter adapter;
    /**
     * Built in onContentViewReady to watch shop rows; release cancels it only if it was built.
     */
    private ViewHolderPrefetcher exposureTracker;
    /**
     * Last header offset received in onPageChanged; used to skip repeated values and as the offset
     * when jumping to the sort-filter row.
     */
    private int scrollOffset;
    /**
     * Header offset received while content was hidden; the constructor's layout listener applies
     * it once and then sets it back to 0.
     */
    private int pendingScrollOffset;
    private LinearLayoutManager layoutManager;
    private StickyHeaderHelper stickyHelper;

    /**
     * The adapter must exist before setAdapter is called below, so initAdapter runs right after
     * the content view is inflated and its views are bound.
     */
    private CateListPage(Context context) {
        super(context);
        setContentView(R.layout.sp_cate_list_page);
        initAdapter();
        stickyHelper = new StickyHeaderHelper(vList.getRecyclerView(), vStickLayout);
        layoutManager = new LinearLayoutManager(context);
        vList.setLayoutManager(layoutManager);
        vList.setAdapter(adapter);
        vList.getRecyclerView().addOnScrollListener(new ImageScrollListener(context));
        // Runs after each layout of the inner RecyclerView and is the only place that consumes
        // pendingScrollOffset.
        vList.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero means nothing is pending. Position 1 is the first row after the header
                // spacer, so the list lines up with the offset that the visible page reported.
                if (pendingScrollOffset != 0) {
                    layoutManager.scrollToPositionWithOffset(1, pendingScrollOffset);
                    pendingScrollOffset = 0;
                }
            }
        });
        // Fires when the user nears the end of the list; the page number is stored before
        // loadData(false), so the request asks for that page without the full-screen loading view.
        vList.setOnMoreListener(new PageScrollListener(vList, PAGE_SIZE) {
            @Override
            public void onPageChanged(int page) {
                paginator.setPage(page);
                loadData(false);
            }
        });
        vList.setItemsLeftToLoadMore(2);
        FeedbackRecyclerHelper.setupRecyclerView(vList.getRecyclerView());
        vRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page, so renderShops replaces the rows
                // instead of appending to them.
                paginator.reset();
                loadData(false);
            }
        });
    }

    /**
     * Static factory that callers use instead of the private constructor. Order matters:
     * filterParameter must be set before the page is added as its listener and before the entrance
     * model is pushed into it, and before setSiftFactor is called, because all of these use it
     * without a null check.
     */
    public static CateListPage create(Context context, FilterParams filterParams, int businessFlag, String entranceId, String entranceSiftId, ShopFilter entranceModel) {
        CateListPage page = new CateListPage(context);
        page.setEntranceId(entranceId);
        page.setFilterParameter(filterParams);
        page.setBusinessFlag(businessFlag);
        page.setEntranceSiftId(entranceSiftId);
        page.entranceModel = entranceModel;
        page.filterParameter.getHelper().addListener(page);
        page.filterParameter.setEntranceModel(entranceModel);
        return page;
    }

    /**
     * Moves the pull-to-refresh indicator below the header by the status bar height plus the tab
     * height, or by 0 for both when HeaderOffsets treats the category as empty; the cast expects
     * the refresh layout to use a ClockRefreshManager.
     */
    public void updateRefreshClock() {
        int offset = HeaderOffsets.getTopOffset(getActivity(), getSiftFactor()) + HeaderOffsets.getTabOffset(getSiftFactor());
        ((ClockRefreshManager) vRefreshLayout.getRefreshManager()).setTopOffset(offset);
    }

    public SortFilterView getSortFilterView() {
        return SortFilterView.findInView(this);
    }

    /**
     * Final teardown: flushes pending exposure, stops every progress indicator, drops this page's
     * tracking uuid and cancels the prefetcher if onContentViewReady built it.
     */
    public void release() {
        trackPage();
        hideLoading();
        trackingService.unregister(this);
        if (exposureTracker != null) {
            exposureTracker.cancel();
        }
    }

    /**
     * Called on each page when the selection changes. Only a page other than the newly selected
     * one that already shows content flushes and clears its exposure map and calls
     * dispatchBarState(true) on its sort-filter bar; pages still loading report nothing.
     */
    public void onOtherPageSelected(CateListPage newPage) {
        if (newPage != this && isContentShown()) {
            trackPage();
            sortIndexMap.clear();
            SortFilterView sortBarView = getSortFilterView();
            if (sortBarView != null) {
                sortBarView.dispatchBarState(true);
            }
        }

    }

    /**
     * Fetches recommendations for a listed shop once items are in its cart. It returns early when
     * that shop's cart is empty, when there is no adapter or no shop rows, when the shop is not in
     * the list, or when it already has recommendations, so a shop is not fetched again once its
     * recommendations are set.
     */
    public void loadRecommendations(final String shopId) {
        if (cartService.getCart(shopId).quantityOfAllFoods() <= 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<ShopItem> shopItems = adapter.getItemsOfType(ShopItem.class);
        if (CollectionUtils.isEmpty(shopItems)) {
            return;
        }
        // Linear search by shop id; the first matching row wins.
        ShopItem selectedShop = null;
        for (ShopItem shop : shopItems) {
            if (shop.getShop().getId().equals(shopId)) {
                selectedShop = shop;
                break;
            }
        }
        if (selectedShop == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(selectedShop.getRecommendations())) {
            return;
        }

        final ShopItem target = selectedShop;
        // On success with a non-empty list, the shop model is updated and the row is notified with
        // the list itself as payload; the payload overload of onBindViewHolder applies it without
        // a full rebind. An empty response leaves the row unchanged.
        shopService.fetchShopRecommendations(shopId, getRestaurantIds(), new ToastCallback<List<Recommendation>>(getActivity()) {
            @Override
            protected void onSuccess(List<Recommendation> response) {
                if (!CollectionUtils.isEmpty(response)) {
                    target.setRecommendations(response);
                    adapter.notifyItemChanged(adapter.indexOfItem(target), response);
                }
            }
        });
    }

    /**
     * Sends the collected shop indexes with this page's tracking uuid, a source code picked from
     * businessFlag (7 when it equals 1, otherwise 2), the current sort order, the category name
     * and the batch id.
     */
    public void trackPage() {
        trackHelper.trackExposure(sortIndexMap, trackingService.getUuid(this), businessFlag == 1 ? 7 : 2, String.valueOf(filterParameter.getOrderBy()), getPageTitle(), rankId);
    }

    public RestaurantCategory getSiftFactor() {
        return siftFactor;
    }

    public void setEntranceId(String entranceId) {
        this.entranceId = entranceId;
    }

    public void setBusinessFlag(int businessFlag) {
        this.businessFlag = businessFlag;
    }

    public void setEntranceSiftId(String entranceSiftId) {
        this.entranceSiftId = entranceSiftId;
    }

    /**
     * Pushes the category's restaurant category ids into the filter params and refreshes the
     * adapter's title. A null category only clears the field and leaves the filters and the title
     * as they were.
     */
    public void setSiftFactor(RestaurantCategory siftFactor) {
        this.siftFactor = siftFactor;
        if (siftFactor != null) {
            this.filterParameter.setCategoryIds(siftFactor.getRestaurantCategoryIds());
            adapter.setPageTitle(getPageTitle());
        }
    }

    public void setFilterParameter(FilterParams filterParameter) {
        this.filterParameter = filterParameter;
    }

    /**
     * Returns an empty string when no category is set; getSiftId uses the same fallback, and
     * getRestaurantIds returns a new empty list instead.
     */
    public String getPageTitle() {
        return this.siftFactor != null ? siftFactor.getName() : "";
    }

    public String getSiftId() {
        return siftFactor != null ? siftFactor.getId() : "";
    }

    public List<String> getRestaurantIds() {
        return siftFactor != null ? siftFactor.getRestaurantCategoryIds() : new ArrayList<String>();
    }

    /**
     * Both getters expect the page to be hosted by a CateActivity. getBusinessFlag returns the
     * activity's value, not the businessFlag field that trackPage and loadData use.
     */
    public String getEntryId() {
        return ((CateActivity) getActivity()).getEntryId();
    }

    public int getBusinessFlag() {
        return ((CateActivity) getActivity()).getBusinessFlag();
    }

    /**
     * Called once the content view exists: it keeps the loading layout for showLoading and
     * hideLoading, starts the first load with the loading view, then builds the prefetcher for
     * shop rows.
     */
    @Override
    protected void onContentViewReady(View contentView) {
        loadingLayout = (ContentLoadingLayout) contentView;
        loadData(true);
        initExposureTracker();
    }

    /**
     * Needs loadingLayout from onContentViewReady, where the first loadData(true) runs only after
     * that field is set.
     */
    @Override
    public void showLoading() {
        loadingLayout.startLoading(false);
    }

    /**
     * Feedback positions arrive in list coordinates, so header views are subtracted. An expanded
     * feedback removes the shop row; a collapsed one rebinds it with the String payload
     * "feedback", which the payload loop here skips because it is not a List, so only the
     * FeedbackAdapter super call sees it.
     */
    private void initAdapter() {
        adapter = new CateListAdapter(this);
        adapter.setChangeListener(new FeedbackAdapter.OnFeedbackChangeListener() {
            @Override
            public void onFeedbackChanged(int position, boolean expanded) {
                int realPosition = position - vList.getHeaderViewsCount();
                if (expanded) {
                    adapter.removeShopItem(realPosition);
                } else {
                    adapter.notifyItemChanged(realPosition, "feedback");
                }
            }
        });
    }

    /**
     * Central loader for every reload path. With loading true the full-screen loading view shows
     * first; paging and pull-to-refresh pass false. Without a location it only asks for one, and
     * the request is made later from the location listener.
     */
    private void loadData(boolean loading) {
        List<String> rest = null;

        if (loading) {
            showLoading();
        }

        // Registers a result listener and an error listener keyed by this page. A location result
        // resets to the first page and reloads with the loading view; a failure hides loading and
        // shows a toast.
        if (!locationService.hasLocation()) {
            locationService.locate(this);
            locationService.addRequestListener(this, new UserService2.HomeRequestListener() {

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    paginator.reset();
                    CateListPage.this.loadData(true);
                }
            });
            locationService.addErrorListener(this, new UserService2.HomeErrorListener() {

                @Override
                public void onLocationFailure(LocationFailure locationFailure) {
                    CateListPage.this.hideLoading();
                    NaiveToast.makeText(CateListPage.this.getContext(), "定位失败，请重试", 3500).show();
                }
            });
        } else {
            // siftId and rest stay null when no category is set.
            String siftId = null;
            if (siftFactor != null) {
                siftId = siftFactor.getId();
                rest = siftFactor.getRestaurantCategoryIds();
            }

            // Builds the query from the current filter params, then adds the entrance model's
            // extras to it.
            me.ele.shopping.ui.shop.filter.FilterQuery params = new me.ele.shopping.ui.shop.filter.FilterQuery();
            params.putAll(filterParameter.getParams());
            if (entranceModel != null) {
                params.putAll(entranceModel.getExtras());
            }
            // The first argument is true only when this page's category id equals entranceSiftId;
            // entranceSiftId must be non-null here because equals is called on it.
            shopService.fetchShopFullFilter(entranceSiftId.equals(siftId), rankId, params, paginator, businessFlag, entranceId, siftId, rest, new ResponseCallback<ShopListApi.ShopListResponse>() {

                @Override
                protected void onSuccess(final ShopListApi.ShopListResponse response) {
                    // If pull-to-refresh is still animating, rendering is deferred until the
                    // animation has finished.
                    if (vRefreshLayout.isRefreshAnimating()) {
                        vRefreshLayout.runAfterRefreshAnimation(new Runnable() {
                            @Override
                            public void run() {
                                renderShops(response);
                            }
                        });
                    } else {
                        renderShops(response);
                    }
                }

                @Override
                protected void onFinish() {
                    CateListPage.this.hideLoading();
                }

                // Only first-page failures reach the default ResponseCallback handling; when a
                // later page fails, the existing rows stay and the default handling is skipped.
                // The same rule holds for the three overloads below.
                @Override
                protected void onError(NetworkError event) {
                    if (paginator.isFirstPage()) {
                        super.onError(event);
                    }
                }

                @Override
                protected void onError(ServerError event) {
                    if (paginator.isFirstPage()) {
                        super.onError(event);
                    }
                }

                @Override
                protected void onError(HttpError event) {
                    if (paginator.isFirstPage()) {
                        super.onError(event);
                    }
                }

                @Override
                protected void onError(ApiError error) {
                    if (paginator.isFirstPage()) {
                        super.onError(error);
                    }
                }
            }.setView(this).setActivity(ActivityUtils.getActivity(this)));
        }
    }

    /**
     * Watches shop rows only. The view type is TYPE_SHOP plus the list adapter's view type offset,
     * so it matches the type numbers reported through vList.getAdapter().
     */
    private void initExposureTracker() {
        RecyclerView recyclerView = vList.getRecyclerView();
        ListAdapter2 adapter = vList.getAdapter();
        int visibleItem = CateListAdapter.TYPE_SHOP + adapter.getViewTypeOffset();
        exposureTracker = new ViewHolderPrefetcher.Builder()
                .setRecyclerView(recyclerView)
                .setAdapter((RecyclerView.Adapter) adapter)
                .setViewType(visibleItem)
                .build();
    }

    /**
     * Flushes exposure for the rows being replaced before clearing the map, stores the new batch
     * id, and updates the filter bar before buildItems, so the sort-filter row exists only when
     * this response carries one.
     */
    private void renderShops(final ShopListApi.ShopListResponse params) {
        trackPage();
        rankId = params.getBatchId();
        trackingService.register(this);
        sortIndexMap.clear();
        filterParameter.setShopFilter(params.getFilterBar());
        List<Shop2> shops = params.getRestaurants();

        // Fewer than 20 restaurants, including none, marks the last page: 13 shops disables load
        // more, while exactly 20 keeps it on.
        if (CollectionUtils.size(shops) < 20) {
            vList.disableLoadMore();
        } else {
            vList.enableLoadMore();
        }

        // The first page rebuilds all rows from the full response; later pages append only shop or
        // mall rows built from the restaurant list.
        if (!paginator.isFirstPage()) {
            adapter.appendItems(adapter.buildItems(shops));
        } else {
            adapter.setItems(adapter.buildItems(params));
        }
    }

    /**
     * Stops every progress indicator: the more-progress, the list progress, the loading layout if
     * onContentViewReady has set it, and the refresh spinner.
     */
    @Override
    public void hideLoading() {
        vList.hideMoreProgress();
        vList.hideProgress();
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
        vRefreshLayout.setRefreshing(false);
    }

    /**
     * Receives the shared header offset y from the activity and ignores repeated values. Each
     * change collapses expanded rows, moves the sticky container and its threshold to y, and sets
     * the loading offset to half the sort bar height plus half of y; with an 88 px bar and y = 200
     * that gives 44 + 100 = 144.
     */
    @Override
    public void onPageChanged(CateListPage cateListPage, int y) {
        if (scrollOffset != y) {
            scrollOffset = y;
            adapter.collapseExpanded();
            vStickLayout.setTranslationY(y);
            stickyHelper.setScrollThreshold(y);
            setLoadingOffset(SortFilterView.getSortFilterBarHeight() / 2 + y / 2);

            if (isContentShown()) {
                // Only a page that did not cause the change and already shows content realigns
                // itself. When y is still inside the header height and this list has scrolled less
                // than the status bar offset, row 1 is pinned at y so the list moves with the
                // header.
                if (cateListPage != this) {
                    if (y < HeaderOffsets.getTopOffset(getActivity(), getSiftFactor()) + HeaderOffsets.getTabOffset(getSiftFactor())) {
                        RecyclerView recyclerView = vList.getRecyclerView();
                        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                        if (verticalScrollOffset < HeaderOffsets.getTopOffset(getActivity(), getSiftFactor())) {
                            layoutManager.scrollToPositionWithOffset(1, y);
                        }
                    }
                }
            } else {
                // Applied on the next layout of the list
                pendingScrollOffset = y;
            }
        }
    }

    /**
     * Reloads with the loading view, then hides the error view.
     */
    @Override
    public void onRetry(View v, int position) {
        loadData(true);
        hideErrorView();
    }

    public void collapseExpanded() {
        adapter.collapseExpanded();
    }

    /**
     * Any filter change restarts from the first page and collapses expanded rows before reloading.
     */
    @Override
    public void onParamsChanged(FilterParams helper) {
        paginator.reset();
        adapter.collapseExpanded();
        loadData(true);
    }

    /**
     * Adapter holding a flat list of row models. Each Item class maps to one view type in
     * getItemViewType, and onCreateViewHolder and onBindViewHolder dispatch on those types. Row
     * lists come from buildItems and are installed by setItems or appendItems; removeShopItem
     * takes rows out.
     */
    private static class CateListAdapter extends FeedbackAdapter implements ItemInfoProvider {
        /**
         * Public because initExposureTracker adds the list adapter's offset to it to identify shop
         * rows.
         */
        public static final int TYPE_SHOP = 6;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_BANNER = 2;
        private static final int TYPE_FAVORABLE = 3;
        private static final int TYPE_SORT_FILTER = 5;
        private static final int TYPE_MALL = 7;
        private static final int TYPE_EMPTY = 8;
        private static final int TYPE_HOT_SALE = 9;
        private static final int TYPE_DYNAMIC_TAG = 10;
        private static final int TYPE_DIVIDER = 11;
        private static final int TYPE_DYNAMIC_BANNER = 12;
        private static final int TYPE_MAJOR_SUIT = 13;
        /**
         * A LinkedList, so get(position) walks the list; getItem, findItem and getTypedPosition
         * all reach rows by index through it.
         */
        private List<Item> items = new LinkedList<>();
        private CateListPage listPage;
        /**
         * Count of shop rows: setItems recomputes it, and appendItems adds the size of each
         * appended batch.
         */
        private int shopCount;
        private String pageTitle;

        CateListAdapter(CateListPage listPage) {
            this.listPage = listPage;
        }

        void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        /**
         * Builds all rows for a first-page response. With no restaurants it copies the current
         * rows (adding a header spacer if there were none), strips shop, mall, tag and earlier
         * empty-state rows, and ends with one empty-state row, so banners and the sort-filter row
         * stay visible above the empty state.
         */
        private List<Item> buildItems(ShopListApi.ShopListResponse response) {
            List<Item> items;
            if (CollectionUtils.isEmpty(response.getRestaurants())) {
                items = new LinkedList<>(this.items);
                if (CollectionUtils.isEmpty(items)) {
                    items.add(new HeaderItem());
                }

                Iterator<Item> it = items.iterator();
                while (it.hasNext()) {
                    Item item = it.next();
                    if (item instanceof ShopItem) {
                        it.remove();
                    } else if (item instanceof ShopListItem) {
                        it.remove();
                    } else if (item instanceof NoFilteredItem) {
                        it.remove();
                    } else if (item instanceof DynamicTagItem) {
                        it.remove();
                    }
                }
                items.add(new NoFilteredItem(listPage.filterParameter));
            } else {
                items = new LinkedList<>();

                // Each running section becomes a suit, banner or hot-sale row, in order; a 10 dp
                // divider follows only the last section.
                HomeSections entries = response.getRunningItems();
                if (entries != null) {
                    List<HomeSections.SectionBase> sections = entries.getSections();
                    int size = CollectionUtils.size(sections);
                    for (int i = 0; i < size; i++) {
                        HomeSections.SectionBase section = sections.get(i);
                        if (section instanceof HomeSections.Entries) {
                            items.add(new MajorSuitItem((HomeSections.Entries) section));
                        } else if (section instanceof HomeSections.Banners) {
                            items.add(new BannerItem((HomeSections.Banners) section));
                        } else if (section instanceof HomeSections.HotSaleCombo) {
                            items.add(new HotSaleItem((HomeSections.HotSaleCombo) section));
                        }

                        if (i == size - 1) {
                            items.add(new DividerItem(10));
                        }
                    }
                }
                // Banner and breakfast-banner groups go to the front, with a divider appended
                // after the current rows. SUPER groups add a favorable row and a divider only when
                // FavorableView reports multiple entrances. Other templates add nothing.
                List<EntranceGroup> entranceGroups = response.getEntranceGroups();
                for (EntranceGroup entrance : entranceGroups) {
                    if (entrance.getTemplate() == EntranceGroup.TemplateType.SUPER_BANNER || entrance.getTemplate() == EntranceGroup.TemplateType.BREAKFAST_BANNER) {
                        items.add(0, new BannerEntranceItem(entrance));
                        items.add(new DividerItem(10));
                    } else if (entrance.getTemplate() == EntranceGroup.TemplateType.SUPER) {
                        if (FavorableView.hasMultipleEntrances(entrance.getEntrances())) {
                            items.add(new FavorableItem(entrance));
                            items.add(new DividerItem(10));
                        }
                    }
                }

                // Inserted after the loops so that the header spacer ends up at index 0, above any
                // banner entrances also inserted at 0.
                items.add(0, new HeaderItem());
                // The filter bar that renderShops stored from this response decides whether the
                // sort-filter row exists.
                if (listPage.filterParameter.getShopFilter() != null) {
                    items.add(new SortFilterItem(listPage.filterParameter, listPage.entranceModel));
                }
                List<Item> shopItems = buildItems(response.getRestaurants());
                // index records the row count right after the tenth shop is added; it stays -1
                // when there are fewer than ten shops, and the malls then go at the end.
                int index = -1;
                for (int k = 0; k < CollectionUtils.size(shopItems); k++) {
                    items.add(shopItems.get(k));
                    if (k == 9) {
                        index = CollectionUtils.size(items);
                    }
                }

                // Dynamic tags are inserted after the seventh shop
                if (CollectionUtils.isNotEmpty(response.getTags()) && CollectionUtils.size(shopItems) >= 7) {
                    // Shops fill the last shopItems.size() rows, so items.size() -
                    // shopItems.size() + 7 is the row right after the seventh shop: with 5 leading
                    // rows and 20 shops, 25 - 20 + 7 = 12. Only the first six tags are kept.
                    List<String> tags = response.getTags();
                    DynamicTagItem dynamicItem = new DynamicTagItem(tags.subList(0, tags.size() > 6 ? 6 : tags.size()));
                    items.add(items.size() - shopItems.size() + 7, dynamicItem);
                }

                // index was taken before the tag row was inserted. When a tag row exists it shifts
                // the shops down by one, so the malls land just before the tenth shop rather than
                // after it.
                if (CollectionUtils.isNotEmpty(response.getMalls())) {
                    if (index != -1) {
                        items.addAll(index, buildItems(response.getMalls()));
                    } else {
                        items.addAll(buildItems(response.getMalls()));
                    }
                }
            }

            return items;
        }

        /**
         * Creates the holder for a type returned by getItemViewType; an unknown type yields null.
         * The header and empty-state holders size themselves from the category that is current
         * when they are created.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_BANNER:
                    holder = BannerEntranceHolder.create(parent);
                    break;
                case TYPE_FAVORABLE:
                    holder = FavoriteHolder.create(parent);
                    break;
                case TYPE_SORT_FILTER:
                    holder = SortFilterHolder.create(listPage.stickyHelper, parent);
                    break;
                case TYPE_SHOP:
                    holder = ShopViewHolder.create(parent, ShopViewHolder.ShopSource.SHOP_LIST, listPage.rankId);
                    break;
                case TYPE_MALL:
                    holder = MallViewHolder.create(parent);
                    break;
                case TYPE_EMPTY:
                    holder = NoFilteredShopsHolder.create(parent, listPage.getSiftFactor());
                    break;
                case TYPE_HEADER:
                    holder = HeaderHolder.create(parent, listPage.getSiftFactor());
                    break;
                case TYPE_HOT_SALE:
                    holder = HotSaleComboHolder.create(parent);
                    break;
                case TYPE_DYNAMIC_TAG:
                    holder = DrinkDynamicTagViewHolder.create(parent);
                    break;
                case TYPE_DIVIDER:
                    holder = DividerHolder.create(parent);
                    break;
                case TYPE_DYNAMIC_BANNER:
                    holder = DynamicBannerHolder.create(parent);
                    break;
                case TYPE_MAJOR_SUIT:
                    holder = MajorSuitHolder.create(parent);
                    break;
                default:
                    break;
            }
            return holder;
        }

        /**
         * Runs the FeedbackAdapter binding first, then binds by holder class; getItem's cast
         * expects the row at this position to match the holder's type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder instanceof BannerEntranceHolder) {
                BannerEntranceItem item1 = getItem(position);
                ((BannerEntranceHolder) holder).bindBannerEntrance(item1);
            } else if (holder instanceof FavoriteHolder) {
                FavorableItem item1 = getItem(position);
                ((FavoriteHolder) holder).bindFavorable(item1);
            } else if (holder instanceof SortFilterHolder) {
                SortFilterItem item1 = getItem(position);
                ((SortFilterHolder) holder).bindSortFilter(item1);
            } else if (holder instanceof ShopViewHolder) {
                bindShopHolder(holder, position);
            } else if (holder instanceof MallViewHolder) {
                ShopListItem item1 = getItem(position);
                ((MallViewHolder) holder).bind(item1.getShops());
            } else if (holder instanceof HotSaleComboHolder) {
                HotSaleItem item1 = getItem(position);
                ((HotSaleComboHolder) holder).bindHotSale(item1, pageTitle);
            } else if (holder instanceof NoFilteredShopsHolder) {
                NoFilteredItem item1 = getItem(position);
                ((NoFilteredShopsHolder) holder).bindNoFiltered(item1);
            } else if (holder instanceof DrinkDynamicTagViewHolder) {
                ((DrinkDynamicTagViewHolder) holder).bind(((DynamicTagItem) getItem(position)).getTags(), TipMessage.EMPTY, pageTitle);
            } else if (holder instanceof DividerHolder) {
                ((DividerHolder) holder).bindDivider((DividerItem) getItem(position));
            } else if (holder instanceof MajorSuitHolder) {
                ((MajorSuitHolder) holder).bindMajorSuit((MajorSuitItem) getItem(position));
            } else if (holder instanceof DynamicBannerHolder) {
                ((DynamicBannerHolder) holder).bindBanner((BannerItem) getItem(position));
            }
        }

        /**
         * Partial rebind that falls back to the full bind when there are no payloads. For shop
         * rows, each List payload, as sent by loadRecommendations, replaces the recommendations;
         * exceptions here are logged to Crashlytics and the bind goes on.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            super.onBindViewHolder(holder, position, payloads);
            if (CollectionUtils.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else if (holder instanceof ShopViewHolder) {
                try {
                    for (Object payload : payloads) {
                        if (payload instanceof List) {
                            List recommends = (List) payload;
                            ((ShopViewHolder) holder).setRecommendations(recommends, null);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }

        /**
         * Banner holders listen to the activity's visibility only while attached, so detached
         * banners are neither started nor stopped.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof BannerEntranceHolder) {
                ((BannerEntranceHolder) holder).attachListener();
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof BannerEntranceHolder) {
                ((BannerEntranceHolder) holder).detachListener();
            }
        }

        /**
         * Records the shop's index among shop rows in the page's exposure map, binds the holder
         * and its tracking fields, and registers the view for exposure with a 1-based index
         * (shopIndex + 1).
         */
        private void bindShopHolder(RecyclerView.ViewHolder holder, int position) {
            final ShopItem shopItem = getItem(position);
            final Shop2 shop = shopItem.getShop();
            final int shopIndex = getTypedPosition(shopItem);
            listPage.sortIndexMap.put(ShopExposureTracker.toExposureItem(shop), shopIndex);
            final ShopViewHolder shopHolder = (ShopViewHolder) holder;
            shopHolder.bind(shop, position, listPage.shopService);
            shopHolder.setRankId(listPage.rankId);
            shopHolder.setRecommendSource(pageTitle);
            shopHolder.setShopId(shop.getId());
            shopHolder.trackDiscountFoodsExposure();
            // The click handler re-reads the row at the holder's current adapter position, because
            // rows can be removed or appended after binding. A null row skips the tracking event
            // but still reaches ClickTracker.
            shopHolder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = shopHolder.getAdapterPosition();
                    ShopItem shopItem = getItem(adapterPosition);
                    if (shopItem != null) {
                        Shop2 shop = shopItem.getShop();
                        final ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("restaurant_id", shop.getId());
                        int typedPosition = getTypedPosition(shopItem);
                        params.put("sort_index", typedPosition);
                        params.put("page_title", listPage.getActivity().getTitle());
                        params.put("title", listPage.getPageTitle());
                        params.put("type", shop.hasBidding() ? "1" : "0");
                        params.put("list_id", listPage.trackingService.getUuid(listPage).toString());
                        params.put("content", shop.getRecommendTrack());
                        params.put("rank_id", listPage.rankId);
                        params.put("title", listPage.getPageTitle());
                        TrackUtils.trackEvent(listPage.getActivity(), 527, params);
                    }
                    try {
                        ClickTracker.track(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            EntryStatsHelper.exposeView(shopHolder.itemView, PageTrackParams.create("附近商家", String.valueOf(shopIndex + 1)));
        }

        /**
         * Maps each Item class to its view type constant; an item of any other class, or the null
         * returned for an out-of-range position, throws.
         */
        @Override
        public int getItemViewType(int position) {
            Item item = getItem(position);
            if (item instanceof CateListAdapter.HeaderItem) {
                return TYPE_HEADER;
            } else if (item instanceof CateListAdapter.BannerEntranceItem) {
                return TYPE_BANNER;
            } else if (item instanceof CateListAdapter.FavorableItem) {
                return TYPE_FAVORABLE;
            } else if (item instanceof CateListAdapter.SortFilterItem) {
                return TYPE_SORT_FILTER;
            } else if (item instanceof CateListAdapter.ShopItem) {
                return TYPE_SHOP;
            } else if (item instanceof CateListAdapter.ShopListItem) {
                return TYPE_MALL;
            } else if (item instanceof CateListAdapter.NoFilteredItem) {
                return TYPE_EMPTY;
            } else if (item instanceof CateListAdapter.HotSaleItem) {
                return TYPE_HOT_SALE;
            } else if (item instanceof CateListAdapter.DynamicTagItem) {
                return TYPE_DYNAMIC_TAG;
            } else if (item instanceof CateListAdapter.DividerItem) {
                return TYPE_DIVIDER;
            } else if (item instanceof CateListAdapter.MajorSuitItem) {
                return TYPE_MAJOR_SUIT;
            } else if (item instanceof CateListAdapter.BannerItem) {
                return TYPE_DYNAMIC_BANNER;
            }
            throw new RuntimeException("Unknown item type.");
        }

        <T> List<Item> buildItems(List<T> shops) {
            // Turns a list into rows. A null list gives an immutable empty list. A list whose
            // elements are all MallInfo equals the collected mall list and becomes a single mall
            // row. Otherwise each element is cast to Shop2 and gets its own ShopItem.
            List<Item> shopItems;
            if (shops == null) {
                shopItems = Collections.emptyList();
            } else {
                shopItems = new LinkedList<>();

                List<MallInfo> malls = new ArrayList<>();
                for (T shop : shops) {
                    if (shop instanceof MallInfo) {
                        malls.add((MallInfo) shop);
                    }
                }
                if (shops.equals(malls)) {
                    shopItems.add(new ShopListItem(malls));
                } else {
                    for (T shop : shops) {
                        ShopItem item = new ShopItem((Shop2) shop);
                        shopItems.add(item);
                    }
                }
            }
            return shopItems;
        }

        /**
         * Returns null for positions outside the list instead of throwing; because the cast is
         * unchecked, a wrong expected type only fails where the caller uses the result.
         */
        @Nullable
        private <T extends Item> T getItem(int position) {
            if (position >= 0 && position < CollectionUtils.size(items)) {
                return (T) items.get(position);
            } else {
                return null;
            }
        }

        /**
         * Returns the index-th (0-based) item of the given class in list order, or null if there
         * are fewer; SortFilterItem calls it with index 0.
         */
        private <T extends Item> T findItem(Class<? extends Item> clazz, int index) {
            int count = 0;
            for (int k = 0; k < getItemCount(); k++) {
                if (clazz.isInstance(getItem(k))) {
                    if (count == index) {
                        return (T) getItem(k);
                    } else {
                        count++;
                    }
                }
            }
            return null;
        }

        /**
         * Matches with equals, so for a ShopItem it finds the first row holding an equal shop.
         */
        private int indexOfItem(Item item) {
            return items.indexOf(item);
        }

        /**
         * Counts the rows of the same class before the item, which is found by identity. For rows
         * [header, divider, shop A, shop B], shop B yields 1; an item not in the list yields -1.
         */
        private int getTypedPosition(Item item) {
            int typedPosition = 0;
            int position = -1;
            for (int j = 0; j < getItemCount(); j++) {
                if (item == getItem(j)) {
                    position = typedPosition;
                    break;
                }
                if (item.getClass().isInstance(getItem(j))) {
                    typedPosition++;
                }
            }
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        <T extends CateListAdapter.Item> List<T> getItemsOfType(Class<? extends CateListAdapter.Item> clazz) {
            // Collects matching rows in list order; loadRecommendations finds shop rows through
            // this.
            List<T> list = new ArrayList<>();
            for (CateListAdapter.Item item : items) {
                if (clazz.isInstance(item)) {
                    list.add((T) item);
                }
            }
            return list;
        }

        /**
         * Returns the live list, not a copy; removeShopItem edits it directly.
         */
        List<Item> getItems() {
            return items;
        }

        private int countItemsOfType(Class<? extends CateListAdapter.Item> clazz) {
            int count = 0;
            for (CateListAdapter.Item item : items) {
                if (clazz.isInstance(item)) {
                    count += 1;
                }
            }
            return count;
        }

        public int getShopCount() {
            return shopCount;
        }

        /**
         * Replaces all rows, recounts the shops, then redraws everything.
         */
        public void setItems(List<Item> items) {
            this.items.clear();
            this.items.addAll(items);
            shopCount = countItemsOfType(ShopItem.class);
            notifyDataSetChanged();
        }

        /**
         * Appends a page and drops repeats. The LinkedHashSet keeps the first occurrence of equal
         * rows in order, and ShopItem equality follows its shop, so a shop already shown is not
         * added again. Only the net growth is announced: with 20 rows and 20 new ones of which 2
         * repeat, 18 rows are reported as inserted at position 20.
         */
        void appendItems(List<Item> newItems) {
            shopCount += CollectionUtils.size(newItems);
            int position = getItemCount();
            int oldSize = CollectionUtils.size(items);
            items.addAll(newItems);
            LinkedHashSet<Item> lhs = new LinkedHashSet<>(items);
            items.clear();
            items.addAll(lhs);
            notifyItemRangeInserted(position, CollectionUtils.size(items) - oldSize);
        }

        /**
         * Ignores positions outside the list and rows that are not shops, so a feedback position
         * can only ever remove a shop row.
         */
        void removeShopItem(int position) {
            List<Item> items = getItems();
            if (position < 0 || position >= items.size()) {
                return;
            }
            if (!(items.get(position) instanceof ShopItem)) {
                return;
            }
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Full-width, wrap-content row filled with a BannerItem's banners.
         */
        private static class DynamicBannerHolder extends RecyclerView.ViewHolder {

            static DynamicBannerHolder create(ViewGroup parent) {
                DynamicBannerLayout bannerLayout = new DynamicBannerLayout(parent.getContext());
                bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return new DynamicBannerHolder(bannerLayout);
            }

            public DynamicBannerHolder(View itemView) {
                super(itemView);
            }

            void bindBanner(CateListAdapter.BannerItem bannerItem) {
                ((DynamicBannerLayout) itemView).setBanners(bannerItem.getBanner());
            }
        }

        /**
         * Full-width, wrap-content row bound to a MajorSuitItem's entries section.
         */
        private static class MajorSuitHolder extends RecyclerView.ViewHolder {

            static MajorSuitHolder create(ViewGroup parent) {
                MajorSuitLayout majorSuitLayout = new MajorSuitLayout(parent.getContext());
                majorSuitLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return new MajorSuitHolder(majorSuitLayout);
            }

            public MajorSuitHolder(View itemView) {
                super(itemView);
            }

            void bindMajorSuit(CateListAdapter.MajorSuitItem majorSuitItem) {
                ((MajorSuitLayout) itemView).bind(majorSuitItem.getMajorSuit());
            }
        }

        /**
         * Row model for a banners section from the response's running items.
         */
        private class BannerItem implements CateListAdapter.Item {
            private HomeSections.Banners banner;

            public BannerItem(HomeSections.Banners banner) {
                this.banner = banner;
            }

            public HomeSections.Banners getBanner() {
                return banner;
            }
        }

        /**
         * Empty-state row sized to fill the screen below the status bar, the tab strip and the
         * sort bar. Its button logs a tracking event and resets the filter params stored by
         * bindNoFiltered.
         */
        private static class NoFilteredShopsHolder extends RecyclerView.ViewHolder {

            private FilterParams filterParameter;

            NoFilteredShopsHolder(final View itemView, RestaurantCategory siftFactor) {
                super(itemView);
                // For example, a 1920 px screen with a 60 px status bar, a 100 px tab strip and an
                // 88 px sort bar gives 1920 - 60 - 100 - 88 = 1672 px.
                int bottomHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(ActivityUtils.getActivity(itemView)) - HeaderOffsets.getTabOffset(siftFactor) - SortFilterView.getSortFilterBarHeight();
                itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, bottomHeight));
                itemView.findViewById(R.id.error_notice_button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.trackEvent(ActivityUtils.getActivity(itemView), 663);
                        filterParameter.reset();
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            static NoFilteredShopsHolder create(ViewGroup parent, RestaurantCategory siftFactory) {
                NoFilteredShopsView noFilteredShopsView = new NoFilteredShopsView(parent.getContext());
                return new NoFilteredShopsHolder(noFilteredShopsView, siftFactory);
            }

            void bindNoFiltered(NoFilteredItem noFilteredItem) {
                this.filterParameter = noFilteredItem.getFilter();
            }
        }

        /**
         * Blank spacer whose height is the header offset (status bar plus tab height, or 0 for a
         * category that HeaderOffsets treats as empty), reserving that room above the first real
         * row.
         */
        private static class HeaderHolder extends RecyclerView.ViewHolder {

            static HeaderHolder create(ViewGroup parent, RestaurantCategory siftFactor) {
                View view = new View(parent.getContext());

                int height = HeaderOffsets.getTopOffset(ActivityUtils.getActivity(parent), siftFactor) + HeaderOffsets.getTabOffset(siftFactor);
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
                return new HeaderHolder(view);
            }

            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Plain view whose height and colour are set at bind time, so one recycled holder can show
         * dividers of different heights.
         */
        private static class DividerHolder extends RecyclerView.ViewHolder {

            DividerHolder(View itemView) {
                super(itemView);
            }

            static DividerHolder create(ViewGroup parent) {
                View view = new View(parent.getContext());
                return new DividerHolder(view);
            }

            void bindDivider(DividerItem dividerItem) {
                // The item's height is in dp and is converted here; buildItems always passes 10.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(dividerItem.getHeight())));
                itemView.setBackgroundColor(dividerItem.getDividerColor());
            }
        }

        /**
         * Row model carrying at most six tag strings taken from the response.
         */
        private class DynamicTagItem implements Item {
            private List<String> tags;

            public DynamicTagItem(List<String> tags) {
                this.tags = tags;
            }

            public List<String> getTags() {
                return tags;
            }
        }

        /**
         * Divider row model with a fixed colour and a height in dp given by buildItems.
         */
        private class DividerItem implements Item {
            @ColorInt
            private int dividerColor = 0xfff5f5f5;
            private int height;

            DividerItem(int height) {
                this.height = height;
            }

            public int getHeight() {
                return height;
            }

            @ColorInt
            public int getDividerColor() {
                return dividerColor;
            }
        }

        /**
         * Row model for a hot-sale combo section.
         */
        private class HotSaleItem implements Item {
            private HomeSections.HotSaleCombo hotSale;

            HotSaleItem(HomeSections.HotSaleCombo hotSale) {
                this.hotSale = hotSale;
            }

            HomeSections.HotSaleCombo getHotSale() {
                return hotSale;
            }
        }

        private static class HotSaleComboHolder extends RecyclerView.ViewHolder {

            HotSaleComboHolder(View itemView) {
                super(itemView);
            }

            static HotSaleComboHolder create(ViewGroup parent) {
                HotSaleComboLayout hotSaleComboLayout = new HotSaleComboLayout(parent.getContext());
                hotSaleComboLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return new HotSaleComboHolder(hotSaleComboLayout);
            }

            /**
             * Binds the combo together with the page title and the hosting activity's title.
             */
            void bindHotSale(HotSaleItem hotSaleItem, String pageTitle) {
                ((HotSaleComboLayout) itemView).bind(hotSaleItem.getHotSale(), pageTitle, ActivityUtils.getActivity(itemView).getTitle().toString());
            }
        }

        /**
         * Sort-filter row. Its item view is the wrapper returned by the sticky helper, so the
         * constructor looks for the SortFilterView among the wrapper's direct children; if none is
         * found, bindSortFilter does nothing.
         */
        private static class SortFilterHolder extends RecyclerView.ViewHolder {

            private SortFilterView sortFilterView;

            SortFilterHolder(View view) {
                super(view);
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        if (child instanceof SortFilterView) {
                            sortFilterView = (SortFilterView) child;
                            break;
                        }
                    }
                }
            }

            static SortFilterHolder create(StickyHeaderHelper stickyHeaderHelper, ViewGroup parent) {
                SortFilterView view = new SortFilterView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                View stickyView = stickyHeaderHelper.wrapView(view);
                return new SortFilterHolder(stickyView);
            }

            /**
             * Each bind hands the view its title, filter params, scroll listener (the item itself)
             * and entrance model.
             */
            void bindSortFilter(SortFilterItem item) {
                if (sortFilterView != null) {
                    sortFilterView.setTitle(item.getTitle());
                    sortFilterView.setFilterParameter(item.getFilterParameter());
                    sortFilterView.setOnScrollToSortFilterListener(item);
                    sortFilterView.setOriginModel(item.entranceModel);
                }
            }
        }

        /**
         * Empty-state row model holding the page's filter params.
         */
        private class NoFilteredItem implements Item {
            private FilterParams filter;

            NoFilteredItem(FilterParams params) {
                this.filter = params;
            }

            FilterParams getFilter() {
                return filter;
            }
        }

        /**
         * Marker for the header spacer row, which buildItems places at index 0.
         */
        private class HeaderItem implements Item {
        }

        private class MajorSuitItem implements Item {
            private HomeSections.Entries majorSuit;

            public MajorSuitItem(HomeSections.Entries entries) {
                this.majorSuit = entries;
            }

            public HomeSections.Entries getMajorSuit() {
                return majorSuit;
            }
        }

        /**
         * Sort-filter row model that also serves as the bar's scroll-to listener.
         */
        private class SortFilterItem implements Item, SortFilterBar.OnScrollToSortFilterListener {
            private FilterParams filterParameter;
            @Nullable
            private ShopFilter entranceModel;

            SortFilterItem(FilterParams filter, ShopFilter entranceModel) {
                this.filterParameter = filter;
                this.entranceModel = entranceModel;
            }

            FilterParams getFilterParameter() {
                return filterParameter;
            }

            CharSequence getTitle() {
                return listPage.getPageTitle();
            }

            @Override
            public void onScrollToSortFilter() {
                // Scrolls so that the first sort-filter row sits at the current header offset,
                // then posts a 1 px scroll on the main handler, so another scroll pass runs after
                // the jump has been laid out.
                int position = indexOfItem(findItem(SortFilterItem.class, 0));
                LinearLayoutManager lm = (LinearLayoutManager) listPage.vList.getRecyclerView().getLayoutManager();
                lm.scrollToPositionWithOffset(position, listPage.scrollOffset);
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listPage.vList.getRecyclerView().scrollBy(0, 1);
                    }
                });
            }
        }

        /**
         * Shop row model whose equality and hash follow the wrapped shop; appendItems' dedupe and
         * indexOfItem rely on this.
         */
        private class ShopItem implements Item {
            private Shop2 shop;

            ShopItem(Shop2 shop) {
                this.shop = shop;
            }

            Shop2 getShop() {
                return shop;
            }

            /**
             * Writes through to the shop model, so the recommendations are stored on the Shop2
             * object itself.
             */
            void setRecommendations(List<Recommendation> recommendations) {
                shop.setRecommendations(recommendations);
            }

            List<Recommendation> getRecommendations() {
                return shop.getRecommendations();
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ShopItem shopItem = (ShopItem) o;

                // Equal when both shops are null or when the two shops are equal.
                return !(shop != null ? !shop.equals(shopItem.shop) : shopItem.shop != null);

            }

            @Override
            public int hashCode() {
                return shop != null ? shop.hashCode() : 0;
            }
        }

        /**
         * Row model for a banner-type entrance group.
         */
        private class BannerEntranceItem implements Item {

            private EntranceGroup bannerEntrance;

            BannerEntranceItem(EntranceGroup bannerEntrance) {
                this.bannerEntrance = bannerEntrance;
            }

            EntranceGroup getBannerEntrance() {
                return bannerEntrance;
            }
        }

        /**
         * Banner holder that creates one listener per holder, so the same object is added on
         * attach and removed on detach; the listener starts or stops the banner's scrolling as the
         * activity reports its visibility.
         */
        private static class BannerEntranceHolder extends RecyclerView.ViewHolder {

            private CateActivity.VisibilityListener listener;

            BannerEntranceHolder(View itemView) {
                super(itemView);
                listener = new CateActivity.VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        if (visible) {
                            ((BannerEntranceView) itemView).startScroll();
                        } else {
                            ((BannerEntranceView) itemView).stopScroll();
                        }
                    }
                };
            }

            static BannerEntranceHolder create(ViewGroup parent) {
                BannerEntranceView bannerEntranceView = new BannerEntranceView(parent.getContext());
                bannerEntranceView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return new BannerEntranceHolder(bannerEntranceView);
            }

            void bindBannerEntrance(BannerEntranceItem bannerItem) {
                ((BannerEntranceView) itemView).setBanners(bannerItem.getBannerEntrance().getEntrances());
            }

            /**
             * Both attach and detach expect the holder's activity to be a CateActivity.
             */
            void attachListener() {
                ((CateActivity) ActivityUtils.getActivity(itemView)).addVisibilityListener(listener);
            }

            void detachListener() {
                ((CateActivity) ActivityUtils.getActivity(itemView)).removeVisibilityListener(listener);
            }
        }

        /**
         * Row model for a SUPER entrance group that has multiple entrances.
         */
        private class FavorableItem implements Item {

            private EntranceGroup favorable;

            FavorableItem(EntranceGroup favorable) {
                this.favorable = favorable;
            }

            EntranceGroup getFavorable() {
                return favorable;
            }
        }

        static class FavoriteHolder extends RecyclerView.ViewHolder {

            FavoriteHolder(View itemView) {
                super(itemView);
            }

            /**
             * Wraps a FavorableView and leaves its layout params unset.
             */
            static FavoriteHolder create(ViewGroup parent) {
                return new FavoriteHolder(new FavorableView(parent.getContext()));
            }

            void bindFavorable(FavorableItem favorableItem) {
                ((FavorableView) itemView).bind(favorableItem.getFavorable());
            }
        }

        /**
         * Single row holding all malls from one list.
         */
        private class ShopListItem implements Item {

            private List<MallInfo> shops;

            ShopListItem(List<MallInfo> shops) {
                this.shops = shops;
            }

            List<MallInfo> getShops() {
                return shops;
            }
        }

        /**
         * Marker type for every row model; getItemViewType chooses the view type from the concrete
         * class.
         */
        private interface Item {
        }
    }

    /**
     * Header size helpers shared by the page, its refresh indicator, and the spacer and
     * empty-state rows.
     */
    private static class HeaderOffsets {
        public static int getTopOffset(Activity activity, RestaurantCategory siftFactor) {
            return isSiftEmpty(siftFactor) ? 0 : DisplayUtils.getStatusBarHeight(activity);
        }

        public static int getTabOffset(RestaurantCategory siftFactor) {
            return isSiftEmpty(siftFactor) ? 0 : CateTabLayout.getTabLayoutHeight();
        }

        /**
         * True only for a non-null category whose id equals the empty string; a null category does
         * not count as empty and therefore gets the full offsets.
         */
        private static boolean isSiftEmpty(RestaurantCategory siftFactory) {
            return  siftFactory != null && "".equals(siftFactory.getId());
        }
    }
}
