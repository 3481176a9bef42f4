/*
 * Shows food search results in a sticky-header recycler list with a filter bar, hint headers and
 * paged loading. bindSearchParams must be called first, because it stores the input listener and
 * parameter provider and then inflates and wires the views. Each search clears the list, rank ids
 * and page state, then loadFoodData sends a request built from the provider, page state, rank
 * type, filter and rewrite flag. The first page of a response goes through bindSearchResult, and
 * later pages are appended through showResults. Filter changes, the clear-filter button and a tap
 * on a rewrite word all restart the search, and reload reports exposure counts for each tracker.
 */
package me.ele.shopping.ui.search.food;

import android.content.Context;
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

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageScrollListener;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.SearchParams;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.SearchApi;
import me.ele.shopping.biz.model.ShopSearchResult;
import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.search.BaseSearchLayout;
import me.ele.shopping.ui.search.DividerDecoration;
import me.ele.shopping.ui.search.SearchFilterView;
import me.ele.shopping.ui.search.SearchInputListener;
import me.ele.shopping.ui.search.SearchItem;
import me.ele.shopping.ui.search.SearchParamsProvider;
import me.ele.shopping.ui.search.SearchRewriteWordsView;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.widget.PageScrollListener;

public class SearchFoodLayout extends BaseSearchLayout {
    @BindView(R.id.photo_ok)
    EMStickyRecyclerView vRecyclerView;
    @BindView(R.id.food_name_view_stock)
    protected FrameLayout vLoadingLayout;
    @BindView(R.id.custom_container)
    TextView vClearFilter;

    private SearchFoodAdapter foodAdapter;
    private SearchInputListener searchListener;
    private SearchFilterView searchFilterView;
    private FilterParams filterManager;
    private SearchParamsProvider searchParams;
    private PageScrollListener loadMoreListener;
    /**
     * Serves as both the page size handed to the scroll listener and the threshold in showResults:
     * a page with fewer than 20 items turns load-more off.
     */
    private final int pageSize = 20;
    /**
     * Holds the current page; search resets it, onPageChanged moves it, and every request sends it
     * as paging, so isFirstPage decides how a response is bound.
     */
    private LruCache2 pageState = new LruCache2(pageSize, 0);
    private SearchParams.ShopType rankType = SearchParams.ShopType.WHATEVER;
    /**
     * Sent with every request; tapping the rewrite word clears it, and setRewrite can set it from
     * outside.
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
     * Runs only from bindSearchParams, and the order matters: fields must be injected before the
     * filter and views use them, and searchFilterView must exist before attachItemDecors adds it
     * as the sticky header.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.sp_search_food_layout, this);

        ViewInjector.bind(this);
        ViewInjector.inject(this);

        // initFilter must run before initViews, which passes filterManager into the new filter
        // view and would otherwise pass null.
        initFilter();
        initViews();

        foodAdapter = new SearchFoodAdapter();
        foodAdapter.setFilter(this);
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration dividerDecoration = new DividerDecoration(vRecyclerView, foodAdapter, DisplayUtils.dp2px(10.0F));
        vRecyclerView.getRecyclerView().addItemDecoration(dividerDecoration);
        vRecyclerView.setAdapter(foodAdapter);
        vRecyclerView.getRecyclerView().addOnScrollListener(new ImageScrollListener(imageLoadTag));

        // Storing the new page before loadFoodData makes the request ask for that page and sends
        // its response down the append branch instead of a full rebind.
        loadMoreListener = new PageScrollListener(vRecyclerView, pageSize) {
            @Override
            public void onPageChanged(int page) {
                pageState.setPage(page);
                loadFoodData();
            }
        };
        vRecyclerView.setOnMoreListener(loadMoreListener, 6);
        vClearFilter.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Clears the filter view, re-enables load-more and hides the hints, then starts a
                // fresh search from page one.
                resetFilter();
                resetSearch();
                // A tracking error is caught here, so it cannot interrupt the click after the
                // search has already started.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        foodAdapter.setItemClickListener(this);
        attachItemDecors();
        hideHints();
    }

    private void initFilter() {
        filterManager = new FilterParams();

        // Registers this layout so that onFilterChanged restarts the search whenever the filter
        // changes.
        filterManager.getHelper().addListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        searchFilterView = new SearchFilterView(getContext());
        searchFilterView.bindFilterData(filterManager);
        searchFilterView.setOnRapidFilterItemClickListener(new SearchFilterView.RapidFilterItemClickListener() {
            @Override
            public void onRapidFilterItemClick(FilterItem filterItem, boolean isSelected) {
                Map<String, Object> args = new HashMap<>();
                args.put("tag", filterItem.getName());
                // The status is 1 when the tapped quick filter ends up selected and 0 when it is
                // deselected.
                args.put("status", isSelected ? 1 : 0);
                TrackUtils.trackEvent(ActivityUtils.getActivity(searchFilterView), 100272, args);
            }
        });
        searchFilterView.setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                // The one-pixel scroll is posted to the main handler, so it runs after the current
                // callback returns rather than inside it.
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        vRecyclerView.getRecyclerView().scrollBy(0, 1);
                    }
                });
            }
        });
    }

    /**
     * This is the only caller of initLayout, so no view exists before it runs, and loadFoodData
     * throws if the provider given here is null.
     */
    public void bindSearchParams(SearchInputListener listener, SearchParamsProvider searchParams) {
        this.searchListener = listener;
        this.searchParams = searchParams;
        initLayout();
    }

