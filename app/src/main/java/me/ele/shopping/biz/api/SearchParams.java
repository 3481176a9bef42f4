/*
 * Assembles the query map sent with a shop search. Each public setter stores its value in a field
 * and also writes the matching key into one shared map, so the map follows every change. The
 * Builder only collects values, and build runs the setters in a fixed order. getParams folds the
 * sort parameters in last, on each call.
 */
package me.ele.shopping.biz.api;

import android.text.TextUtils;

import java.util.IdentityHashMap;
import java.util.Map;

import me.ele.GeoUtils;
import me.ele.LruCache2;
import me.ele.StringUtils2;
import me.ele.shopping.ui.shops.filter.FilterParams;

public class SearchParams {

    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private static final String KEYWORD = "keyword";
    private static final String CITY_ID = "city_id";
    private static final String SEARCH_ITEM_TYPE = "search_item_type";
    private static final String SEARCH_SOURCE = "search_source";
    private static final String ENTRY_ID = "entry_id";
    private static final String IS_REWRITE = "is_rewrite";

    public static final String TAG = "tag";

    private String keyword;
    private String location;
    private String cityId;
    private ShopType type;
    private Map<String, Object> extras;
    private LruCache2 sortParams = new LruCache2(1, 0);
    /**
     * Keys are compared by reference, so the constant keys here replace their own earlier values.
     * A key from extras, filter or sort params that is an equal but separate String object is
     * stored as an extra entry.
     */
    private final Map<String, Object> params = new IdentityHashMap<>();
    private int searchSource = 0;
    private String entryId;
    private int rewrite;
    private FilterParams filter;

    /**
     * Order matters: base keys go in first, then extras, then filter entries, so a later step
     * overwrites an earlier one that uses the same key object. Rewrite is turned back from 1 into
     * true.
     */
    private SearchParams(SearchParams.Builder builder) {
        setLocation(builder.location);
        setKeyword(builder.keyword);
        setCityId(builder.cityId);
        setType(builder.type);
        setSearchSource(builder.searchSource);
        setEntryId(builder.entryId);
        putExtras(builder.extras);
        setRewrite(builder.rewrite == 1);
        applyFilter(builder.filter);
        // Replaces the default made at field setup; a builder without sort params leaves this
        // null, which mergeSortParams skips.
        sortParams = builder.sortParams;
    }

    public void setType(ShopType type) {
        this.type = type;
        // A null type is sent as WHATEVER, so setType(null) puts search_item_type = 3.
        params.put(SEARCH_ITEM_TYPE, type == null ? ShopType.WHATEVER.getType() : type.getType());
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
        // An empty id adds nothing and, unlike setCityId, does not remove an entry_id already in
        // the map.
        if (StringUtils2.isNotEmpty(entryId)) {
            params.put(ENTRY_ID, entryId);
        }
    }

    public void setSearchSource(int searchSource) {
        this.searchSource = searchSource;
        // Only the value 1 is sent; 0 or any other value leaves search_source out of the map.
        if (searchSource == 1) {
            params.put(SEARCH_SOURCE, searchSource);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        params.put(KEYWORD, keyword);
    }

    public String getKeyword() {
        // Reads the map rather than the field; both hold the same value because setKeyword writes
        // them together.
        return (String) params.get(KEYWORD);
    }

    public void setLocation(String location) {
        this.location = location;
        // The parsed pair is read as index 0 for latitude and index 1 for longitude.
        double[] lats = GeoUtils.parseLatLng(location);
        params.put(LATITUDE, lats[0]);
        params.put(LONGITUDE, lats[1]);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
        // An empty or null id removes city_id, so clearing it drops the key from the next request.
        if (TextUtils.isEmpty(cityId)) {
            params.remove(CITY_ID);
        } else {
            params.put(CITY_ID, cityId);
        }
    }

    private void putExtras(Map<String, Object> params) {
        this.extras = params;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    private void applyFilter(FilterParams filter) {
        this.filter = filter;
        if (filter != null) {
            params.putAll(filter.getParams());
        }
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite ? 1 : 0;
        // is_rewrite is always present, as 1 or 0.
        params.put(IS_REWRITE, this.rewrite);
    }

    private void mergeSortParams() {
        if (sortParams != null) {
            params.putAll(sortParams.toParams());
        }
    }

    public Map<String, Object> getParams() {
        // Merges on every call and returns the live map itself, so later changes made through the
        // setters or by the caller show up in it.
        mergeSortParams();
        return params;
    }

    public LruCache2 getSortParams() {
        return sortParams;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String location;
        private String keyword;
        private String cityId;
        private ShopType type;
        private LruCache2 sortParams;
        private int searchSource = 0;
        private String entryId;
        private Map<String, Object> extras;
        private int rewrite = 0;
        private FilterParams filter;

        public Builder() {}

        /**
         * Copies references only: extras, filter and sort params stay shared with the old
         * instance, while build creates a fresh params map.
         */
        public Builder(SearchParams oldOne) {
            location = oldOne.location;
            keyword = oldOne.keyword;
            cityId = oldOne.cityId;
            type = oldOne.type;
            sortParams = oldOne.sortParams;
            searchSource = oldOne.searchSource;
            entryId = oldOne.entryId;
            extras = oldOne.extras;
            rewrite = oldOne.rewrite;
            filter = oldOne.filter;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setType(ShopType type) {
            this.type = type;
            return this;
        }

        public Builder setSearchSource(int searchSource) {
            this.searchSource = searchSource;
            return this;
        }

        public Builder setEntryId(String entryId) {
            this.entryId = entryId;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setSortParams(LruCache2 sortParams) {
            this.sortParams = sortParams;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setFilter(FilterParams filter) {
            this.filter = filter;
            return this;
        }

        public Builder setRewrite(boolean rewrite) {
            this.rewrite = rewrite ? 1 : 0;
            return this;
        }

        public SearchParams build() {
            return new SearchParams(this);
        }
    }

    public enum ShopType {

        /**
         * Each number is what setType sends as search_item_type.
         */
        FOOD(1), // 外卖
        SHOP(2), // 商店
        WHATEVER(3); // 全部

        int type;

        ShopType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    public enum SortType {
        /**
         * Pairs a display title with a numeric sort code read through getType.
         */
        CLOSEST_DISTANCE("距离最近", 5),
        HIGHEST_SELL("销量最高", 6),
        COMPREHENSIVE_SORTING("综合排序", 0),
        GOOD_REPUTATION("好评优先", 8);

        String title;
        int type;

        SortType(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
