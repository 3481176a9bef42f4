/*
 * Base layout for search result pages: it holds the header views, counters and reporting state,
 * and subclasses fill it through createShopView, loadData and prepareLoad. updateQuery stores the
 * query text, then hands the result container to loadData. refreshData runs prepareLoad, attaches
 * the presenter and clears the recorded counts. Bidding shops reach biddingService at most once
 * per shop id until clearShopIds, and recordCount files result counts under the primary or
 * secondary query.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.CheapFoodService;
import me.ele.shopping.biz.model.Entrance;
import me.ele.SearchResult;
import me.ele.SearchShopItem;
import me.ele.FilterManager;
import me.ele.FilterPageListener;
import me.ele.TrackHelper;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.CollectionUtils;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.shopping.R;
import me.ele.shopping.ShopLifecycle;
import me.ele.shopping.ui.search.shop.SearchSuggestionTipsHeaderView;

public abstract class BaseSearchLayout extends ContentLoadingLayout implements FilterManager.Callback, FilterPageListener, TrackHelper.Listener, SearchShopCallback {

    protected SearchNormalResultHeaderView normalHeaderView;
    protected SearchSuggestionTipsHeaderView suggestionTipsHeaderView;
    protected SearchPaotuiView paotuiView;
    protected SearchRewriteWordsView rewriteWordsView;
    protected SearchResultEmptyHeaderView emptyHeaderView;
    @Inject
    protected ShopLifecycle presenter;
    /**
     * Queries that recordCount compares against to pick which counter map receives a count.
     */
    protected String primaryQuery;
    protected String secondaryQuery;
    @Inject
    protected CheapFoodService biddingService;
    /**
     * Shop ids already passed to recordBidding; only clearShopIds empties it.
     */
    private Set<String> shopIds = new HashSet<>();
    protected Map<TrackHelper.Key, Integer> primaryCounts = new LinkedHashMap<>();
    protected Map<TrackHelper.Key, Integer> secondaryCounts = new LinkedHashMap<>();
    /**
     * Pairs each counter map with its own TrackHelper; refreshData clears the maps through these
     * pairs.
     */
    protected List<Pair<TrackHelper, Map<TrackHelper.Key, Integer>>> countMaps = new ArrayList<>();
    private String queryText = "";
    /**
     * Assigned only by the three-argument constructor, which also fills countMaps; initHeaderViews
     * needs it to create the headers.
     */
    protected Context context;

    public BaseSearchLayout(Context context) {
        super(context);
    }

    public BaseSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initCounters();
    }

    protected void initHeaderViews() {
        normalHeaderView = new SearchNormalResultHeaderView(context);
        suggestionTipsHeaderView = new SearchSuggestionTipsHeaderView(context);
        paotuiView = new SearchPaotuiView(context);
        rewriteWordsView = new SearchRewriteWordsView(context);
        emptyHeaderView = new SearchResultEmptyHeaderView(context);
    }

    private void initCounters() {
        countMaps.add(new Pair<>(new TrackHelper(ContextUtils.from(this)), primaryCounts));
        countMaps.add(new Pair<>(new TrackHelper(ContextUtils.from(this)), secondaryCounts));
    }

    @Override
    public void trackBiddingShop(SearchShopItem item) {
        String shopId = item.getShop().getId();
        // 每个店铺只上报一次
        if (shopIds.add(shopId)) {
            biddingService.recordBidding(shopId, item.getShop().getBidding());
        }
    }

    protected void clearShopIds() {
        shopIds.clear();
    }

    private void setQueryStr(String queryText) {
        this.queryText = queryText;
    }

    protected String getQueryString() {
        return queryText;
    }

    public void updateQuery(SearchResult.Container data, String content) {
        setQueryStr(content);
        loadData(data);
    }

    /**
     * The normal header is replaced only when there are items; zero items leave it as it was.
     * Dividers go between shops, so three items give shop, divider, shop, divider, shop.
     */
    protected void addShopViews(List<String> words, List<SearchShopItem> items) {
        final int len = CollectionUtils.size(items);
        if (len > 0) {
            normalHeaderView.removeAllViews();
            for (int k = 0; k < len; k++) {
                View shopView = createShopView(words, items.get(k), k);
                normalHeaderView.addView(shopView);
                if (k < len - 1) {
                    View divider = createDivider();
                    normalHeaderView.addView(divider);
                }
            }
            normalHeaderView.setVisibility(View.VISIBLE);
        }
    }

    protected void showPaotui(SearchResult.Container dataContainer, boolean delayToFirstScreen) {
        // Entrance 12 is preferred and reported as type 0; entrance 15 is the fallback with type
        // 1. If neither exists, nothing is shown or tracked.
        int type = 0;
        Entrance paotui = dataContainer.getEntrance(12);
        if (paotui == null) {
            paotui = dataContainer.getEntrance(15);
            type = 1;
        }
        if (paotui != null) {
            paotuiView.setVisibility(VISIBLE);
            paotuiView.bind(paotui, type, delayToFirstScreen);
            EventTracker.track(this, 100457, "type", type);
        }
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.sp_linearlayout_divider_grey_ten_dp);
        return view;
    }

    protected void setSuggestHeader(boolean show) {
        suggestionTipsHeaderView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void refreshData() {
        // Counters from the previous load are cleared after the presenter is attached, so
        // recordCount starts fresh.
        prepareLoad();
        presenter.attach(this);
        for (Pair<TrackHelper, Map<TrackHelper.Key, Integer>> pair : countMaps) {
            pair.second.clear();
        }
    }

    @Override
    public void recordCount(TrackHelper.Key tag, int count, String query) {
        // TextUtils.equals treats two nulls as equal. If both queries match, the primary map wins,
        // and counts for any other query are dropped. A repeated tag overwrites its count but
        // keeps its first position in the LinkedHashMap.
        if (TextUtils.equals(query, primaryQuery)) {
            primaryCounts.put(tag, count);
        } else if (TextUtils.equals(query, secondaryQuery)) {
            secondaryCounts.put(tag, count);
        }
    }

    /**
     * Builds one shop row for addShopViews; position is the item's index in the list.
     */
    protected abstract View createShopView(List<String> words, SearchShopItem item, int position);

    protected abstract void loadData(SearchResult.Container data);

    public abstract void prepareLoad();
}