    /**
     * The call order fixes the header order: entrance, sticky filter bar, empty notice, rewrite
     * words, then paotuiView.
     */
    private void attachItemDecors() {
        vRecyclerView.addHeaderView(entranceHeaderView);
        vRecyclerView.addStickyHeader(searchFilterView);
        vRecyclerView.addHeaderView(emptyHeaderView);
        vRecyclerView.addHeaderView(rewriteWordsView);
        vRecyclerView.addHeaderView(paotuiView);
    }

    /**
     * Mirrors attachItemDecors so that updateFilterState can remove and re-add the headers and
     * keep the same order.
     */
    private void detachItemDecors() {
        vRecyclerView.removeHeaderView(entranceHeaderView);
        vRecyclerView.removeStickyHeader(searchFilterView);
        vRecyclerView.removeHeaderView(emptyHeaderView);
        vRecyclerView.removeHeaderView(rewriteWordsView);
        vRecyclerView.removeHeaderView(paotuiView);
    }

    private void resetSearch() {
        search("输入搜索词");
    }

    /**
     * The source label goes to the listener with -1. The loading view is padded by the filter bar
     * height, and the results and rank ids are cleared before the request.
     */
    private void search(String from) {
        if (searchListener != null) {
            searchListener.onSearch(from, -1);
        }

        setLoadingPadding(searchFilterView.getMeasuredHeight());
        resetResults();
        updateRankIds(null);
        showLoading();
        // Resetting before loading makes the response count as the first page, so it is fully
        // bound rather than appended.
        pageState.reset();
        hideHints();
        loadFoodData();
    }

    /**
     * Fails fast with NullPointerException when bindSearchParams was given no provider. Otherwise
     * it layers paging, rank type, filter and rewrite flag onto a builder from the provider's
     * params.
     */
    private void loadFoodData() {
        if (searchParams == null) {
            throw new NullPointerException("Search params must be provided!");
        }

        searchBiz.searchFood(originalQuery, searchParams.getSearchParams().toBuilder()
                .setPaging(pageState)
                .setType(rankType)
                .applyFilter(filterManager)
                .setRewrite(rewriteEnabled)
                .build(), new ToastCallback<SearchApi.SearchResponse>() {
            @Override
            protected void onSuccess(SearchApi.SearchResponse response) {
                onReset();
                // The first page rebinds everything. Later pages refresh the rank ids from this
                // response and append only its food filter shop list.
                if (pageState.isFirstPage()) {
                    bindSearchResult(response);
                } else {
                    updateRankIds(response);
                    showResults(response.getRestaurantList().getHighLightWords(ShopSearchResult.ResultListType.FOOD), response.getRestaurantList().getFoodFilterShopList());
                }
            }

            @Override
            protected void onFailure() {
                cancelLoading();
            }

            @Override
            protected void onFinish() {
                // Only the first page signals the listener, so loading more pages never reports a
                // finished search.
                if (pageState.isFirstPage() && searchListener != null) {
                    searchListener.onSearchFinished();
                }
            }
        });

    }


