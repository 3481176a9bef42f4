/*
 * Shows shop search results in a sticky-header recycler list, loads them page by page through
 * biddingService, and picks which header views to show from each response. initSearch must run
 * first. It stores the listener and params, then builds the filter manager, the header views, the
 * list and the adapter in that order, because the filter bar binds to the manager and the list
 * attaches the headers. resetSearch clears state and requests page zero. loadShops sends a first
 * page to loadData, which lays out the list by result kind, and appends later pages through
 * showShops. searchResult, pageState, primaryQuery and secondaryQuery are shared by loading,
 * header visibility and prepareLoad's tracking.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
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

import me.ele.R;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.EventTracker;
import me.ele.FilterManager;
import me.ele.FilterOption2;
import me.ele.MainHandler;
import me.ele.PageRequest;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.SearchDomEntry;
import me.ele.shopping.biz.model.SearchResponse;
import me.ele.SearchResultModel;
import me.ele.SearchScope;
import me.ele.SearchShopItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.StringUtils;
import me.ele.TrackHelper;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadScrollListener;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.ui.holderfeedback.FeedbackHelper.FeedbackListener;
import me.ele.shopping.ui.holderfeedback.HolderFeedback;
import me.ele.shopping.ui.home.NoFilteredShopsView;
import me.ele.shopping.ui.search.BaseSearchLayout;
import me.ele.shopping.ui.search.SearchFilterView;
import me.ele.shopping.ui.search.SearchListener;
import me.ele.shopping.ui.search.SearchParams;
import me.ele.shopping.ui.search.SearchRewriteWordsView;
import me.ele.shopping.ui.search.SearchShopOutScopeActivity;
import me.ele.shopping.ui.shops.filter.view.SortFilterBar;
import me.ele.shopping.widget.LoadMoreListener;

public class SearchShopLayout extends BaseSearchLayout {

    /**
     * Holds the header views, the sticky filter bar, the shop rows and the footers, so list
     * positions include headers while adapter positions do not.
     */
    @BindView(R.id.igvDiscount)
    protected EMStickyRecyclerView vListView;

    @BindView(R.id.restaurant_infor_icons)
    protected FrameLayout vLoadingLayout;

    /**
     * Adapter positions exclude headers, so callbacks that receive list positions subtract
     * vListView.getHeaderViewsCount() before indexing into it.
     */
    private SearchShopAdapter shopAdapter;
    private SearchFilterView filterView;
    private SearchListener searchListener;
    private SearchParams searchParams;
    private FilterManager filterModel;

    private SearchClueHeaderView clueHeaderView;
    private SearchEntranceHeaderView entranceHeaderView;
    private SearchShopOutScopeHeaderView outScopeHeaderView;
    private SearchDomEntriesView domEntriesView;
    private OutScopeBuyForMeHeaderView buyForMeHeaderView;

    private String targetName;
    private View bottomSpacer;

    /**
     * Serves as both the request page size and the threshold in showShops: a response with fewer
     * than 20 items disables load more.
     */
    private final int pageSize = 20;
    /**
     * Shared by loadMoreListener, which sets the page, and resetSearch, which resets it;
     * isFirstPage decides whether a response goes to loadData or is only appended.
     */
    private PageRequest pageState = new PageRequest(pageSize, 0);
    private SearchScope.ScopeType searchType = SearchScope.ScopeType.SHOP;
    /**
     * Sent with every request; once the rewrite-words click sets it to false it stays false until
     * setRewrite changes it.
     */
    private boolean rewrite = true;
    private LoadMoreListener loadMoreListener;
    private View noFilteredShopsView;
    /**
     * Used only to bind and measure rows for height estimates in updateBottomSpacer; it is never
     * shown in the list.
     */
    private SearchShopViewHolder measureHolder;
    /**
     * Last first-page result; hideHeaders(false) reads it to keep the out-of-scope, paotui and
     * entrance headers that this result supports.
     */
    SearchResponse.Result searchResult;

    public SearchShopLayout(Context context) {
        this(context, null);
    }

    public SearchShopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupViews() {
        inflate(context, me.ele.shopping.R.layout.sp_search_shop_list_view_layout, this);
        ViewInjector.inject(this, this);
        ViewInjector.inject((Object) this);
        // filterModel must exist before initHeaderViews binds filterView to it.
        initFilter();
        initHeaderViews();
        setupRecyclerView();
        // shopAdapter is only created inside setupRecyclerView, so the track listener can be
        // attached only after that call.
        shopAdapter.setTrackListener(this);
    }

    private void initFilter() {
        filterModel = new FilterManager();
        filterModel.getEvents()
                .register(this);
        filterModel.setPageListener(this);
    }

    @Override
    protected void initHeaderViews() {
        // hideHeaders(true) at the end of this method touches inherited header views such as
        // rewriteWordsView and paotuiView, so they must already exist when it runs.
        super.initHeaderViews();
        filterView = new SearchFilterView(getContext());
        filterView.bindFilterManager(filterModel);
        filterView.setOnRapidFilterItemClickListener(new SearchFilterView.RapidFilterItemClickListener() {
            @Override
            public void onItemSelected(FilterOption2 item, boolean fromUserSelect) {
                Map<String, Object> map = new HashMap<>();
                map.put("tag", item.getTag());
                // Status is 1 when the user picked the filter and 0 otherwise.
                map.put("status", fromUserSelect ? 1 : 0);
                EventTracker.track(ContextUtils.from(filterView), 100271, map);
            }
        });
        filterView.setSortListener(new SortFilterBar.SortListener() {
            @Override
            public void onSortChanged() {
                scrollToTop();

            }
        });
        clueHeaderView = new SearchClueHeaderView(getContext());
        clueHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        entranceHeaderView = new SearchEntranceHeaderView(context);
        outScopeHeaderView = new SearchShopOutScopeHeaderView(context);
        outScopeHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchShopOutScopeActivity.class);
                intent.putExtra("extra_keyword", getQueryString());
                context.startActivity(intent);
                EventTracker.track(ContextUtils.from(context), 374);
                // A failure in click tracking is caught and printed, so the activity launch above
                // still stands.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        domEntriesView = new SearchDomEntriesView(getContext());

        buyForMeHeaderView = new OutScopeBuyForMeHeaderView(getContext());
        // force=true hides every optional header regardless of searchResult, so nothing shows
        // before the first response.
        hideHeaders(true);
    }

    private void setupRecyclerView() {
        vListView.setLayoutManager(new LinearLayoutManager(context));
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example: with 11 headers and the placeholder at adapter index 3, positions 0 to
                // 10 get no gap, positions 13 and 14 get no gap, and every other row gets a 6dp
                // bottom gap.
                int position = parent.getChildAdapterPosition(view);
                int headerCount = vListView.getHeaderViewsCount();
                int placeholderPosition = shopAdapter.getPlaceholderPosition();
                // headers, the item right before the placeholder and the placeholder itself get no spacing
                if (position < headerCount
                        || (placeholderPosition >= 0
                            && (position == headerCount - 1 + placeholderPosition
                                || position == headerCount + placeholderPosition))) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, DisplayUtils.dp(6.0F));
                }

            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Fills the whole canvas before the rows draw, so the 6dp gaps show as the gray
                // background.
                c.drawColor(ResourceUtils2.getColor(me.ele.shopping.R.color.gray_bg));
            }
        };

        vListView.getRecyclerView().addItemDecoration(itemDecoration);

        measureHolder = SearchShopViewHolder.create(vListView);

        // The adapter has to be set on the list before addHeaders attaches the header views.
        setupAdapter();
        vListView.setAdapter(shopAdapter);
        HolderFeedback.attach(vListView.getRecyclerView());
        addHeaders();
        // Each load-more trigger stores the page number in the shared pageState, so loadShops
        // requests that page and onSuccess appends rather than relaying out.
        loadMoreListener = new LoadMoreListener(vListView, pageSize) {
            @Override
            public void onLoadMore(int currentPage) {
                pageState.setPage(currentPage);
                loadShops();
            }
        };
        vListView.setLoadMoreListener(loadMoreListener, 6);
        vListView.getRecyclerView().addOnScrollListener(new ImageLoadScrollListener(context));

        // no filtered shops view work like a footer view.
        noFilteredShopsView = new NoFilteredShopsView(getContext());
        noFilteredShopsView.setClickable(true);
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The footer is one screen tall, minus the status bar, so the empty-result view fills the
        // visible area below the headers.
        int mScreenHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(ContextUtils.from(context));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), mScreenHeight);
        noFilteredShopsView.setLayoutParams(params);
        frameLayout.addView(noFilteredShopsView);
        // Starts hidden; showShops shows it when the adapter is empty, and loadShops shows it when
        // a first-page request starts.
        noFilteredShopsView.setVisibility(GONE);
        vListView.addFooterView(frameLayout);
        noFilteredShopsView.findViewById(me.ele.shopping.R.id.error_notice_button1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.track(ContextUtils.from(filterView), 663);
                        // Clears the filters and force-hides the headers, then showInputHint
                        // reloads the first page without filters.
                        resetFilters();
                        showInputHint();
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setupAdapter() {
        shopAdapter = new SearchShopAdapter();
        shopAdapter.setCallback(this);
        shopAdapter.setFeedbackListener(new FeedbackListener() {
            @Override
            public void onFeedbackChanged(int itemPos, boolean markShopDislike) {
                // Example: with 11 headers, a dislike on list position 14 removes adapter item 3;
                // any other feedback change rebinds that item with the "feedback" payload.
                final int shopPos = itemPos - vListView.getHeaderViewsCount();
                if (markShopDislike) {
                    shopAdapter.removeItem(shopPos);
                } else {
                    shopAdapter.notifyItemChanged(shopPos, "feedback");
                }
            }
        });
    }

    /**
     * Must run before any load; loadShops throws a NullPointerException when searchParams is still
     * null.
     */
    public void initSearch(SearchListener listener, SearchParams params) {
        searchListener = listener;
        this.searchParams = params;
        setupViews();
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private void showInputHint() {
        resetSearch("输入搜索词");
    }

    /**
     * Notifies the listener with -1, pads the loading view below the filter bar, clears adapter
     * items and rank ids, hides the empty footer, resets to page zero and hides headers without
     * force, so headers backed by the last result stay. It then loads.
     */
    private void resetSearch(String clueName) {
        if (searchListener != null) {
            searchListener.onSearchReset(clueName, -1);
        }
        setLoadingPadding(filterView.getMeasuredHeight());
        initCounters();
        updateRankIds(null);
        noFilteredShopsView.setVisibility(GONE);
        clearData();
        pageState.reset();
        hideHeaders(false);
        loadShops();
    }

    /**
     * The request uses the current page, scope, filters and rewrite flag; primaryQuery is the shop
     * rank id from the last result, or empty after a reset.
     */
    private void loadShops() {
        if (searchParams == null) {
            throw new NullPointerException("Search params must be provided!");
        }
        biddingService.load(primaryQuery, searchParams.builder()
                .forShop()
                .pageState(pageState)
                .searchType(searchType)
                .filterModel(filterModel)
                .rewrite(rewrite)
                .build(), new ResponseCallback<SearchResponse.Result>() {
            @Override
            protected void onStart() {
                // On a first page the empty-result footer is shown while loading; showShops hides
                // it again if the response has items.
                if (pageState.isFirstPage()) {
                    noFilteredShopsView.setVisibility(VISIBLE);
                }
            }

            @Override
            protected void onFinish() {
                onLoadComplete();
            }

            @Override
            protected void onSuccess(SearchResponse.Result data) {

                refreshData();
                if (pageState.isFirstPage()) {
                    loadData(data);

                } else {
                    // Later pages only refresh the rank ids and append normal shops; headers and
                    // filters stay as the first page left them.
                    updateRankIds(data);
                    showShops(data.getResultModel()
                            .getNormalShopList());
                }
            }
        });

    }

    private void setHighlightWords(List<String> words, String keyword) {
        shopAdapter.setHighlights(words, keyword);
    }

    /**
     * Clears the adapter's items, despite the method name.
     */
    public void initCounters() {
        shopAdapter.clear();
    }

    public void createDivider() {
        shopAdapter.addDivider();
    }

    /**
     * Rebuilds the sort bar, force-hides every optional header and re-enables load more.
     */
    public void resetFilters() {
        filterView.rebuildSortBar();
        hideHeaders(true);
        stopRefresh();
    }

    private void stopRefresh() {
        vListView.enableLoadMore();
    }

    /**
     * Removes every header, including the sticky filter bar, so that addHeaders can reinsert them
     * in its fixed order.
     */
    private void removeHeaders() {
        vListView.removeHeaderView(entranceHeaderView);
        vListView.removeStickyHeaderView(filterView);
        vListView.removeHeaderView(rewriteWordsView);
        vListView.removeHeaderView(outScopeHeaderView);
        vListView.removeHeaderView(buyForMeHeaderView);
        vListView.removeHeaderView(clueHeaderView);
        vListView.removeHeaderView(emptyHeaderView);
        vListView.removeHeaderView(domEntriesView);
        vListView.removeHeaderView(paotuiView);
        vListView.removeHeaderView(normalHeaderView);
        vListView.removeHeaderView(suggestionTipsHeaderView);
    }

    /**
     * This order fixes the header positions: the sticky filter bar sits after paotuiView and
     * before the rewrite, clue, DOM-entry, normal and suggestion-tip headers.
     */
    private void addHeaders() {
        vListView.addHeaderView(entranceHeaderView);
        vListView.addHeaderView(outScopeHeaderView);
        vListView.addHeaderView(buyForMeHeaderView);
        vListView.addHeaderView(emptyHeaderView);
        vListView.addHeaderView(paotuiView);
        vListView.addStickyHeaderView(filterView);
        vListView.addHeaderView(rewriteWordsView);
        vListView.addHeaderView(clueHeaderView);
        vListView.addHeaderView(domEntriesView);
        vListView.addHeaderView(normalHeaderView);
        vListView.addHeaderView(suggestionTipsHeaderView);
    }

    public boolean hasFilterApplied() {
        return this.filterModel.hasAppliedFilter();
    }

    @Override
    public void onLoadComplete() {

        super.onLoadComplete();
        if (vListView.isLoadingMore()) {
            vListView.stopLoadingMore();
        }
        if (vListView.isRefreshing()) {
            vListView.stopRefreshing();
        }
    }

    private void showSuggestionHeader() {
        emptyHeaderView.setVisibility(VISIBLE);
    }

    private void showDomEntries(List<SearchDomEntry> entry) {
        domEntriesView.setVisibility(VISIBLE);
        // Tracked with type 2; showBuyForMeHeader uses type 1 for the same event.
        EventTracker.track(this, 100457, "type", 2);
        domEntriesView.setEntries(entry);
    }

    private void showOutScopeHeader(Shop2 outScopeShop, int count, boolean showDivider) {
        outScopeHeaderView.setVisibility(VISIBLE);
        buyForMeHeaderView.setVisibility(GONE);
        outScopeHeaderView.bindData(outScopeShop, count, getQueryString(), showDivider);
    }

    private void showEntranceHeader(List<Entrance> entrances) {
        // An empty or null list hides the header; otherwise the layout and the header are made
        // visible, and the first entrance's id and title are tracked.
        if (CollectionUtils.isEmpty(entrances)) {
            entranceHeaderView.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            entranceHeaderView.setVisibility(VISIBLE);
            entranceHeaderView.setEntrances(getQueryString(), entrances);
            ArrayMap<String, Object> map = new ArrayMap<>(2);
            map.put("id", entrances.get(0)
                    .getId());
            map.put("title", entrances.get(0)
                    .getTitle());
            EventTracker.track(ContextUtils.from(this), 100092, map);
        }
    }

    private void scrollToTop() {
        // Stops any fling and jumps to list position 4 at offset 0. It then posts a 1px scroll to
        // run after the current main-thread message, so scroll listeners get an event after the
        // jump.
        final RecyclerView recyclerView = vListView.getRecyclerView();
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(4, 0);
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(0, 1);
            }
        });
    }

    @Override
    protected View createShopView(List<String> placeholderIds, SearchShopItem searchShopBean, int position) {
        SearchShopViewHolder holder = SearchShopViewHolder.create(vListView);
        holder.bind(searchShopBean, position, placeholderIds, getQueryString());
        return holder.itemView;
    }

    private void hideHeaders(boolean force) {
        // Six headers always hide. Without force, the out-of-scope and buy-for-me headers stay if
        // the last result has shops, paotuiView stays if it has an entrance of type 15, and the
        // entrance header stays if it has entrances.
        rewriteWordsView.setVisibility(GONE);
        emptyHeaderView.setVisibility(GONE);
        domEntriesView.setVisibility(GONE);
        normalHeaderView.setVisibility(GONE);
        clueHeaderView.setVisibility(GONE);
        suggestionTipsHeaderView.setVisibility(GONE);
        if (force || searchResult == null || searchResult.hasNoShops()) {
            outScopeHeaderView.setVisibility(GONE);
            buyForMeHeaderView.setVisibility(GONE);
        }

        Entrance paotui = searchResult == null ? null : searchResult.getEntranceByType(15);
        if (force || paotui == null) {
            paotuiView.setVisibility(GONE);
        }

        if (force || searchResult == null || CollectionUtils.isEmpty(searchResult.getEntrances())) {
            entranceHeaderView.setVisibility(GONE);
        }
    }

    private void showClueHeader(String clue) {
        // Shows the clue only when it is non-empty and the header is not already visible; any
        // other call hides the header, so a repeat call with the same clue hides it.
        if (StringUtils.isNotEmpty(clue) && clueHeaderView.getVisibility() != VISIBLE) {
            clueHeaderView.setVisibility(VISIBLE);
            clueHeaderView.setClue(clue);
            updateBottomSpacer();
        } else {
            clueHeaderView.setVisibility(GONE);
        }
    }

    private void updateBottomSpacer() {
        // Computes the space left below the rows and adds a spacer footer of that height. Example
        // at 1px per dp: a 1000px list minus a 100px filter bar minus a 32dp clue leaves 868. Two
        // 300px rows then leave 588 and then 308, so the spacer gets a 308px minimum height.
        if (bottomSpacer == null) {
            bottomSpacer = new View(getContext());
            bottomSpacer.setClickable(true);
        }
        // Removed first so that re-adding never duplicates it; when the rows fill the list, the
        // early return leaves no spacer.
        vListView.removeFooterView(bottomSpacer);
        int remainingHeight = vListView.getHeight();
        remainingHeight -= filterView.getHeight(); // sticky bar
        remainingHeight -= clueHeaderView.getVisibility() == VISIBLE ? DisplayUtils.dp(32.0F) : 0;
        List<SearchShopItem> items = shopAdapter.getItems();
        for (int i = 0, len = CollectionUtils.size(items); i < len; i++) {
            // bind and measureHolder to get height
            measureHolder.bind(items.get(i), -1, new ArrayList<String>(), "");
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the height is the row's
            // wrapped content height.
            measureHolder.itemView.measure(0, 0);
            remainingHeight -= measureHolder.itemView.getMeasuredHeight();
            remainingHeight += DisplayUtils.dp(20.0F);
            if (remainingHeight <= 0) {
                return;
            }
        }
        bottomSpacer.setMinimumHeight(remainingHeight);
        vListView.addFooterView(bottomSpacer);
    }

    private void setLoadingPadding(int padding) {
        // Pushes the loading view down by the filter bar's height so it appears below the bar.
        vLoadingLayout.setPadding(0, padding, 0, 0);
    }

    private void updateFilters(boolean show, SearchResultModel.SearchResultContent.SearchResultGroup group) {
        // Showing a new filter group means removing and re-adding all headers, so filterView
        // returns to its slot; the false branch drops only the sticky filter bar.
        if (show) {
            removeHeaders();
            filterView.showSearchResult(getQueryString(), group);
            addHeaders();
        } else {
            vListView.removeStickyHeaderView(filterView);
        }
    }

    private void showRewriteWords(String rewriteWord) {
        // Shown only for a non-empty word that differs from the current query, and only if the
        // listener allows rewriting. Clicking it disables rewriting, resets the filters and
        // searches again.
        if (StringUtils.isNotEmpty(rewriteWord)
                && !TextUtils.equals(rewriteWord, getQueryString())
                && searchListener != null
            && searchListener.canRewrite()) {
            rewriteWordsView.setVisibility(VISIBLE);
            rewriteWordsView.bindRewriteText(rewriteWord, getQueryString(), new SearchRewriteWordsView.RewriteClickListener() {
                @Override
                public void onRewriteClick() {
                    rewrite = false;
                    resetFilters();
                    resetSearch("同义词重写词召回");
                }
            });
        }
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public boolean isListEmpty() {
        return shopAdapter.getItemCount() == 0;
    }

    public boolean isFilterVisible() {
        return filterView.isSortBarChecked();
    }

    @Override
    protected void loadData(SearchResponse.Result result) {
        // Stores the result for hideHeaders, resets the shop ids, rank ids and adapter items, then
        // lays out the list by result kind.
        searchResult = result;
        clearShopIds();
        updateRankIds(result);
        initCounters();
        String query = getQueryString();
        SearchResultModel model = result.getResultModel();
        // Shop-only results show the filters, headers and rewrite words, then a normal page that
        // may load more.
        if (model.isOnlyShop()) {
            setHighlightWords(model.getHighLightWords(SearchResultModel.HighlightType.SHOP_NORMAL), query);
            updateFilters(true, model.getSearchFilters(SearchResultModel.FilterScope.SHOP));
            showHeadersFor(result);
            setSuggestHeader(false);
            showRewriteWords(model.getRewriteWord(SearchResultModel.FilterScope.SHOP));
            showShops(model.getNormalShopList());
            // The clue header appears only when the listener asks for the target.
            if (searchListener != null && searchListener.shouldShowTarget()) {
                showClueHeader(targetName);
            }
        } else if (model.isShopNSuggestion()) {
            updateFilters(true, model.getSearchFilters(SearchResultModel.FilterScope.SHOP));
            showHeadersFor(result);
            if (isListEmpty()) {
                List<SearchShopItem> outScopeShops = model.getNormalShopList();
                // When the adapter is empty, each normal shop is recorded for tracking with its
                // index and rank id.
                for (int i = 0; i < outScopeShops.size(); i++) {
                    recordShop(TrackHelper.toShop(outScopeShops.get(i)), i, outScopeShops.get(i).getRankId());
                }
            }
            setHighlightWords(model.getHighLightWords(SearchResultModel.HighlightType.SHOP_SUGGESTION), query);
            List<SearchShopItem> recommendedBeans = new ArrayList<>();
            recommendedBeans.addAll(model.getNormalShopList());
            recommendedBeans.add(SearchShopItem.getPlaceholderBean());
            recommendedBeans.addAll(model.getSuggestedShopList());
            showShops(recommendedBeans);
            vListView.disableLoadMore();
        } else if (model.isOnlySuggestion()) {
            hideHeaders(true);
            updateFilters(false, model.getSearchFilters(SearchResultModel.FilterScope.FOOD));
            List<Entrance> entrances = result.getEntrances();
            showEntranceHeader(entrances);
            if (isListEmpty()) {
                if (result.hasNoShops()) {
                    if (CollectionUtils.isEmpty(entrances)) {
                        if (CollectionUtils.isNotEmpty(result.getDomEntries())) {
                            showDomEntries(result.getDomEntries());
                        } else {
                            showSuggestionHeader();
                            bindEmptyHeader(result, false);
                        }
                    }
                } else if (CollectionUtils.isEmpty(entrances)) {
                    showShopHeader(result, false);
                }
            }
            setHighlightWords(model.getHighLightWords(SearchResultModel.HighlightType.SHOP_SUGGESTION), query);
            List<SearchShopItem> recommendedBeans = new ArrayList<>();
            // The placeholder goes first, so the item decoration leaves the rows around it without
            // a gap.
            recommendedBeans.add(SearchShopItem.getPlaceholderBean());
            recommendedBeans.addAll(model.getSuggestedShopList());
            showShops(recommendedBeans);
            vListView.disableLoadMore();
        } else {
            // Any other kind appends an empty list, so the empty-result footer is shown.
            showShops(new ArrayList<SearchShopItem>());
        }
    }

    private void showHeadersFor(SearchResponse.Result result) {
        // Entrances take priority and hide the out-of-scope, buy-for-me and paotui headers.
        // Without entrances, a result with shops gets the shop header with a divider; a result
        // without shops hides all of them.
        List<Entrance> entrances = result.getEntrances();
        if (!CollectionUtils.isEmpty(entrances)) {
            buyForMeHeaderView.setVisibility(GONE);
            outScopeHeaderView.setVisibility(GONE);
            paotuiView.setVisibility(GONE);
            showEntranceHeader(entrances);
        } else {
            entranceHeaderView.setVisibility(GONE);
            if (!result.hasNoShops()) {
                showShopHeader(result, true);
            } else {
                outScopeHeaderView.setVisibility(GONE);
                buyForMeHeaderView.setVisibility(GONE);
                paotuiView.setVisibility(GONE);
            }
        }
    }

    private void showShopHeader(SearchResponse.Result result, boolean showDivider) {
        // An entrance of type 15 selects the buy-for-me header over the out-of-scope header; both
        // read the result's out-of-scope info.
        if (result.getEntranceByType(15) == null) {
            showOutScopeHeader(result.getOutScopeInfo()
                    .getShop(), result.getOutScopeInfo()
                    .getCount(), showDivider);
        } else {
            showBuyForMeHeader(result.getOutScopeInfo()
                    .getShop(), result.getOutScopeInfo()
                    .getCount(), result.getOutScopeInfo()
                    .getBuyForMeUrl(), showDivider);
        }
    }

    private void showBuyForMeHeader(Shop2 shop, int count, String buyUrl, boolean showDivider) {
        // Tracked only when the header turns visible, not on every rebind.
        if (buyForMeHeaderView.getVisibility() != VISIBLE) {
            EventTracker.track(this, 100457, "type", 1);
        }
        buyForMeHeaderView.setVisibility(VISIBLE);
        outScopeHeaderView.setVisibility(GONE);
        buyForMeHeaderView.bindShop(shop, count, getQueryString(), buyUrl, showDivider);
    }

    public void showShops(@Nullable List<SearchShopItem> shops) {
        // Example: a 20-item page keeps load more enabled, while a 7-item page stops any running
        // load and disables it. The empty footer then follows whether the adapter holds any items.
        if (CollectionUtils.size(shops) < pageSize) {
            if (vListView.isLoadingMore()) {
                vListView.stopLoadingMore();
            }
            vListView.disableLoadMore();
        } else {
            vListView.enableLoadMore();
        }
        shopAdapter.appendShops(shops);
        if (shopAdapter.getItemCount() == 0) {
            noFilteredShopsView.setVisibility(VISIBLE);
        } else {
            noFilteredShopsView.setVisibility(GONE);
        }
    }

    public void registerBus() {
        presenter.register(this);
    }

    private void updateRankIds(SearchResponse.Result result) {
        // A null result clears both rank ids to empty strings; otherwise they come from the shop
        // and suggestion rank ids of the model.
        if (result != null) {
            primaryQuery = result.getResultModel()
                    .getShopRankId();
            secondaryQuery = result.getResultModel()
                    .getSuggestionRankId();
        } else {
            primaryQuery = "";
            secondaryQuery = "";
        }
    }

    @Override
    public void prepareLoad() {
        // Sort type is 4 when a filter is applied and 3 otherwise; the filter count is sent only
        // while filterView is visible, otherwise null.
        int sortType = hasFilterApplied() ? 4 : 3;
        String filterNum = null;
        if (filterView != null && filterView.getVisibility() == VISIBLE) {
            filterNum = String.valueOf(filterModel.getSelectedCount());
        }
        for (Pair pair : countMaps) {
            String rankId = "";
            // Pairs are matched to rank ids by reference to primaryCounts or secondaryCounts; any
            // other map is tracked with an empty rank id.
            if (pair.second == primaryCounts) {
                rankId = primaryQuery;
            } else if (pair.second == secondaryCounts) {
                rankId = secondaryQuery;
            }
            ((TrackHelper) pair.first).track((Map) pair.second, presenter.getTrackInfo(this), sortType, filterNum, "", rankId);
        }
    }

    @Override
    public void onReload() {
        // Reload and load failure both restart from the first page through showInputHint.
        refreshData();
        showInputHint();
    }

    @Override
    public void onLoadFailed(int request) {
        refreshData();
        showInputHint();
    }

}
