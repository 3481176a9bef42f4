/*
 * Drives the shop tab of search results: a sticky-header recycler list whose stack of optional
 * headers is switched on and off by the shape of each search response. bindParams must run first,
 * because it inflates the layout and wires the filter, the headers and the list. Every new search
 * goes through showTip, which resets paging and headers and calls loadData. A first-page success
 * goes to bindSearchResult, which chooses among shops only, shops plus suggestions, or suggestions
 * only, while later pages only append normal shops. Filter changes, the empty-state retry button
 * and taps on rewrite words all restart through showTip. reload reports exposures using the rank
 * ids that updateRankIds stores in originalQuery and currentQuery.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageScrollListener;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.SearchParams.SearchType;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.SearchApi.SearchResponse;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.SearchPage;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopSearchResult;
import me.ele.shopping.biz.model.ShopSearchResult.ResultListType;
import me.ele.shopping.biz.model.ShopSearchResult.SearchFilters.FilterGroup;
import me.ele.shopping.biz.model.ShopSearchResult.SearchScope;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.holderfeedback.FeedbackRecyclerHelper;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.search.BaseSearchLayout;
import me.ele.shopping.ui.search.SearchFilterView;
import me.ele.shopping.ui.search.SearchInputListener;
import me.ele.shopping.ui.search.SearchItem;
import me.ele.shopping.ui.search.SearchParamsProvider;
import me.ele.shopping.ui.search.SearchRewriteWordsView;
import me.ele.shopping.ui.search.SearchShopOutScopeActivity;
import me.ele.shopping.ui.search.ShopSearchCallback;
import me.ele.shopping.ui.search.DividerDecoration;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.widget.PageScrollListener;

public class SearchShopLayout extends BaseSearchLayout {
    @BindView(R.id.search_shop_list_view)
    protected EMStickyRecyclerView vListView;

    @BindView(R.id.food_name_view_stock)
    protected FrameLayout vLoadingLayout;
    private SearchShopAdapter listAdapter;
    private FilterParams filterData;
    private PageScrollListener scrollListener;
    private SearchInputListener searchCallback;
    private SearchParamsProvider searchParams;
    private String targetName;
    private SearchFilterView filterView;
    private final int pageSize = 20;
    /**
     * Carries the page index for each request: the scroll listener sets it on each page change,
     * and showTip resets it before a new search.
     */
    private LruCache2 pagination = new LruCache2(this.pageSize, 0);
    private View spacerView;
    /**
     * Never attached to the list; updateSpacer rebinds it only to measure row heights.
     */
    private SearchShopViewHolder measureHolder;
    private SearchType searchType = SearchType.SHOP;
    private SearchClueHeaderView clueHeader;
    private SearchShopOutScopeHeaderView outScopeHeader;
    private OutScopeBuyForMeHeaderView buyForMeHeader;
    /**
     * Sent with every request; tapping the rewrite words sets it to false, and it stays false
     * until setRewrite is called.
     */
    private boolean rewrite = true;
    private View noFilteredView;
    /**
     * The latest first-page response; resetHeaders reads it to decide which headers may stay
     * visible.
     */
    SearchResponse result;
    private SearchDomEntriesView domEntriesView;

    public SearchShopLayout(Context context) {
        this(context, null);
    }

    public SearchShopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: initFilter creates filterData before initViews binds the filter bar to
     * it, initViews creates the headers before setupList attaches them, and setupList creates the
     * adapter that the last line uses.
     */
    private void setupViews() {
        inflate(this.context, R.layout.sp_search_shop_list_view_layout, this);
        ViewInjector.bindViews(this, this);
        ViewInjector.inject((Object) this);
        initFilter();
        initViews();
        setupList();
        this.listAdapter.setExposureListener(this);
    }

    private void initFilter() {
        this.filterData = new FilterParams();
        // Registers this layout with the filter helper, so any filter change reaches
        // onFilterChanged and restarts the search.
        this.filterData.getHelper().addListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.filterView = new SearchFilterView(getContext());
        this.filterView.bindFilterData(this.filterData);
        this.filterView.setOnRapidFilterItemClickListener(new SearchFilterView.RapidFilterItemClickListener() {
            @Override
            public void onRapidFilterItemClick(FilterItem item, boolean selected) {
                Map<String, Object> properties = new HashMap();
                properties.put("tag", item.getName());
                // Reports status 1 when the quick filter becomes selected and 0 when it is
                // cleared.
                properties.put("status", Integer.valueOf(selected ? 1 : 0));
                TrackUtils.track(ActivityUtils.getActivity(SearchShopLayout.this.filterView), 100271, properties);
            }
        });
        this.filterView.setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                SearchShopLayout.this.scrollToSortBar();
            }
        });
        this.clueHeader = new SearchClueHeaderView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the clue header spans the width at its
        // natural height.
        this.clueHeader.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.outScopeHeader = new SearchShopOutScopeHeaderView(this.context);
        this.outScopeHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchShopOutScopeActivity.class);
                // The out-of-scope screen receives the current query string as its keyword.
                intent.putExtra("extra_keyword", SearchShopLayout.this.getQueryString());
                SearchShopLayout.this.context.startActivity(intent);
                TrackUtils.track(ActivityUtils.getActivity(SearchShopLayout.this.context), 374);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        this.domEntriesView = new SearchDomEntriesView(getContext());
        this.buyForMeHeader = new OutScopeBuyForMeHeaderView(getContext());
        // At this point result is null, so every toggleable header starts hidden.
        resetHeaders(true);
    }

    private void setupList() {
        this.vListView.setLayoutManager(new LinearLayoutManager(this.context));
        initAdapter();
        this.vListView.getRecyclerView().addItemDecoration(new DividerDecoration(this.vListView, this.listAdapter, DisplayUtils.dp2px(6.0f)));
        this.measureHolder = SearchShopViewHolder.create(this.vListView);
        this.vListView.setAdapter(this.listAdapter);
        FeedbackRecyclerHelper.setupRecyclerView(this.vListView.getRecyclerView());
        attachHeaders();
        // The page is stored before loadData so that the request asks for the newly reached page.
        this.scrollListener = new PageScrollListener(this.vListView, this.pageSize) {
            @Override
            public void onPageChanged(int page) {
                SearchShopLayout.this.pagination.setPage(page);
                SearchShopLayout.this.loadData();
            }
        };
        this.vListView.addLoadMoreListener(this.scrollListener, 6);
        this.vListView.getRecyclerView().addOnScrollListener(new ImageScrollListener(this.context));
        this.noFilteredView = new NoFilteredShopsView(getContext());
        this.noFilteredView.setClickable(true);
        FrameLayout container = new FrameLayout(getContext());
        // The empty-state view is sized to the full screen minus the status bar, so that when
        // shown as a list footer it fills the viewport below the headers.
        int height = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(ActivityUtils.getActivity(this.context));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), height);
        this.noFilteredView.setLayoutParams(lp);
        container.addView(this.noFilteredView);
        // In this class 8 is View.GONE and 0 is View.VISIBLE.
        this.noFilteredView.setVisibility(8);
        this.vListView.addFooterView(container);
        this.noFilteredView.findViewById(R.id.error_notice_button1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.track(ActivityUtils.getActivity(SearchShopLayout.this.filterView), 663);
                // Retry first refreshes the filter bar and hides the headers, then showInputHint
                // starts a first-page search.
                SearchShopLayout.this.refresh();
                SearchShopLayout.this.showInputHint();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    private void initAdapter() {
        this.listAdapter = new SearchShopAdapter();
        this.listAdapter.setActionListener((ShopSearchCallback) this);
    }

    /**
     * Must be called before any search: it supplies the params that loadData requires and builds
     * the whole view tree.
     */
    public void bindParams(SearchInputListener callback, SearchParamsProvider searchParamsProvider) {
        this.searchCallback = callback;
        this.searchParams = searchParamsProvider;
        setupViews();
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private void showInputHint() {
        showTip("输入搜索词");
    }

    /**
     * Starts a fresh search. The hint goes to the input listener with -1, the loading area is
     * padded below the filter bar, rank ids are cleared, the empty view is hidden, and pagination
     * is reset before loadData so the request asks for the first page.
     */
    private void showTip(String hint) {
        if (this.searchCallback != null) {
            this.searchCallback.onSearch(hint, -1);
        }
        // Uses the filter bar's last measured height, which is 0 if it has not been measured yet.
        setLoadingPadding(this.filterView.getMeasuredHeight());
        initExposureTrackers();
        updateRankIds((SearchResponse) null);
        this.noFilteredView.setVisibility(8);
        showLoading();
        this.pagination.reset();
        resetHeaders(false);
        loadData();
    }

    private void loadData() {
        // Fails fast when bindParams has not supplied the params provider.
        if (this.searchParams == null) {
            throw new NullPointerException("Search params must be provided!");
        }
        this.bizManager.search(this.originalQuery, this.searchParams.getSearchParams().toBuilder().setPagination(this.pagination).setType(this.searchType).applyFilter(this.filterData).setRewrite(this.rewrite).build(), new ToastCallback<SearchResponse>() {
            @Override
            protected void onFailure() {
                // Only a failed first page shows the empty state; a failure while loading more
                // keeps the rows already shown.
                if (SearchShopLayout.this.pagination.isFirstPage()) {
                    SearchShopLayout.this.noFilteredView.setVisibility(0);
                }
            }

            @Override
            protected void onFinish() {
                SearchShopLayout.this.onLoadComplete();
            }

            @Override
            protected void onSuccess(SearchResponse model) {
                // onReset runs on every success, before the first page is bound or a later page is
                // appended.
                SearchShopLayout.this.onReset();
                if (SearchShopLayout.this.pagination.isFirstPage()) {
                    SearchShopLayout.this.bindSearchResult(model);
                } else {
                    // Later pages only refresh rank ids and append normal shops; the headers and
                    // filters stay as the first page set them.
                    SearchShopLayout.this.updateRankIds(model);
                    SearchShopLayout.this.appendShops(model.getRestaurantList().getNormalShopList());
                }
            }
        });
    }

    private void highlightWords(List<String> keywords, String suffix) {
        this.listAdapter.setKeywords(keywords, suffix);
    }

    public void initExposureTrackers() {
        this.listAdapter.shouldShowTip();
    }

    /**
     * Hides the data-dependent headers and re-enables load-more, but loads nothing itself; callers
     * follow it with showTip.
     */
    public void refresh() {
        this.filterView.refresh();
        resetHeaders(true);
        stopRefreshing();
    }

    private void stopRefreshing() {
        this.vListView.enableLoadMore();
    }

    private void detachHeaders() {
        // Removes exactly the views that attachHeaders adds, so applyFilters can detach them and
        // re-add them in their fixed order.
        this.vListView.removeHeaderView(this.entranceHeaderView);
        this.vListView.removeStickyHeaderView(this.filterView);
        this.vListView.removeHeaderView(this.rewriteWordsView);
        this.vListView.removeHeaderView(this.outScopeHeader);
        this.vListView.removeHeaderView(this.buyForMeHeader);
        this.vListView.removeHeaderView(this.clueHeader);
        this.vListView.removeHeaderView(this.emptyHeaderView);
        this.vListView.removeHeaderView(this.domEntriesView);
        this.vListView.removeHeaderView(this.paotuiView);
    }

    private void attachHeaders() {
        // The order of these calls is the order of the headers on screen; the filter bar is added
        // as a sticky header between the paotui card and the rewrite words.
        this.vListView.addHeaderView(this.entranceHeaderView);
        this.vListView.addHeaderView(this.outScopeHeader);
        this.vListView.addHeaderView(this.buyForMeHeader);
        this.vListView.addHeaderView(this.emptyHeaderView);
        this.vListView.addHeaderView(this.paotuiView);
        this.vListView.addStickyHeaderView(this.filterView);
        this.vListView.addHeaderView(this.rewriteWordsView);
        this.vListView.addHeaderView(this.clueHeader);
        this.vListView.addHeaderView(this.domEntriesView);
    }

    public boolean isFilterActive() {
        return this.filterData.hasFilter();
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // Each indicator is stopped only if it is currently active.
        if (this.vListView.isLoadingMore()) {
            this.vListView.hideLoadMoreProgress();
        }
        if (this.vListView.isRefreshing()) {
            this.vListView.finishRefresh();
        }
    }

    private void showDivider() {
        this.emptyHeaderView.setVisibility(0);
    }

    private void showDomEntries(List<SearchPage> resultList) {
        this.domEntriesView.setVisibility(0);
        // Event 100457 is sent with type 2 for dom entries; showBuyForMeHeader sends the same
        // event with type 1.
        TrackUtils.track(this, 100457, "type", Integer.valueOf(2));
        this.domEntriesView.setEntries(resultList);
    }

    private void showOutScopeHeader(Shop2 buyForMe, int minimumAmount, boolean isAutoPurchaseOpen) {
        // The out-of-scope and buy-for-me headers exclude each other: showing one hides the other.
        this.outScopeHeader.setVisibility(0);
        this.buyForMeHeader.setVisibility(8);
        this.outScopeHeader.bind(buyForMe, minimumAmount, getQueryString(), isAutoPurchaseOpen);
    }

    private void scrollToSortBar() {
        final RecyclerView listView = this.vListView.getRecyclerView();
        // Any fling is stopped so it cannot override the jump to position 4.
        listView.stopScroll();
        ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        // Posted to the main handler so that it runs after the jump has been laid out; the
        // one-pixel scroll then produces a real scroll event for the list's listeners.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollBy(0, 1);
            }
        });
    }

    @Override
    protected View createItemView(List<String> keywords, RestaurantListItem item, int position) {
        // Builds a new holder on each call, unlike the shared measureHolder.
        SearchShopViewHolder holder = SearchShopViewHolder.create(this.vListView);
        holder.bind(item, position, keywords, getQueryString());
        return holder.itemView;
    }

    /**
     * The rewrite words, the divider, the dom entries and the clue are always hidden. The
     * out-of-scope, buy-for-me, paotui and entrance headers are hidden only when isDataChange is
     * true or the last result lacks their data. For example, showTip passes false, so a reload on
     * a result with shops keeps its out-of-scope header on screen.
     */
    private void resetHeaders(boolean isDataChange) {
        this.rewriteWordsView.setVisibility(8);
        this.emptyHeaderView.setVisibility(8);
        this.domEntriesView.setVisibility(8);
        this.clueHeader.setVisibility(8);
        if (isDataChange || this.result == null || this.result.isShopEmpty()) {
            this.outScopeHeader.setVisibility(8);
            this.buyForMeHeader.setVisibility(8);
        }
        // The paotui card depends on the entry with business flag 15, the same entry that
        // renderHeaders checks.
        Entrance paotuiEntry = this.result == null ? null : this.result.getEntryByBusinessFlag(15);
        if (isDataChange || paotuiEntry == null) {
            this.paotuiView.setVisibility(8);
        }
        if (isDataChange || this.result == null || CollectionUtils.isEmpty(this.result.getEntrances())) {
            this.entranceHeaderView.setVisibility(8);
        }
    }

    private void showClue(String targetName) {
        // resetHeaders hides the clue before each load, so on a first page it is normally hidden
        // here; if it is already visible, this call hides it instead of showing it.
        if (StringUtils2.isNotEmpty(targetName) && this.clueHeader.getVisibility() != 0) {
            this.clueHeader.setVisibility(0);
            this.clueHeader.setClue(targetName);
            updateSpacer();
        } else {
            this.clueHeader.setVisibility(8);
        }
    }

    /**
     * Adds a blank footer so that the list is tall enough to scroll. Space starts at the list
     * height minus the filter bar, minus 32dp if the clue is shown. Each shop row's measured
     * height is then subtracted. For example, 1800 − 150 − 96 = 1554px, and two 400px rows with a
     * 60px allowance each leave 874px of spacer.
     */
    private void updateSpacer() {
        if (this.spacerView == null) {
            this.spacerView = new View(getContext());
            this.spacerView.setClickable(true);
        }
        // The spacer is removed first so that repeated calls never stack footers; if the rows fill
        // the space, the method returns with the spacer removed.
        this.vListView.removeFooterView(this.spacerView);
        int spaceHeight = (this.vListView.getHeight() - this.filterView.getHeight()) - (this.clueHeader.getVisibility() == 0 ? DisplayUtils.dp2px(32.0f) : 0);
        List<RestaurantListItem> shops = this.listAdapter.updateHeaderPosition();
        int size = CollectionUtils.size(shops);
        for (int i = 0; i < size; i++) {
            // The position is -1 and the keywords are empty because only the row's height is
            // needed.
            this.measureHolder.bind((RestaurantListItem) shops.get(i), -1, new ArrayList(), "");
            // measure(0, 0) passes UNSPECIFIED in both directions, so the result is the row's
            // natural size.
            this.measureHolder.itemView.measure(0, 0);
            // each measured item also adds a 20dp allowance to the remaining space
            spaceHeight = spaceHeight - this.measureHolder.itemView.getMeasuredHeight() + DisplayUtils.dp2px(20.0f);
            if (spaceHeight <= 0) {
                return;
            }
        }
        this.spacerView.setMinimumHeight(spaceHeight);
        this.vListView.addFooterView(this.spacerView);
    }

    private void setLoadingPadding(int height) {
        this.vLoadingLayout.setPadding(0, height, 0, 0);
    }

    /**
     * When shown, all headers are removed and re-added around the data update so that the filter
     * bar returns to its sticky slot in the same order. When hidden, only the filter bar is
     * removed.
     */
    private void applyFilters(boolean show, FilterGroup filter) {
        if (show) {
            detachHeaders();
            this.filterView.setFilterData(getQueryString(), filter);
            attachHeaders();
            return;
        }
        this.vListView.removeStickyHeaderView(this.filterView);
    }

    private void showRewriteWords(String words) {
        // The rewrite word is shown only when it is non-empty, differs from the current query, and
        // the input listener exists and reports isLoading.
        if (StringUtils2.isNotEmpty(words) && !TextUtils.equals(words, getQueryString()) && this.searchCallback != null && this.searchCallback.isLoading()) {
            this.rewriteWordsView.setVisibility(0);
            this.rewriteWordsView.setHighlightText(words, getQueryString(), new SearchRewriteWordsView.OnWordClickListener() {
                @Override
                public void onClick2() {
                    // Turns query rewriting off for the next search, then restarts from the first
                    // page.
                    SearchShopLayout.this.rewrite = false;
                    SearchShopLayout.this.refresh();
                    SearchShopLayout.this.showTip("同义词重写词召回");
                }
            });
        }
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public boolean isEmpty() {
        return this.listAdapter.getItemCount() == 0;
    }

    public boolean isFilterOpen() {
        return this.filterView.isSortFilterBarShowing();
    }

    /**
     * Binds a first page. The filter bar's sort group is stored and the exposure state is reset
     * before the list is filled. The rest of the branch depends on whether the result holds only
     * shops, shops with suggestions, or only suggestions.
     */
    @Override
    protected void bindSearchResult(SearchResponse result) {
        this.result = result;
        clearReportedShops();
        updateRankIds(result);
        applySort(result.getFilterBar());
        initExposureTrackers();
        String queryCopy = getQueryString();
        ShopSearchResult b = this.result.getRestaurantList();
        // With only shops, load-more is left to appendShops, which keeps paging while full 20-item
        // pages arrive.
        if (b.isOnlyShop()) {
            highlightWords(b.getHighLightWords(ResultListType.SHOP_NORMAL), queryCopy);
            applyFilters(result.hasFilterBar(), b.getSearchFilters(SearchScope.SHOP));
            renderList(result);
            showRewriteWords(b.getRewriteWord(SearchScope.SHOP));
            this.listAdapter.setBanner(result.getBannerItem());
            appendShops(b.getNormalShopList());
            if (this.searchCallback != null && this.searchCallback.shouldShowClue()) {
                showClue(this.targetName);
            }
        } else if (b.isShopNSuggestion()) {
            applyFilters(result.hasFilterBar(), b.getSearchFilters(SearchScope.SHOP));
            renderList(result);
            // When the adapter is still empty, each normal shop's exposure is reported up front,
            // with its list index and rank id.
            if (isEmpty()) {
                List<RestaurantListItem> shops = b.getNormalShopList();
                for (int i = 0; i < shops.size(); i++) {
                    onExposed(ShopExposureTracker.toExposureItem((RestaurantListItem) shops.get(i)), i, ((RestaurantListItem) shops.get(i)).getRankId());
                }
            }
            highlightWords(b.getHighLightWords(ResultListType.SHOP_SUGGESTION), queryCopy);
            // Normal shops, then an EmptyCallback separator, then suggested shops, all appended as
            // one batch.
            List combined = new ArrayList();
            combined.addAll(b.getNormalShopList());
            combined.add(new BaseSearchLayout.EmptyCallback());
            combined.addAll(b.getSuggestedShopList());
            this.listAdapter.setBanner(result.getBannerItem());
            appendShops(combined);
            // Load-more is disabled after appendShops, which overrides the enable that appendShops
            // applies when the batch holds 20 or more items.
            this.vListView.disableLoadMore();
        } else if (b.isOnlySuggestion()) {
            // With only suggestions, the headers are reset as for new data and the filter bar is
            // removed.
            resetHeaders(true);
            applyFilters(false, b.getSearchFilters(SearchScope.FOOD));
            List<Entrance> entrances = result.getEntrances();
            bindEntranceHeader(entrances);
            // This applies only on an empty adapter. With no shops and no entrances, the dom
            // entries are shown if there are any, otherwise the divider and the paotui card. With
            // shops but no entrances, the out-of-scope or buy-for-me header is chosen.
            if (isEmpty()) {
                if (result.isShopEmpty()) {
                    if (CollectionUtils.isEmpty(entrances)) {
                        if (CollectionUtils.isNotEmpty(result.getDomEntries())) {
                            showDomEntries(result.getDomEntries());
                        } else {
                            showDivider();
                            bindPaotuiCard(result, false);
                        }
                    }
                } else if (CollectionUtils.isEmpty(entrances)) {
                    renderHeaders(result, false);
                }
            }
            highlightWords(b.getHighLightWords(ResultListType.SHOP_SUGGESTION), queryCopy);
            List items = new ArrayList();
            items.add(new BaseSearchLayout.EmptyCallback());
            items.addAll(b.getSuggestedShopList());
            appendShops(items);
            this.vListView.disableLoadMore();
        } else {
            // Any other shape appends an empty list, which disables load-more and shows the empty
            // view when the adapter holds nothing.
            appendShops(new ArrayList());
        }
    }

    /**
     * Entrances take priority: when present they hide the buy-for-me, out-of-scope and paotui
     * headers. Without them, those headers appear only if the result has shops.
     */
    private void renderList(SearchResponse result) {
        List<Entrance> entrances = result.getEntrances();
        if (CollectionUtils.isEmpty(entrances)) {
            this.entranceHeaderView.setVisibility(8);
            if (result.isShopEmpty()) {
                this.outScopeHeader.setVisibility(8);
                this.buyForMeHeader.setVisibility(8);
                this.paotuiView.setVisibility(8);
            } else {
                renderHeaders(result, true);
            }
            return;
        }
        this.buyForMeHeader.setVisibility(8);
        this.outScopeHeader.setVisibility(8);
        this.paotuiView.setVisibility(8);
        bindEntranceHeader(entrances);
    }

    private void renderHeaders(SearchResponse result, boolean clearAllHeadersBeforeShow) {
        // Without the business-flag-15 entry the out-of-scope header is used; with it, the
        // buy-for-me header is used. Both get the recommendation's shop and amount.
        if (result.getEntryByBusinessFlag(15) == null) {
            showOutScopeHeader(result.getRecommendation().getShop(), result.getRecommendation().getAmount(), clearAllHeadersBeforeShow);
        } else {
            showBuyForMeHeader(result.getRecommendation().getShop(), result.getRecommendation().getAmount(), result.getRecommendation().getTip(), clearAllHeadersBeforeShow);
        }
    }

    private void showBuyForMeHeader(Shop2 shop, int price, String tip, boolean clearAllHeadersBeforeShow) {
        // The exposure event is sent only when the header goes from hidden to visible, so
        // rebinding a visible header does not log it again.
        if (this.buyForMeHeader.getVisibility() != 0) {
            TrackUtils.track(this, 100457, "type", Integer.valueOf(1));
        }
        this.buyForMeHeader.setVisibility(0);
        this.outScopeHeader.setVisibility(8);
        this.buyForMeHeader.bindData(shop, price, getQueryString(), tip, clearAllHeadersBeforeShow);
    }

    public void appendShops(@Nullable List<? extends SearchItem> shops) {
        // A batch smaller than pageSize is treated as the last page. For example, 19 items disable
        // load-more, while 20 keep it enabled.
        if (CollectionUtils.size(shops) < this.pageSize) {
            if (this.vListView.isLoadingMore()) {
                this.vListView.hideLoadMoreProgress();
            }
            this.vListView.disableLoadMore();
        } else {
            this.vListView.enableLoadMore();
        }
        this.listAdapter.appendItemsAndRefresh(shops);
        // The empty view follows the adapter's total count, not the size of this batch.
        if (this.listAdapter.getItemCount() == 0) {
            this.noFilteredView.setVisibility(0);
        } else {
            this.noFilteredView.setVisibility(8);
        }
    }

    public void resumeImageLoading() {
        ImageScrollListener.resume(getContext());
    }

    private void updateRankIds(SearchResponse result) {
        if (result != null) {
            // Both values are read from the restaurant list: the shop rank id and the suggestion
            // rank id. reload later passes them to the exposure trackers.
            this.originalQuery = result.getRestaurantList().getShopRankId();
            this.currentQuery = result.getRestaurantList().getSuggestionRankId();
            return;
        }
        // A null response, as from showTip, clears both to empty strings.
        this.originalQuery = "";
        this.currentQuery = "";
    }

    @Override
    public void reload() {
        // The source code is 4 when a filter is active and 3 otherwise; the sort name is sent only
        // while the filter bar is visible.
        int exposureSource = isFilterActive() ? 4 : 3;
        String sortName = this.filterView == null || this.filterView.getVisibility() != 0 ? null : String.valueOf(this.filterData.getOrderBy());
        for (Pair pair : this.exposureGroups) {
            String rankId = "";
            // Reference equality on the counts map tells which list the group tracks. Normal shops
            // get the shop rank id, suggestions get the suggestion rank id, and any other group
            // gets "".
            if (pair.second == this.exposureCounts) {
                rankId = this.originalQuery;
            } else if (pair.second == this.secondaryExposureCounts) {
                rankId = this.currentQuery;
            }
            ((ShopExposureTracker) pair.first).trackExposure((Map) pair.second, ImageScrollListener.getState(getContext()), exposureSource, sortName, "", rankId);
        }
    }

    private void applySort(SortFilterGroup sort) {
        // Guards calls made before initFilter has created the filter params.
        if (this.filterData != null) {
            this.filterData.setShopFilter(sort);
        }
    }

    @Override
    public void onFilterChanged(FilterParams params) {
        // Any filter change resets and restarts the search from the first page.
        onReset();
        showInputHint();
    }
}
