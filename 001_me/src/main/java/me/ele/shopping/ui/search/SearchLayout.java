/*
 * Shows paged shop search results in a sticky recycler view under a filter header, fetches pages
 * through the injected bidding service and reports each shop exposure once. bindParams must run
 * first: it stores the listener, the search params and the target name, then builds the views, the
 * filter and the adapter. applySearch installs the first result and its holder, which then sets
 * the request type and how items are built. loadPage requests further pages, and onSearchResult
 * rebuilds everything for a first page but only appends shop items for later pages. A filter
 * change, the clear-filter button or a rewrite-word click resets paging and rank id and reloads
 * from page one.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.Paging;
import me.ele.base.utils.PageTrackable;
import me.ele.TrackUtils;
import me.ele.ContextUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageScrollListener;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.search.utils.ListIdProvider;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.api.SearchApi;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.FilterData;
import me.ele.shopping.biz.model.SearchResult.SearchResultData;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.ui.search.main.ExposureTracker;
import me.ele.shopping.ui.search.main.ResultAdapter;
import me.ele.shopping.ui.search.main.ResultHolder;
import me.ele.shopping.ui.search.views.SearchFilterView;
import me.ele.shopping.ui.search.views.SearchRewriteWordsView;
import me.ele.shopping.ui.shops.cate.PinnedHelper;
import me.ele.shopping.ui.shops.filter.FilterParameter;
import me.ele.shopping.ui.shops.filter.RapidFilterItem;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.utils.ListItem;
import me.ele.shopping.widget.ListPageScrollListener;

public class SearchLayout extends ContentLoadingLayout implements PageTrackable, OnAttachListener, SearchRewriteWordsView.ClickListener, FilterParameter.OnFilterChangeListener {
    /**
     * Equals the 20 passed directly to the paging object and to the load-more listener below.
     */
    public static final int PAGE_SIZE = 20;
    protected SearchFilterView filterView;
    @Inject
    protected ListIdProvider shopService;
    @Inject
    protected BiddingService searchBiz;
    private String targetName;
    protected EMStickyRecyclerView vRecyclerView;
    protected FrameLayout vStickLayout;
    protected FrameLayout vLoadingLayout;
    protected TextView vClearFilter;
    private PinnedHelper pinnedHelper;
    private ResultHolder resultHolder;
    private SearchListener listener;
    private SearchParams searchParams;
    private ResultAdapter resultAdapter;
    private ExposureTracker exposureTracker;
    /**
     * Ids of shops already reported for the current result set; each first-page result clears it,
     * so a new search can report the same shops again.
     */
    private Set<String> shopIds = new HashSet();
    private String queryStr = "";
    /**
     * Page state shared by the load-more listener, resetList and resetAndSearch; isFirstPage
     * decides whether a response replaces the list or extends it.
     */
    private Paging paging = new Paging(20, 0);
    /**
     * Sent with every request; the rewrite-word click turns it off, and it stays off for later
     * searches until setRewrite changes it.
     */
    private boolean rewrite = true;
    /**
     * Rank id from the latest response, sent with the next request; emptied before a reset search,
     * so page one starts without one.
     */
    private String rankId = "";
    protected FilterParameter filterParam = new FilterParameter();

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation comes before ViewInjector.bind so the child views exist when they are bound. The
     * layout also registers as a listener on the filter observable before the filter view is bound
     * to the same parameter object.
     */
    protected void initViews() {
        inflate(getContext(), 2130969374, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        this.filterParam.getObservable().addListener(this);
        initFilter();
        this.resultAdapter = new ResultAdapter();
        this.vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.vRecyclerView.setAdapter(this.resultAdapter);
        final ImageScrollListener scrollHandler = new ImageScrollListener(getContext());
        this.vRecyclerView.getRecyclerView().addOnScrollListener(scrollHandler);
        // When the list nears its end, the listener writes the page it supplies into paging before
        // loadPage builds the request from that page.
        ListPageScrollListener pageListener = new ListPageScrollListener(this.vRecyclerView, 20) {
            @Override
            public void onLoadPage(int page) {
                SearchLayout.this.paging.setPage(page);
                SearchLayout.this.loadPage();
            }
        };
        this.vRecyclerView.setOnLoadMoreListener(pageListener, 6);
        this.vClearFilter.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clears every filter, then restarts the search from page one through
                // showInputHint.
                SearchLayout.this.filterParam.reset();
                SearchLayout.this.showInputHint();
            }
        });
    }

    /**
     * Entry point for the host; loadPage needs searchParams and throws if it was never provided
     * here.
     */
    public void bindParams(SearchListener listener, SearchParams searchParams, String targetName) {
        this.listener = listener;
        this.searchParams = searchParams;
        this.targetName = targetName;
        initViews();
    }

    protected void initFilter() {
        // Pinned items are set from each first-page result in onSearchResult and shown in the
        // stick layout as the list scrolls.
        this.pinnedHelper = new PinnedHelper(this.vRecyclerView.getRecyclerView(), this.vStickLayout);
        this.filterView = new SearchFilterView(getContext());
        this.filterView.bindFilterData(this.filterParam);
        this.filterView.setOnRapidFilterItemClickListener(new SearchFilterView.OnRapidFilterItemClickListener() {
            @Override
            public void onItemClick(RapidFilterItem rapidFilterItem, boolean check) {
                // Tracks a rapid filter toggle with the item's tag and a status of 1 when checked
                // or 0 when unchecked.
                Map<String, Object> paramMap = new HashMap();
                paramMap.put("tag", rapidFilterItem.getTag());
                paramMap.put("status", check ? 1 : 0);
                TrackUtils.trackEvent(ContextUtils.getActivity(SearchLayout.this.filterView), 100272, paramMap);
            }
        });
        // Scrolls to the position the current result holder gives for the sort filter, with zero
        // offset, so resultHolder must already be set by applySearch.
        this.filterView.setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                ((LinearLayoutManager) SearchLayout.this.vRecyclerView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(SearchLayout.this.resultHolder.getSortFilterPosition(), 0);
            }
        });
    }

    @Override
    public void onShopExposed(ShopItem shopItem) {
        String shopId = shopItem.getShop().getId();
        // Each shop is reported only once per result set
        if (this.shopIds.add(shopId)) {
            this.searchBiz.reportExposure(shopId, shopItem.getShop().getBidding());
        }
    }

    protected void clearShopIds() {
        this.shopIds.clear();
    }

    private void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    public String getQueryString() {
        return this.queryStr;
    }

    /**
     * Installs a result fetched elsewhere. The old tracker is flushed before it is replaced, and
     * the new tracker must exist before onSearchResult, because onSearchResult calls track on it.
     */
    public void applySearch(SearchResultData result, String queryStr, ResultHolder resultHolder) {
        setQueryStr(queryStr);
        setResultHolder(resultHolder);
        if (this.exposureTracker != null) {
            this.exposureTracker.flush();
        }
        this.exposureTracker = ExposureTracker.create(this.shopService, result, getContext(), getFilterParameter());
        onSearchResult(result);
    }

    private void setResultHolder(ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
        RecyclerView recyclerView = this.vRecyclerView.getRecyclerView();
        // Replaces the decoration at index 0 with the one from the new holder.
        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        this.vRecyclerView.getRecyclerView().addItemDecoration(resultHolder.getItemDecoration());
    }

    public void flushExposure() {
        if (this.exposureTracker != null) {
            this.exposureTracker.flush();
        }
    }

    private void showInputHint() {
        // Passes a fixed label to the listener's reset callback and reloads from page one.
        resetAndSearch("输入搜索词");
    }

    /**
     * The listener is told first, with -1 as the second argument. Then the list is cleared and the
     * empty view hidden, and rank id and paging are reset before loadPage, so the request goes out
     * as page one with no rank id.
     */
    private void resetAndSearch(String queryItem) {
        if (this.listener != null) {
            this.listener.onSearchReset(queryItem, -1);
        }
        // Padding the loading area by the filter view's measured height keeps the loading
        // indicator below the filter header.
        setLoadingPadding(this.filterView.getMeasuredHeight());
        this.resultAdapter.clear();
        this.vRecyclerView.getEmptyView().setVisibility(8);
        this.rankId = "";
        showLoading();
        this.paging.reset();
        loadPage();
    }

    /**
     * Each call takes a fresh builder from the search params and adds the current paging, the
     * holder's request type, the filters and the rewrite flag, so the request reflects the state
     * at the time of the call.
     */
    protected void loadPage() {
        if (this.searchParams == null) {
            throw new NullPointerException("Search params must be provided!");
        }
        this.searchBiz.search(this.rankId, this.searchParams.getParams().newBuilder().paging(this.paging).requestType(getRequestType()).filter(this.filterParam).rewrite(this.rewrite).build(), new BizCallback<SearchResultData>() {
            @Override
            protected void onFinish() {
                // Only a request for the first page notifies the listener.
                if (SearchLayout.this.paging.isFirstPage() && SearchLayout.this.listener != null) {
                    SearchLayout.this.listener.onFirstPageFinished();
                }
            }

            @Override
            protected void onFailure() {
                // A failed request stops the refresh and load-more indicators through onPause and
                // leaves the shown items as they were.
                SearchLayout.this.onPause();
            }

            @Override
            protected void onSuccess(SearchResultData result) {
                SearchLayout.this.onSearchResult(result);
            }
        });
    }

    /**
     * For a first page this expands the last shop as the result asks and refreshes pinned items.
     * It sets header and tips from the listener (both false with no listener), clears reported
     * ids, resets the adapter and updates filter data, then builds all items. Later pages only
     * build items from normal shops and highlights.
     */
    public void onSearchResult(SearchResultData result) {
        boolean z = true;
        this.rankId = result.getResult().getRankId();
        // Every response goes through the tracker, whatever its page.
        this.exposureTracker.track(result);
        if (this.paging.isFirstPage()) {
            result.getResult().expandLastShop(result.getExpandLastShop());
            this.pinnedHelper.setPinnedItems(result.getPinnedItems(getFilterParameter()));
            this.pinnedHelper.update();
            result.setShowHeader(this.listener != null && this.listener.shouldShowHeader());
            if (this.listener == null || !this.listener.shouldShowTips()) {
                z = false;
            }
            result.setShowTips(z);
            clearShopIds();
            this.resultAdapter.reset();
            applyFilterResult(result.getFilterData());
            showShops(this.resultHolder.buildItems(result), result);
            return;
        }
        showShops(this.resultHolder.buildShopItems(result.getResult().getNormalShops(), result.getResult().getHighlights()), result);
    }

    private void applyFilterResult(FilterData filterData) {
        if (this.filterParam != null) {
            this.filterParam.updateFilterData(filterData);
        }
    }

    @Override
    public void onFilterChanged(FilterParameter filterParam) {
        showInputHint();
    }

    /**
     * Turns off rewrite for this and later requests, returns to page one and the top of the list,
     * then starts a fresh search with a fixed label.
     */
    @Override
    public void onClick2() {
        this.rewrite = false;
        resetList();
        resetAndSearch("同义词重写词召回");
    }

    private void setLoadingPadding(int top) {
        this.vLoadingLayout.setPadding(0, top, 0, 0);
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public void gotoHelp() {
        this.shopService.openHelp(getContext());
    }

    private void showShops(List<ListItem> shops, SearchResultData result) {
        // Load-more stays enabled only while the response reports more pages.
        if (result.hasMore()) {
            this.vRecyclerView.enableLoadMore();
        } else {
            this.vRecyclerView.disableLoadMore();
        }
        this.resultAdapter.setItems(shops, result.getExtras());
        // An empty result shows the empty view below the filter header; resetAndSearch hides it
        // again.
        if (result.isEmpty()) {
            this.vRecyclerView.getEmptyView().setPadding(0, this.filterView.getMeasuredHeight(), 0, 0);
            this.vRecyclerView.getEmptyView().setVisibility(0);
        }
    }

    /**
     * Resets paging and re-enables load-more but neither clears items nor loads. It scrolls to the
     * top only when the adapter holds items.
     */
    public void resetList() {
        this.vRecyclerView.enableLoadMore();
        this.filterView.refresh();
        this.paging.reset();
        if (this.resultAdapter.getItemCount() > 0) {
            this.vRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    public boolean isFilterVisible() {
        return this.filterView.hasSortFilter();
    }

    /**
     * Also runs after a failed request, so both loading indicators stop whichever one was active.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.vRecyclerView.isRefreshing()) {
            this.vRecyclerView.stopRefreshing();
        }
        if (this.vRecyclerView.isLoadingMore()) {
            this.vRecyclerView.stopLoadingMore();
        }
    }

    public SearchFilterView getSearchFilterView() {
        return this.filterView;
    }

    public boolean isFilterActive() {
        return this.filterParam.isActive();
    }

    public String getTargetName() {
        return this.targetName;
    }

    public FilterParameter getFilterParameter() {
        return this.filterParam;
    }

    public PinnedHelper getPinnedHelper() {
        return this.pinnedHelper;
    }

    /**
     * Null until applySearch creates the first tracker.
     */
    public ExposureReporter.ExposureListener getExposureTracker() {
        return this.exposureTracker;
    }

    /**
     * Reads the holder set by applySearch; loadPage calls this for every request.
     */
    public SearchApi.RequestType getRequestType() {
        return this.resultHolder.getRequestType();
    }

    /**
     * A fixed page name and spm b value, returned for page tracking.
     */
    @Override
    public String getPageName() {
        return "Page_SearchResult";
    }

    @Override
    public String getSpmb() {
        return "11834799";
    }
}