    /**
     * Load-more depends on the page size: 20 returned items keep it enabled, while 13 disable it.
     * The empty view appears only when the adapter still has no items after the append.
     */
    private void showResults(List<String> highLightWords, List<? extends SearchItem> shopList) {
        if (CollectionUtils.size(shopList) < pageSize) {
            vRecyclerView.disableLoadMore();
        } else {
            vRecyclerView.enableLoadMore();
        }
        vRecyclerView.hideMoreProgress();
        foodAdapter.append(getQueryString(), shopList, highLightWords);
        if (foodAdapter.getItemCount() == 0) {
            vRecyclerView.getEmptyView().setVisibility(VISIBLE);
        }
    }

    private void showRewriteWords(String word) {
        // All four conditions must hold: the word is not blank, differs from the current query, a
        // listener exists and it allows rewrites.
        if (StringUtils2.isNotBlank(word)
                && !TextUtils.equals(word, getQueryString())
                && searchListener != null
                && searchListener.shouldShowRewrite()) {
            rewriteWordsView.setVisibility(VISIBLE);
            rewriteWordsView.setHighlightText(word, getQueryString(), new SearchRewriteWordsView.OnWordClickListener() {
                @Override
                public void onClick() {
                    // The repeated search then asks with the rewrite flag off, using a reset
                    // filter.
                    rewriteEnabled = false;
                    resetFilter();
                    search("同义词重写词召回");
                }
            });
        }
    }


    /**
     * With a filter bar, the headers are detached and re-attached around the new filter data. The
     * empty view's shift by the bar height is posted so it reads the height after layout. Without
     * a filter bar, only the sticky header is removed.
     */
    private void updateFilterState(boolean hasFilter, ShopSearchResult.ShopResponse.FilterGroup f) {
        if (hasFilter) {
            detachItemDecors();
            searchFilterView.setFilterData(getQueryString(), f);
            post(new Runnable() {
                @Override
                public void run() {
                    vRecyclerView.getEmptyView().setTranslationY(searchFilterView.getHeight());
                }
            });
            attachItemDecors();
        } else {
            vRecyclerView.removeStickyHeader(searchFilterView);
        }
    }

    /**
     * Picks one of four layouts from the result type. Reported shops, the list and rank ids are
     * cleared first, and the filter conditions and entrance header are applied in every case.
     */
    @Override
    public void bindSearchResult(SearchApi.SearchResponse response) {
        final ShopSearchResult result = response.getRestaurantList();
        clearReportedShops();

        resetResults();
        updateRankIds(response);
        applyFilterCondition(response.getFilterBar());
        List<Entrance> entrances = response.getEntrances();
        bindEntranceHeader(entrances);

        // Food only: a rewrite word may show, and load-more follows the returned count like any
        // page.
        if (result.isOnlyFood()) {
            showRewriteWords(result.getRewriteWord(ShopSearchResult.SearchScope.FOOD));

            updateFilterState(response.hasFilterBar(), result.getSearchFilters(ShopSearchResult.SearchScope.FOOD));

            foodAdapter.setBannerItem(response.getBannerItem());
            showResults(result.getHighLightWords(ShopSearchResult.ResultListType.FOOD), result.getFoodFilterShopList());
        } else if (result.isFoodNSuggestion()) {
            updateFilterState(response.hasFilterBar(), result.getSearchFilters(ShopSearchResult.SearchScope.FOOD));

            List shopList = new ArrayList<>();
            shopList.addAll(result.getFoodFilterResponse().getRestaurants());
            shopList.add(new BaseSearchLayout.SuggestionHeader());
            shopList.addAll(result.getSuggestedFoodList());
            foodAdapter.setBannerItem(response.getBannerItem());
            showResults(result.getHighLightWords(ShopSearchResult.ResultListType.FOOD_SUGGESTION), shopList);

            List<RestaurantListItem> filterShops = response.getRestaurantList().getFoodFilterShopList();
            for (int i = 0, size = filterShops.size(); i < size; i++) {
                onExposed(ShopExposureTracker.toExposureItem(filterShops.get(i)), i, filterShops.get(i).getRankId());
            }
            vRecyclerView.disableLoadMore();
        } else if (result.isOnlySuggestedFood()) {
            updateFilterState(false, null);
            if (CollectionUtils.isEmpty(entrances)) {
                emptyHeaderView.setVisibility(VISIBLE);
                bindPaotuiCard(response, false);
            }

            List shopList = new ArrayList<>();
            shopList.add(new BaseSearchLayout.SuggestionHeader());
            shopList.addAll(result.getSuggestedFoodList());
            showResults(result.getHighLightWords(ShopSearchResult.ResultListType.FOOD_SUGGESTION), shopList);
            vRecyclerView.disableLoadMore();
        } else {
            showResults(new ArrayList<String>(), new ArrayList<SearchItem>());
        }
    }

