/*
 * Shows search results in a sticky recycler view under a filter header and runs paged search
 * requests for them. setup stores the listener and the params provider, then builds the views,
 * adapter, load-more listener and header callbacks through initView. Most filter, category,
 * promotion and clear actions clear the list, show loading, reset the paginator and call request,
 * which builds a SearchChannels query and hands it to SearchBiz. A successful response goes to
 * update(response). It may swap the item helper, syncs the filter-word state and rank id, and
 * either builds the first page or appends more items. The update overload that takes an item
 * helper must run before any request, because request and update read mSearchItemHelper and
 * mSearchTrackHelper.
 */
package me.ele.search.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.paging.Paginator;
import me.ele.base.utils.ShopExposeListener;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.SortFilter;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.o2oads.AdTracker;
import me.ele.search.R;
import me.ele.search.R2;
import me.ele.search.page.SearchPage;
import me.ele.search.biz.callback.SearchCallback;
import me.ele.search.biz.model.BusinessFlagModel;
import me.ele.search.biz.model.SearchBatchApi;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.biz.service.SearchBiz;
import me.ele.search.biz.service.SearchChannels;
import me.ele.search.common.ExposureHelper;
import me.ele.search.common.PinnedViewHelper;
import me.ele.search.utils.SearchItem;
import me.ele.search.common.UUIDManager;
import me.ele.search.components.LoadMoreListener;
import me.ele.search.item.ClueItem;
import me.ele.search.main.FoodSearchItemHelper;
import me.ele.search.main.MainSearchPresenter;
import me.ele.search.main.RecyclerViewUtils;
import me.ele.search.main.SearchAdapter;
import me.ele.search.main.SearchHelperListener;
import me.ele.search.main.SearchItemHelper;
import me.ele.search.main.SearchParamsProvider;
import me.ele.search.main.SearchTrackHelper;
import me.ele.search.main.ShopSearchItemHelper;
import me.ele.search.views.filter.SearchFilterView;
import me.ele.search.xsearch.XSearchTracker;

/**
 * Acts as the listener for shop exposure, filter changes and origin-text clicks, and as the page
 * identity used for tracking.
 */
