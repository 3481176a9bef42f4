/*
 * A search-results layout for food. It puts a sticky filter bar and several header views above a
 * paged list of shops with their matching foods. The constructors build nothing; setParams must be
 * called first, because it stores the callback and params and inflates and wires the views.
 * performSearch resets the list and the pager and calls requestFoods. A first-page response goes
 * to loadData, which picks one of four layouts, and later pages go straight to showFoods. Each
 * success saves the response's rank ids, and prepareLoad uses them when it reports the recorded
 * counters.
 */
package me.ele.shopping.ui.search.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.SearchScope;
import me.ele.ResponseCallback;
import me.ele.SearchApi;
import me.ele.SearchResultModel;
import me.ele.SearchShopItem;
import me.ele.FilterOption2;
import me.ele.FilterManager;
import me.ele.TrackHelper;
import me.ele.base.ViewInjector;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.PageRequest;
import me.ele.CollectionUtils;
import me.ele.SafeClickListener;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.ContextUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.ItemDividerDecoration;
import me.ele.shopping.ui.search.BaseSearchLayout;
import me.ele.shopping.ui.search.SearchCallback;
import me.ele.shopping.ui.search.SearchFilterView;
import me.ele.shopping.ui.search.SearchParams;
import me.ele.shopping.ui.search.SearchRewriteWordsView;
import me.ele.shopping.ui.search.SearchShopCallback;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.widget.LoadMoreListener;

public class SearchFoodLayout extends BaseSearchLayout {
    @BindView(me.ele.R.id.takeAwayCount)
    EMStickyRecyclerView vRecyclerView;
    @BindView(me.ele.R.id.restaurant_infor_icons)
    protected FrameLayout vLoadingLayout;

    @BindView(R.id.snap)
    TextView vClearFilter;

    private FilterManager filterManager;
    /**
     * Shared by the pager, the load-more listener and the end-of-results test in showFoods.
     */
    private final int pageSize = 20;
    private PageRequest pager = new PageRequest(pageSize, 0);
    private SearchFoodAdapter adapter;
    private LoadMoreListener loadMoreListener;
    /**
     * Sent as the scope type with every request.
     */
    private SearchScope.ScopeType sortMode = SearchScope.ScopeType.WHATEVER;
    private SearchParams searchParams;
    private SearchFilterView filterView;
    private SearchCallback searchCallback;

    /**
     * True by default and sent with each request. Tapping a rewrite suggestion sets it to false,
     * and only setRewrite sets it back.
     */
    private boolean rewriteEnabled = true;

    public SearchFoodLayout(Context context) {
        this(context, null);
    }