    /**
     * Each item view is created from a fresh view holder, bound to the highlight words, current
     * query and position.
     */
    @Override
    protected View createItemView(List<String> highlightWords, RestaurantListItem shopInfo, int position) {
        SearchFoodViewHolder foodViewHolder = SearchFoodViewHolder.create(vRecyclerView);
        foodViewHolder.bind(highlightWords, getQueryString(), shopInfo, position, this);
        return foodViewHolder.itemView;
    }

    public boolean initExposureTrackers() {
        return searchFilterView.isSortFilterBarShowing();
    }

    @Override
    public void reload() {
        // The list type sent with exposures is 6 when any filter item is selected and 5 otherwise.
        int listType = filterManager.hasSelectedItems() ? 6 : 5;

        // The order id is sent only while the filter view is visible; otherwise it is null.
        String orderId = searchFilterView != null && searchFilterView.getVisibility() == VISIBLE ? String.valueOf(filterManager.getOrderBy()) : null;
        for (Pair p : exposureGroups) {
            String rank = "";
            // This compares by identity, so a pair matches only when it holds that exact map. The
            // food rank id goes with exposureCounts, the suggestion rank id with
            // secondaryExposureCounts, and "" with anything else.
            if (p.second == exposureCounts) {
                rank = originalQuery;
            } else if (p.second == secondaryExposureCounts) {
                rank = currentQuery;
            }

            ShopExposureTracker tracker = (ShopExposureTracker) p.first;
            tracker.setExtraProvider(new ShopExposureTracker.ExtraParamsProvider() {
                @Override
                public Map<String, Object> getExtraParams() {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("type", 0);
                    return map;
                }
            });
            tracker.trackExposure((Map) p.second, searchPageHelper.getSource(getContext()), listType, orderId, "", rank);
        }

    }

    public void navigateToFoodHome() {
        searchPageHelper.navigate(getContext());
    }

    /**
     * Clears the adapter and hides the empty view, so showResults can show it again only when
     * nothing is appended.
     */
    private void resetResults() {
        foodAdapter.clear();
        vRecyclerView.getEmptyView().setVisibility(GONE);
    }

    /**
     * Also stops any load-more spinner or refresh that is running, so a failed request leaves no
     * indicator spinning.
     */
    @Override
    public void cancelLoading() {
        super.cancelLoading();
        if (vRecyclerView.isLoadingMore()) {
            vRecyclerView.hideMoreProgress();
        }
        if (vRecyclerView.isRefreshing()) {
            vRecyclerView.stopRefreshing();
        }
    }

    private void setLoadingPadding(int padding) {
        vLoadingLayout.setPadding(0, padding, 0, 0);
    }

    /**
     * originalQuery and currentQuery hold the food and suggestion rank ids, not query text; a null
     * response resets both to "" before a new search.
     */
    private void updateRankIds(SearchApi.SearchResponse response) {
        if (response != null) {
            originalQuery = response.getRestaurantList().getFoodRankId();
            currentQuery = response.getRestaurantList().getSuggestFoodRankId();
        } else {
            originalQuery = "";
            currentQuery = "";
        }
    }

    /**
     * Does not search by itself; each caller here follows it with resetSearch or search.
     */
    public void resetFilter() {
        vRecyclerView.enableLoadMore();
        searchFilterView.reset();
        hideHints();
    }

    /**
     * Hides all four hint headers; bindSearchResult shows again only the ones that apply to the
     * response.
     */
    private void hideHints() {
        rewriteWordsView.setVisibility(GONE);
        emptyHeaderView.setVisibility(GONE);
        paotuiView.setVisibility(GONE);
        entranceHeaderView.setVisibility(GONE);
    }

    public void setRewrite(boolean rewrite) {
        rewriteEnabled = rewrite;
    }

    private void applyFilterCondition(SortFilterGroup sortFilterGroup) {
        if (filterManager != null) {
            filterManager.setShopFilter(sortFilterGroup);
        }
    }

    /**
     * Any filter change restarts the search from page one with the new filter.
     */
    @Override
    public void onFilterChanged(FilterParams params) {
        onReset();
        resetSearch();
    }
}