public class SearchLayout extends ContentLoadingLayout implements ShopExposeListener,
        FilterParameter.FilterChangeListener, SearchPage, SearchRewriteWordsView.OriginTextListener {

    /**
     * Used both as the paginator page size and as the load-more listener's page size, so the two
     * agree on page boundaries.
     */
    public static final int PAGE_SIZE = 20;

    @Inject public SearchBiz mSearchBiz;
    @Inject public UUIDManager mUUIDManager;
    @BindView(R2.id.ll_loading) public FrameLayout vLoadingLayout;
    @BindView(R2.id.rv_shops) public EMStickyRecyclerView vRecyclerView;
    public SearchFilterView vFilterLayout;
    @BindView(R2.id.fl_sticky) public FrameLayout vStickLayout;
    @BindView(R2.id.tv_clear_filter) public TextView vClearFilter;
    /**
     * Shop ids already sent to exposure tracking; HashSet.add returns false for a repeat, so each
     * shop is tracked once until the set is cleared when a first page loads.
     */
    private Set<String> mShopExposedIds = new HashSet<>();
    private SearchAdapter mAdapter;
    private String mQueryStr = "";
    private SearchItemHelper mSearchItemHelper;
    private String mTargetName;
    /**
     * Starts at page 0; load-more sets the page, each fresh search resets it, and isFirstPage
     * decides between building the list and appending to it.
     */
    private Paginator mPagingParameter = new Paginator(PAGE_SIZE, 0);
    /**
     * Sent with every request; it stays false after an origin-text click until setRewrite changes
     * it.
     */
    private boolean isRewrite = true;
    /**
     * Empty before each fresh search, then set from each response so later pages are requested
     * with the same rank id.
     */
    private String mShopRankId = "";
    private PinnedViewHelper mPinnedHelper;
    private SearchParamsProvider mSearchParamsProvider;
    private SearchHelperListener mSearchHelperListener;
    private SearchTrackHelper mSearchTrackHelper;
    private MainSearchPresenter mSearchShopController;
    public FilterParameter mFilterParameter = new FilterParameter();
    private SearchChannels.WordItem mFrom = SearchChannels.WordItem.DEFAULT;
    /**
     * Set only from responses in update; while it is true, request and the promotion callback do
     * not attach the top category ids.
     */
    private boolean mIsFilterWord = false; //是否是品类词或者筛选词搜索结果
    /**
     * -1 means unset; request adds it to the extra params only when it is zero or more, and reset
     * sets it back to -1.
     */
    private int mOriginWordSearchType = -1;
    /**
     * Created once per layout and returned unchanged by getUTPageId.
     */
    private String mPageId = UTTrackerUtil.generatePageId();

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSearchShopController(MainSearchPresenter presenter) {
        mSearchShopController = presenter;
    }

    /**
     * Inflation must come before binding so the bound views exist, and binding must come before
     * initHeaderViewGroup, which uses vRecyclerView and vStickLayout.
     */
    public void initView() {
        inflate(getContext(), R.layout.sc_view_search_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        mFilterParameter.getObserver().addListener(this);

        initHeaderViewGroup();
        mAdapter = new SearchAdapter();
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        vRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.setup(vRecyclerView.getRecyclerView());

        mAdapter.setFeedbackListener(new SearchAdapter.FeedbackListener() {
            @Override
            public void onFeedback(int index, boolean isFoodFeedback) {
                // Adapter positions exclude header views; for example, a feedback at list position
                // 5 with 2 headers affects adapter item 3.
                index = index - vRecyclerView.getHeaderViewsCount();
                if (isFoodFeedback) {
                    mAdapter.onFoodFeedback(index);
                } else {
                    mAdapter.notifyItemChanged(index, "feedback");
                }
            }
        });
        // The listener reports the next page number; storing it in the paginator makes request()
        // fetch that page, and update then appends rather than rebuilds because the page is no
        // longer the first.
        LoadMoreListener mLoadMoreListener =
                new LoadMoreListener(vRecyclerView, PAGE_SIZE) {
                    @Override
                    public void onLoadMore(int page) {
                        mPagingParameter.setPage(page);
                        request();
                    }
                };

        vRecyclerView.setupMoreListener(mLoadMoreListener, 6);
        vClearFilter.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clears every filter and then reruns the search from page one through submit.
                mFilterParameter.clearAll();
                submit();
            }
        });
    }

    public int getOriginWordSearchType() {
        return mOriginWordSearchType;
    }

    public void setOriginWordSearchType(int originWordSearchType) {
        mOriginWordSearchType = originWordSearchType;
    }

    public int getOriginalShopSize() {
        // Returns 0 for an empty adapter without asking the adapter for its original shop count.
        return mAdapter.getItemCount() == 0 ? 0 : mAdapter.getOriginalShopSize();
    }

    /**
     * Must be called before any search, since request throws a NullPointerException when no params
     * provider is set.
     */
    public void setup(SearchHelperListener listener, SearchParamsProvider searchParamsProvider, String name) {
        mSearchHelperListener = listener;
        mSearchParamsProvider = searchParamsProvider;
        mTargetName = name;
        initView();
    }

    public void initHeaderViewGroup() {
        // Links the recycler view with the sticky frame so header views can be pinned at the top
        // while scrolling.
        mPinnedHelper = new PinnedViewHelper(vRecyclerView.getRecyclerView(), vStickLayout);

        vFilterLayout = new SearchFilterView(getContext());
        vFilterLayout.init(mFilterParameter);
        vFilterLayout.setPinnedViewHelper(mPinnedHelper);
        vFilterLayout.setOnRapidFilterItemClickListener(new SearchFilterView.RapidFilterItemClickListener() {
            @Override
            public void onRapidFilterItemClick(FilterItem filterItem, boolean isSelected) {
                // A null filter item is treated as an empty filter word, and the same empty text
                // becomes the query and the corrected word.
                mSearchShopController.setFilterWord(filterItem == null ? "" : filterItem.getText().toString());
                updateLoadingLayoutPadding(vFilterLayout.getMeasuredHeight());
                mSearchShopController.setMode(MainSearchPresenter.MODE_DEFAULT);
                mAdapter.clear();
                vRecyclerView.getEmptyView().setVisibility(View.GONE);
                mShopRankId = "";
                showLoading();
                mPagingParameter.reset();
                mQueryStr = filterItem == null ? "" : filterItem.getText().toString();
                // The presenter hears of the filter-word selection only after the list, rank id
                // and paging are reset.
                mSearchShopController.onFilterWordSelected();
                Map<String, Object> map = new HashMap<>();
                map.put("filterWordSearch", true);
                // Passes false so mFilterParameter is left out; the map marks the request as a
                // filter-word search, and any non-empty text becomes the rewrite word.
                request(false, filterItem == null ? "" : filterItem.getText().toString(), map);
            }
        });
        vFilterLayout.setOnScrollToSortFilterListener(new SortFilterBar.ScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) vRecyclerView.getRecyclerView().getLayoutManager();
                // Scrolls so the sort filter row sits right below the pinned area, using the
                // pinned height as the offset from the top.
                linearLayoutManager.scrollToPositionWithOffset(mSearchItemHelper.getSortFilterPosition(), mPinnedHelper.getPinnedHeight());
            }
        });
        vFilterLayout.setOnCategoryItemClickListener(new SearchFilterView.CategoryItemClickListener() {
            @Override
            public void onCategoryItemClick(Map<String, Object> map, boolean needResetAllFilters) {
                // When the flag is set, the filters are reset and the selections cleared before
                // the request, so only the map's values and the cleared parameter are sent.
                if (needResetAllFilters) {
                    mFilterParameter.resetFilters();
                    mFilterParameter.clearSelections();
                }
                sendRequest(map);
            }
        });

        vFilterLayout.setOnPromotionClickListener(new SearchFilterView.PromotionClickListener() {
            @Override
            public void onPromotionClick(Map<String, Object> map) {
                // Adds the current top category ids the same way request() does, unless the
                // current results come from a filter-word search.
                if (!mIsFilterWord) {
                    SearchResponse.CategoryFilter currentCategory = null;
                    if (vFilterLayout != null && vFilterLayout.getTopCategoryFilterView() != null) {
                        currentCategory = vFilterLayout.getTopCategoryFilterView().getCurrentCategory();
                    }
                    if (currentCategory != null && currentCategory.getCategoryIds() != null) {
                        map.put("restaurantCategoryIds", currentCategory.getCategoryIds());
                    }
                }
                sendRequest(map);
            }
        });

        vFilterLayout.setOnSwitchModeClickListener(new SearchFilterView.SwitchModeClickListener() {
            @Override
            public void onSwitchMode(int needResetAllFilters) {
                // The int is passed straight to the presenter as the new mode; this callback
                // resets the list and paging but does not call request itself.
                mSearchShopController.setMode(needResetAllFilters);
                updateLoadingLayoutPadding(vFilterLayout.getMeasuredHeight());
                mAdapter.clear();
                vRecyclerView.getEmptyView().setVisibility(View.GONE);
                mShopRankId = "";
                showLoading();
                mPagingParameter.reset();
                getSearchFilterView().clearFilterParameter();
            }
        });

        vFilterLayout.setOnFilterPopupClickListener(new SearchFilterView.FilterPopupClickListener() {
            @Override
            public void onFilterPopupClick() {
                mAdapter.onFilterPopupOpened();
            }
        });
    }

    /**
     * Shares the reset steps of submit, then requests with the filter parameter, no corrected word
     * and the caller's map as extra params.
     */
    private void sendRequest(Map<String, Object> map) {
        updateLoadingLayoutPadding(vFilterLayout.getMeasuredHeight());
        mAdapter.clear();
        vRecyclerView.getEmptyView().setVisibility(View.GONE);
        mShopRankId = "";
        showLoading();
        mPagingParameter.reset();
        request(true, "", map);
    }

    @Override
    public void onExpose(View v, ShopWithFoods shopWithFoods) {
        SearchShop shop = shopWithFoods.getShop();
        // Normal exposure is sent only the first time a shop id is seen since the last clear.
        if (mShopExposedIds.add(shop.getId())) {
            mSearchBiz.trackShopExposure(shop.getId(), shopWithFoods.getShop().getBidding());
        }
        // Ad exposure is sent on every call whose expo string is non-empty and is not checked
        // against the seen-id set.
        String expoString = shop.getAdInfo().getExpo();
        if (StringUtils2.isNotEmpty(expoString)) {
            AdTracker.trackExposure(v, expoString, "ele_shop_cell_ad");
        }
    }

    /**
     * Called when a first page loads, so shops shown again in a new result set are tracked again.
     */
    public void clearAdShopExposedIds() {
        mShopExposedIds.clear();
    }

    private void setQueryStr(String query) {
        mQueryStr = query;
    }

    public String getQueryString() {
        return mQueryStr;
    }

    /**
     * Sets the source, query and helper, and creates the track helper before update(response),
     * which calls setRankIds on it.
     */
    public void update(SearchBatchApi.Response response, String query, SearchItemHelper searchItemHelper,
            SearchChannels.WordItem from) {
        mFrom = from;
        setQueryStr(query);
        updateSearchHelper(searchItemHelper);
        mSearchTrackHelper = SearchTrackHelper.create(mUUIDManager, response, getContext(), getFilterParameter());
        update(response);
    }

    private void updateSearchHelper(SearchItemHelper searchItemHelper) {
        mSearchItemHelper = searchItemHelper;
        RecyclerView recyclerView = vRecyclerView.getRecyclerView();
        // Replaces the decoration at index 0 with the new helper's decoration, so the list keeps
        // one decoration from the current helper.
        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        vRecyclerView.getRecyclerView().addItemDecoration(searchItemHelper.getItemDecoration());
    }

    public void trackExposureShops() {
        if (mSearchTrackHelper != null) {
            mSearchTrackHelper.trackExposure();
        }
    }

    public void submit() {
        submit("输入搜索词");
    }

    /**
     * Stores the search type so the next request adds originWordSearchType, then starts the search
     * through the presenter as typed input.
     */
    public void submitForResearch(String query, int searchType) {
        mOriginWordSearchType = searchType;
        mSearchShopController.search(query, SearchChannels.RequestType.WHATEVER, SearchChannels.WordItem.INPUT);
        mOriginWordSearchType = searchType;
    }

    /**
     * Tells the listener about the submit with the given label and -1, clears the list and rank
     * id, shows loading, resets paging and requests page one.
     */
    private void submit(String rewriteWord) {
        if (mSearchHelperListener != null) {
            mSearchHelperListener.onSubmit(rewriteWord, -1);
        }
        updateLoadingLayoutPadding(vFilterLayout.getMeasuredHeight());
        mAdapter.clear();
        vRecyclerView.getEmptyView().setVisibility(View.GONE);
        mShopRankId = "";
        showLoading();
        mPagingParameter.reset();

        request();
    }

    /**
     * Builds the extra params from current state: the top category ids when the results are not a
     * filter-word search, plus the filter-word flag itself.
     */
    public void request() {
        Map<String, Object> filterValues = new HashMap<>();
        if (!mIsFilterWord) {
            SearchResponse.CategoryFilter currentCategory = null;
            if (vFilterLayout != null && vFilterLayout.getTopCategoryFilterView() != null) {
                currentCategory = vFilterLayout.getTopCategoryFilterView().getCurrentCategory();
            }
            if (currentCategory != null && currentCategory.getCategoryIds() != null) {
                filterValues.put("restaurantCategoryIds", currentCategory.getCategoryIds());
            }
        }
        filterValues.put("filterWordSearch", mIsFilterWord);
        // Always includes the filter parameter and passes no corrected word.
        request(true, "", filterValues);
    }

    /**
     * Throws if setup was not called; otherwise builds the query from the shared channels, current
     * paging, request type, rewrite flag and source.
     */
    public void request(boolean hasFilterParam, String correctedWord, Map<String, Object> filterValues) {
        if (mSearchParamsProvider == null) {
            throw new NullPointerException("Search params must be provided!");
        }
        if (mOriginWordSearchType >= 0) {
            // Written into the caller's map, so the map passed in is changed.
            filterValues.put("originWordSearchType", mOriginWordSearchType);
        }
        SearchChannels channels = mSearchParamsProvider.getSearchChannels();
        //筛选词或者品类词重写词为空的时候，重写词用搜索词替换
        if (StringUtils2.isEmpty(correctedWord) && mIsFilterWord) {
            channels.setRewriteWord(mSearchShopController.getFilterWord());
        } else if (StringUtils2.isNotEmpty(correctedWord)) {
            channels.setRewriteWord(correctedWord);
        }
        SearchChannels.Builder builder = channels.newBuilder();
        builder.setPaging(mPagingParameter)
                .setRequestType(getRequestType())
                .setRewrite(isRewrite)
                .setFrom(mFrom);
        // Rapid filter-word requests pass false here, so their query carries no filter parameter.
        if (hasFilterParam) {
            builder.setFilterParameter(mFilterParameter);
        }
        builder.setExtraParams(filterValues);

        // Start time for the latency passed to XSearchTracker on success.
        final long startTime = System.currentTimeMillis();
        mSearchBiz.search(mShopRankId, builder.build(), new SearchCallback<SearchBatchApi.Response>() {
            @Override
            public void onSuccess(SearchBatchApi.Response response) {
                long cost = System.currentTimeMillis() - startTime;
                XSearchTracker.track("2.3", false, "search_result", cost, 0L, cost);
                update(response);
            }

            @Override
            public void onFailure() {
                // Only a first-page failure is reported to the listener; a failed later page just
                // ends with hideLoading in onFinish.
                if (mPagingParameter.isFirstPage() && mSearchHelperListener != null) {
                    mSearchHelperListener.onSearchResult(false);
                }
            }

            @Override
            public void onFinish() {
                // Hides the main loading view as well as any load-more or progress indicators,
                // through the override of hideLoading.
                hideLoading();
            }
        });
    }

    public void update(SearchBatchApi.Response response) {
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        // When the current helper is a shop helper and the response is a shop result, or a food
        // helper and a food result, a new helper is built from the response, keeping the query and
        // state.
        if (mSearchItemHelper instanceof ShopSearchItemHelper && response.isShop() ||
                mSearchItemHelper instanceof FoodSearchItemHelper && response.isFood()) {

            SearchItemHelper searchItemHelper = SearchItemHelper.create(response, this);
            searchItemHelper.setQuery(mQueryStr);
            searchItemHelper.setState(mSearchItemHelper.getState());
            updateSearchHelper(searchItemHelper);
        }

        // A change of the filter-word flag resets every filter view and switches the filter view's
        // filter-word mode before the flag is stored.
        if (mIsFilterWord != response.isFilterWordSearch()) {
            vFilterLayout.reset();// 重置全部筛选器状态
            vFilterLayout.setFilterWord(response.isFilterWordSearch());
        }
        mIsFilterWord = response.isFilterWordSearch();
        if (!mIsFilterWord) {
            // Leaving filter-word results drops the presenter's filter word, so later requests no
            // longer use it as the rewrite word.
            mSearchShopController.clearFilterWord();//清空筛选标签重写词
        }
        mSearchShopController.setBrowseModeSwitch(response.getBrowseModeSwitch());
        vFilterLayout.setSingleFilterVisible(!mIsFilterWord);

        // Stored so the next load-more request reuses this response's rank id.
        mShopRankId = response.getRankId();
        mSearchTrackHelper.setRankIds(response.getRankId(), response.getSuggestedRankId());
        // A first page sets the filter bar visibility, the clue-header and from-home flags, clears
        // exposure ids, updates the sort filter and builds the full list; later pages only append.
        if (mPagingParameter.isFirstPage()) {
            mPinnedHelper.setShowFilterBar(response.isShowFilterBar(getFilterParameter()));
            mPinnedHelper.refresh();
            response.setShowClueHeaderView(mSearchHelperListener != null && mSearchHelperListener.shouldShowClueHeader());
            response.setFromHome(mSearchHelperListener != null && mSearchHelperListener.isFromHome());

            clearAdShopExposedIds();
            mAdapter.onFirstPageLoaded();

            updateSortFilter(response.getSortFilter());
            appendList(mSearchItemHelper.buildItems(response), response);
        } else {
            appendList(mSearchItemHelper.buildMoreItems(response), response);
        }
    }

    private void updateSortFilter(SortFilter sortFilter) {
        // Guards the sort filter update in case the filter parameter is null.
        if (mFilterParameter != null) {
            mFilterParameter.setSortFilter(sortFilter);
        }
    }

    @Override
    public void onOptionFilterChanged(FilterParameter parameter) {
        submit();
    }

    @Override
    public void onOriginTextClick() {
        // Turns off rewriting and resets the filters and paging before resubmitting, so the
        // original text is searched without a rewrite.
        isRewrite = false;
        reset();
        submit("同义词重写词召回");
    }

    private void updateLoadingLayoutPadding(int top) {
        // Keeps the loading view below the filter header by using the header's measured height as
        // the top padding.
        vLoadingLayout.setPadding(0, top, 0, 0);
    }

    public void setRewrite(boolean rewrite) {
        isRewrite = rewrite;
    }

    public void destroy() {
        // Releases the UUID manager for this context; meant to be called when the layout is torn
        // down.
        mUUIDManager.release(getContext());
    }

    private void appendList(List<SearchItem> l, SearchBatchApi.Response response) {
        // Load-more is enabled or disabled from each response, so a last page stops further page
        // requests.
        if (response.canLoadMore()) {
            vRecyclerView.enableLoadMore();
        } else {
            vRecyclerView.disableLoadMore();
        }
        // The adapter also receives the normal shop count along with the new items.
        mAdapter.appendItems(l, response.getNormalShopCount());
        loadEmptyView(l, response);
    }

    private void loadEmptyView(List<SearchItem> l, SearchBatchApi.Response response) {
        // An out-of-scope shop entrance suppresses the empty view entirely.
        if (response.getEntrance(BusinessFlagModel.OUT_SCOPE_SHOP) != null) {
            return;
        }
        // The empty view is shown only for a first page with no shops that also has no clue item,
        // padded to sit below the filter header.
        if (response.isNoShops() && mPagingParameter.isFirstPage()) {
            boolean containsClueItem = false;
            for (SearchItem item : l) {
                if (item instanceof ClueItem) {
                    containsClueItem = true;
                    break;
                }
            }
            if (!containsClueItem) {
                vRecyclerView.getEmptyView().setPadding(0, vFilterLayout.getMeasuredHeight(), 0, 0);
                vRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets filters, paging, browse mode and the origin search type, and scrolls to the top only
     * when items exist; it leaves the list contents in place.
     */
    public void reset() {
        vRecyclerView.enableLoadMore();
        vFilterLayout.setBrowseMode(SearchFilterView.BrowseMode.DEFAULT);
        vFilterLayout.reset();
        mOriginWordSearchType = -1; //重置originWordSearchType
        mPagingParameter.reset();
        if (mAdapter.getItemCount() > 0) {
            vRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    public boolean dismissPopup() {
        // Returns the filter view's result, which reports whether a popup was dismissed.
        return vFilterLayout.dismissPopup();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (vRecyclerView.isLoadingMore()) {
            vRecyclerView.hideMoreProgress();
        }
        if (vRecyclerView.isInProgress()) {
            vRecyclerView.hideProgress();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// For Outter Call ///////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    public SearchFilterView getSearchFilterView() {
        return vFilterLayout;
    }

    public boolean hasFilterParams() {
        return mFilterParameter.hasFilters();
    }

    public String getTargetName() {
        return mTargetName;
    }

    public FilterParameter getFilterParameter() {
        return mFilterParameter;
    }

    public PinnedViewHelper getPinnedHelper() {
        return mPinnedHelper;
    }

    public ExposureHelper.ExposureTracker getExposureTracker() {
        return mSearchTrackHelper;
    }

    public SearchChannels.RequestType getRequestType() {
        // Depends on mSearchItemHelper, which is set through update with a helper or recreated in
        // update(response).
        return mSearchItemHelper.getRequestType();
    }

    @Override
    public String getPageName() {
        // Fixed page name returned for tracking.
        return "Page_SearchResult";
    }

    @Override
    public String getSpmb() {
        // Fixed spm b value returned for tracking.
        return "11834799";
    }

    @Override
    public String getUTPageId() {
        // Returns the page id created once per layout.
        return mPageId;
    }
}