    public SearchFoodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The filter manager must exist before initHeaderViews, which binds the filter view to it. The
     * header views must exist before addHeaderViews attaches them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.sp_search_food_layout, this);

        ViewInjector.bindViews(this);
        ViewInjector.inject(this);

        initFilterManager();
        initHeaderViews();

        vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Drawable divider = ResourceUtils2.getDrawable(R.drawable.sp_divider_vertical_6_dp_gray);
        ItemDividerDecoration placeHolder = new ItemDividerDecoration(divider);
        vRecyclerView.getRecyclerView().addItemDecoration(placeHolder);
        adapter = new SearchFoodAdapter();
        adapter.setShopCallback((SearchShopCallback) this);
        vRecyclerView.setAdapter(adapter);

        // The listener supplies the next page index, and the pager takes it before requestFoods
        // builds the request from the pager.
        loadMoreListener = new LoadMoreListener(vRecyclerView, pageSize) {
            @Override
            public void onLoadMore(int currentPage) {
                pager.setPage(currentPage);
                requestFoods();
            }
        };
        vRecyclerView.addOnMoreListener(loadMoreListener, 6);
        vClearFilter.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // resetSearch rebuilds the sort bar and re-enables load more but sends no request;
                // clearSearch then starts a fresh search from the first page.
                resetSearch();
                clearSearch();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setTrackHost((TrackHelper.Host) this);

        addHeaderViews();
        hideAllViews();
    }

    private void initFilterManager() {
        filterManager = new FilterManager();
        filterManager.getSortGroup().addObserver(this);
        filterManager.addListener(this);
    }

    @Override
    protected void initHeaderViews() {
        super.initHeaderViews();
        filterView = new SearchFilterView(getContext());
        filterView.bindFilterManager(filterManager);
        filterView.setOnRapidFilterItemClickListener(new SearchFilterView.RapidFilterItemClickListener() {
            @Override
            public void onItemSelected(final FilterOption2 filter, final boolean isChecked) {
                Map<String, Object> map = new HashMap<>();
                map.put("tag", filter.getTag());
                map.put("status", isChecked ? 1 : 0);
                // Tracks the toggled filter with its tag and a status of 1 when checked and 0 when
                // unchecked.
                EventTracker.trackEvent(ContextUtils.getActivity(filterView), 100272, map);
            }
        });

        filterView.setSortListener(new SortFilterBar.OnSortChangeListener() {
            @Override
            public void onSortChanged() {
                // Posted, so the 1-pixel scroll runs on a later main-thread pass instead of inside
                // the sort listener.
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        vRecyclerView.getRecyclerView().scrollBy(0, 1);
                    }
                });
            }
        });
    }

    /**
     * Must be called before any search, because requestFoods throws if the params are still null.
     */
    public void setParams(SearchCallback callback, SearchParams searchParams) {
        this.searchCallback = callback;
        this.searchParams = searchParams;
        initViews();
    }

    /**
     * The order of the calls sets the order of the headers above the list. The filter view is
     * added as the sticky header.
     */
    private void addHeaderViews() {
        vRecyclerView.addStickyHeader(filterView);
        vRecyclerView.addHeaderView(emptyHeaderView);
        vRecyclerView.addHeaderView(rewriteWordsView);
        vRecyclerView.addHeaderView(normalHeaderView);
        vRecyclerView.addHeaderView(paotuiView);
        vRecyclerView.addHeaderView(suggestionTipsHeaderView);
    }

    private void removeHeaderViews() {
        vRecyclerView.removeStickyHeader(filterView);
        vRecyclerView.removeHeaderView(emptyHeaderView);
        vRecyclerView.removeHeaderView(rewriteWordsView);
        vRecyclerView.removeHeaderView(normalHeaderView);
        vRecyclerView.removeHeaderView(suggestionTipsHeaderView);
        vRecyclerView.removeHeaderView(paotuiView);
    }

    private void clearSearch() {
        // Starts a new search with a fixed source label.
        performSearch("输入搜索词");
    }

    /**
     * The steps: notify the callback with -1, pad the loading layout by the filter bar's measured
     * height, empty the list, clear the rank ids, show loading, move the pager back to the first
     * page, hide the headers and request.
     */
    private void performSearch(String from) {
        if (searchCallback != null) {
            searchCallback.onSearch(from, -1);
        }
        setLoadingPadding(filterView.getMeasuredHeight());
        clearResults();

        saveRankIds(null);
        showLoading();
        pager.reset();
        hideAllViews();
        requestFoods();
    }

    private void requestFoods() {
        if (searchParams == null) {
            throw new NullPointerException("Search params must be provided!");
        }

        // The request is built from the params' base request with the pager, sort mode, filter
        // selection and rewrite flag as they are at call time.
        biddingService.search(primaryQuery, searchParams.getRequest().newBuilder().pagination(pager).scopeType(sortMode)
                .filter(filterManager).rewrite(rewriteEnabled).build(), new ResponseCallback<SearchApi.Result>() {
            @Override
            protected void onStart() {
                // Signalled only for the first page, so load-more requests do not restart the
                // caller's search state.
                if (pager.isFirstPage() && searchCallback != null) {
                    searchCallback.onSearchStart();
                }
            }

            @Override
            protected void onFinish() {
                // Runs after success or failure, so the progress indicator and the refresh state
                // are always cleared.
                refreshLayout();
            }

            @Override
            protected void onSuccess(SearchApi.Result responseData) {
                refreshData();

                // The first page rebuilds the whole view through loadData. Later pages only update
                // the rank ids and hand their items to showFoods.
                if (pager.isFirstPage()) {
                    loadData(responseData);
                    return;
                }

                saveRankIds(responseData);
                showFoods(responseData.getModel().getHighLightWords(
                        SearchResultModel.HighlightType.FOOD), responseData.getModel().getFoodFilterShopList());
            }
        });
    }

    private void showFoods(List<String> highlightWords, List<SearchShopItem> shopItems) {
        // A short page ends paging. For example, 12 items is below 20, so load more turns off. A
        // full page of 20 leaves it on, and a following empty page turns it off.
        if (CollectionUtils.size(shopItems) < pageSize) {
            vRecyclerView.disableLoadMore();
        } else {
            vRecyclerView.enableLoadMore();
        }

        vRecyclerView.hideProgress();
        adapter.setData(getQueryString(), shopItems, highlightWords);
        if (adapter.getItemCount() == 0) {
            vRecyclerView.getEmptyView().setVisibility(VISIBLE);
        }
    }

    private void showRewriteWords(final String rewrite) {
        // A suggestion appears only when it is non-empty, differs from the current query and the
        // callback allows it. Tapping it turns rewriting off and searches again.
        if (StringUtils.isNotEmpty(rewrite)
                && !TextUtils.equals(rewrite, getQueryString())
                && searchCallback != null
                && searchCallback.canShowRewrite()) {
            rewriteWordsView.setVisibility(VISIBLE);
            rewriteWordsView.bindRewriteText(rewrite, getQueryString(), new SearchRewriteWordsView.RewriteClickListener() {
                @Override
                public void onRewriteClick() {
                    rewriteEnabled = false;
                    resetSearch();
                    performSearch("同义词重写词召回");
                }
            });
        }
    }

    private void showFilters(boolean show, SearchResultModel.FilterResponse.Filters foodResponse) {
        // All headers are removed and re-added, so the filter view returns to its sticky position
        // in front of the others.
        if (show) {
            removeHeaderViews();
            filterView.showSearchResult(getQueryString(), foodResponse);
            // Posted, so the empty view is shifted by the filter's height after layout rather than
            // by a possibly unmeasured value.
            post(new Runnable() {
                @Override
                public void run() {
                    vRecyclerView.getEmptyView().setTranslationY(filterView.getHeight());
                }
            });
            addHeaderViews();
        } else {
            // Only the sticky filter is removed; the other headers stay attached.
            vRecyclerView.removeStickyHeader(filterView);
        }
    }

    @Override
    public void loadData(SearchApi.Result result) {
        SearchResultModel searchResult = result.getModel();
        clearShopIds();
        clearResults();

        saveRankIds(result);

        // Four cases: only foods; foods plus suggestions; only suggested foods; anything else,
        // which shows an empty result.
        if (searchResult.isOnlyFood()) {
            showRewriteWords(searchResult.getRewriteWord(SearchResultModel.ResultType.FOOD));
            showFilters(true, searchResult.getSearchFilters(SearchResultModel.ResultType.FOOD));
            showFoods(searchResult.getHighLightWords(SearchResultModel.HighlightType.FOOD),
                    searchResult.getFoodFilterShopList());
        } else if (searchResult.isFoodNSuggestion()) {
            showFilters(true, searchResult.getSearchFilters(SearchResultModel.ResultType.FOOD));
            setSuggestHeader(true);
            addShopViews(searchResult.getHighLightWords(SearchResultModel.HighlightType.FOOD),
                    searchResult.getFoodFilterResponse().getShops());
            showFoods(searchResult.getHighLightWords(SearchResultModel.HighlightType.FOOD_SUGGESTION),
                    searchResult.getSuggestedFoodList());

            // Records each filtered shop with its index and rank id for the counters that
            // prepareLoad reports.
            List<SearchShopItem> shopItems = result.getModel().getFoodFilterShopList();
            int size = shopItems.size();
            for (int index = 0; index < size; index++) {
                recordCount(TrackHelper.of(shopItems.get(index)), index, shopItems.get(index).getRankId());
            }
            // Suggestion layouts are not paged, so load more is turned off after showFoods has set
            // it.
            vRecyclerView.disableLoadMore();
        } else if (searchResult.isOnlySuggestedFood()) {
            showFilters(false, null);
            emptyHeaderView.setVisibility(VISIBLE);
            setSuggestHeader(true);
            showPaotui(result, false);
            showFoods(searchResult.getHighLightWords(SearchResultModel.HighlightType.FOOD_SUGGESTION),
                    searchResult.getSuggestedFoodList());
            vRecyclerView.disableLoadMore();
        } else {
            // Empty lists make showFoods disable load more and show the empty view.
            showFoods(new ArrayList<>(), new ArrayList<>());
        }
    }

    @Override
    protected View createShopView(List<String> keywordList, SearchShopItem shopItem, int position) {
        // Builds each shop header from a fresh view holder bound to the query and the item's
        // position.
        SearchFoodViewHolder holder = SearchFoodViewHolder.create(vRecyclerView);
        holder.bind(keywordList, getQueryString(), shopItem, position, this);
        return holder.itemView;
    }

    public boolean initCounters() {
        return filterView.isSortBarChecked();
    }

    @Override
    public void prepareLoad() {
        // The group size is 6 when a filter is selected and 5 otherwise. Selected ids are sent
        // only while the filter view is visible.
        int groupSize = filterManager.hasSelection() ? 6 : 5;
        String selectIds = filterView != null && filterView.getVisibility() == VISIBLE ?
                String.valueOf(filterManager.getSelectedIds()) : null;

        for (Pair pair : countMaps) {
            String rankId = "";
            // Maps are compared by identity. The primary counts get the primary rank id, the
            // secondary counts get the secondary one, and any other map gets an empty string.
            if (pair.second == primaryCounts) {
                rankId = primaryQuery;
            } else if (pair.second == secondaryCounts) {
                rankId = secondaryQuery;
            }
            TrackHelper first = (TrackHelper) pair.first;
            first.setParamsProvider(new TrackHelper.ParamsProvider() {
                @Override
                public Map<String, Object> getParams() {
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("type", 0);
                    return params;
                }
            });
            first.track((Map) pair.second, pageHelper.getPageId(SearchFoodLayout.this), groupSize, selectIds, "", rankId);
        }
    }

    public void createDivider() {
        pageHelper.show(getContext());
    }

    private void clearResults() {
        adapter.clear();
        vRecyclerView.getEmptyView().setVisibility(View.GONE);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();

        if (vRecyclerView.isShowingProgress()) {
            vRecyclerView.hideProgress();
        }
        if (vRecyclerView.isRefreshing()) {
            vRecyclerView.stopRefreshing();
        }
    }

    private void setLoadingPadding(int padding) {
        vLoadingLayout.setPadding(0, padding, 0, 0);
    }

    /**
     * Null clears both rank ids to empty strings. Otherwise it reads the food rank id and the
     * suggested-food rank id from the model.
     */
    private void saveRankIds(final SearchApi.Result searchResponse) {
        if (searchResponse != null) {
            primaryQuery = searchResponse.getModel().getFoodRankId();
            secondaryQuery = searchResponse.getModel().getSuggestFoodRankId();
        } else {
            primaryQuery = "";
            secondaryQuery = "";
        }
    }

    /**
     * Sends no request; callers follow it with a search.
     */
    public void resetSearch() {
        vRecyclerView.enableLoadMore();
        filterView.rebuildSortBar();
        hideAllViews();
    }

    private void hideAllViews() {
        rewriteWordsView.setVisibility(GONE);
        suggestionTipsHeaderView.setVisibility(GONE);
        normalHeaderView.setVisibility(GONE);
        emptyHeaderView.setVisibility(GONE);
        paotuiView.setVisibility(GONE);
    }

    public void setRewrite(boolean rewrite) {
        rewriteEnabled = rewrite;
    }

    /**
     * Like a page failure, a retry restarts the whole search from the first page.
     */
    @Override
    public void onErrorRetry() {
        refreshData();
        clearSearch();
    }

    @Override
    public void onPageFailed(int pageIndex) {
        // A failed load-more page also discards the loaded list and searches again from the first
        // page.
        refreshData();
        clearSearch();
    }
}
