/*
 * Base view for shop search results. It keeps the current query text and reports each shop's
 * bidding to the data service once. It also fills shared header views (errand card, entrance
 * header) and records which items were exposed under the current query versus the original one.
 * Callers pass responses in through applySearchResult, which stores the query and then hands off
 * to the subclass's bindSearchResult. onReset reloads, registers with the registry and clears the
 * exposure maps; the reported-shop set is cleared only through clearReportedShops.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.support.v4.util.ArrayMap;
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

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.SearchApi;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.ui.search.shop.SearchEntranceHeaderView;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.utils.ShopExposureTracker.ExposureItem;

public abstract class BaseSearchLayout extends ContentLoadingLayout implements
        ShopSearchCallback, FilterParams.ParamsListener, ShopExposureTracker.ExposureListener {
    @Inject
    protected ObjectUuidRegistry shopApi;

    @Inject
    protected ShopDataService bizManager;

    /**
     * Marker item with no members, used where a SearchItem is needed but carries no data.
     */
    public static class EmptyCallback implements SearchItem {
    }

    protected String currentQuery;
    protected String originalQuery;

    protected SearchResultEmptyHeaderView emptyHeaderView;
    protected SearchRewriteWordsView rewriteWordsView;
    protected SearchEntranceHeaderView entranceHeaderView;
    protected SearchPaotuiView paotuiView;

    /**
     * Shop ids whose bidding was already reported; Set.add returning false stops a second report
     * for the same id.
     */
    private Set<String> reportedShopIds = new HashSet<String>();

    /**
     * Exposed item to list position for exposures whose token matches currentQuery. LinkedHashMap
     * keeps first-exposure order, while a repeat exposure overwrites the position.
     */
    protected Map<ExposureItem, Integer> exposureCounts = new LinkedHashMap<ExposureItem, Integer>();
    /**
     * Same as exposureCounts, but for exposures whose token matches originalQuery.
     */
    protected Map<ExposureItem, Integer> secondaryExposureCounts = new LinkedHashMap<ExposureItem, Integer>();

    /**
     * Each tracker paired with the map it fills, so onReset can clear every map in one loop.
     */
    protected List<Pair<ShopExposureTracker, Map<ExposureItem, Integer>>> exposureGroups = new ArrayList<>();

    private String queryStr = "";

    /**
     * Set only by the three-argument constructor. initViews builds its views with it, so layouts
     * made through the shorter constructors leave it null.
     */
    protected Context context;

    public BaseSearchLayout(Context context) {
        super(context);
    }

    public BaseSearchLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Only this constructor stores the context and creates the two exposure trackers; the other
     * two leave exposureGroups empty.
     */
    public BaseSearchLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.context = context;
        initExposureTrackers();
    }

    protected void initViews() {
        paotuiView = new SearchPaotuiView(context);
        rewriteWordsView = new SearchRewriteWordsView(context);
        emptyHeaderView = new SearchResultEmptyHeaderView(context);
        entranceHeaderView = new SearchEntranceHeaderView(context);
    }

    private void initExposureTrackers() {
        // The first pair goes with the current-query map and the second with the original-query
        // map.
        exposureGroups.add(new Pair<>(new ShopExposureTracker(ActivityUtils.getActivity(this)), exposureCounts));
        exposureGroups.add(new Pair<>(new ShopExposureTracker(ActivityUtils.getActivity(this)), secondaryExposureCounts));
    }

    @Override
    public void onResultReceived(RestaurantListItem item) {
        String shopId = item.getShop().getId();
        // Reports only the first time a shop id is seen, until clearReportedShops empties the set.
        if (reportedShopIds.add(shopId)) {
            bizManager.reportBidding(shopId, item.getShop().getBidding());
        }
    }

    protected void clearReportedShops() {
        reportedShopIds.clear();
    }

    private void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    protected String getQueryString() {
        return queryStr;
    }

    /**
     * 外部进行此函数调用以分发结果
     * @param response 结果
     * @param queryStr 查询语句
     */
    public void applySearchResult(SearchApi.SearchResponse response, String queryStr) {
        // The query is stored first so that bindSearchResult and the header binders can read it
        // through getQueryString.
        setQueryStr(queryStr);
        bindSearchResult(response);
    }

    /**
     * Prefers the entry with business flag 12 (type 0) and falls back to flag 15 (type 1). If
     * neither exists, the view's visibility is left as it was, not hidden.
     */
    protected void bindPaotuiCard(SearchApi.SearchResponse response, boolean hasRewriteEntrance){
        Entrance paotuiEntrance = response.getEntryByBusinessFlag(12);
        int type = 0;
        if (paotuiEntrance == null) {
            paotuiEntrance = response.getEntryByBusinessFlag(15);
            type = 1;
        }

        if (paotuiEntrance != null) {
            paotuiView.setVisibility(VISIBLE);
            paotuiView.bindItem(paotuiEntrance, type, hasRewriteEntrance);
            // The chosen type is sent with the view event, so the two entry kinds can be told
            // apart.
            TrackUtils.trackViewEvent(this, 100457,"type", type);
        }
    }

    @Override
    public void onReset() {
        // Reloads before clearing the exposure maps. The reported-shop set is kept.
        reload();
        shopApi.register(getContext());
        for (Pair<ShopExposureTracker, Map<ExposureItem, Integer>> pair : exposureGroups) {
            pair.second.clear();
        }
    }

    @Override
    public void onExposed(ExposureItem exposureItem, int position, String token) {
        // TextUtils.equals treats two nulls as equal. The current query is checked first, so when
        // both queries are the same, only exposureCounts is updated.
        if (TextUtils.equals(token, currentQuery)) {
            exposureCounts.put(exposureItem, position);
        } else if (TextUtils.equals(token, originalQuery)) {
            secondaryExposureCounts.put(exposureItem, position);
        }
    }

    protected void bindEntranceHeader(List<Entrance> entries) {
        // With no entries the header is hidden. Otherwise it is shown and only the first entry's
        // id and title are tracked.
        if (CollectionUtils.isEmpty(entries)) {
            entranceHeaderView.setVisibility(View.GONE);
        } else {
            entranceHeaderView.setVisibility(VISIBLE);
            entranceHeaderView.setEntries(getQueryString(), entries);
            Map<String, String> query = new ArrayMap<>(2);
            query.put("id", entries.get(0).getId());
            query.put("title", entries.get(0).getTitle());
            TrackUtils.trackEvent(ActivityUtils.getActivity(this), 100092, query);
        }
    }

    /**
     * Subclasses build the row view for one restaurant result, given the highlight keywords and
     * its position.
     */
    protected abstract View createItemView(List<String> keywords,
                                           RestaurantListItem item,
                                           int position);

    /**
     * Called by applySearchResult after the query string has been stored.
     */
    protected abstract void bindSearchResult(SearchApi.SearchResponse response);

    public abstract void reload();
}
