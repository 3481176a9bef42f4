/*
 * Builds the parameter map for a search request and keeps it in step with the request's fields.
 * Each setter in SearchRequest stores its value and also writes, removes or skips the matching
 * entry in one IdentityHashMap, so that map is the real output. The private constructor copies a
 * Builder's fields through those setters in a fixed order, which decides which entries a later
 * step overwrites. getParams then merges the Pager's parameters into the same map on every call.
 * toBuilder and the Builder copy constructor let a caller change one field and build a fresh
 * request with a newly filled map.
 */
package me.ele.search.biz.mtop;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.IdentityHashMap;
import java.util.Map;

import me.ele.base.error.Pager;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.FilterParams;

public class SearchRequest {

    static {
        ReportUtil.addClassCallTime(-1180233955);
    }

    public static final String TAG = SearchRequest.class.getSimpleName();

    public static final String KEY_SEARCH_MODE = "searchMode";
    public static final String KEY_IS_REWRITE = "isRewrite";
    public static final String KEY_CLICK_ID = "clickId";
    public static final String KEY_SEARCH_ENTRY_CODE = "searchEntryCode";
    public static final String ALL = "all";
    public static final int MODE_101 = 101;
    public static final int MODE_102 = 102;

    public static final int MODE_103 = 103;
    public static final int MODE_105 = 105;

    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_KEYWORD = "keyword";

    private static final String KEY_CITY_ID = "cityId";
    public static final String KEY_CHANNEL_CODE = "channelCode";
    private static final String KEY_SEARCH_SOURCE = "searchSource";
    private static final String KEY_ENTRY_ID = "entryId";
    private static final String KEY_BRAND_PID = "brandPid";
    // Request parameters; keys are compared by reference
    private final Map<String, Object> params = new IdentityHashMap<>();
    private final Pager provider;
    private String location;
    private String keyword;
    private String cityId;
    private String channelCode;
    private String comeFrom;
    private int searchMode;
    private int searchSource = 0;
    private SearchEntry clickEntry;
    private String entryId;
    private String brandPid;
    private Map<String, Object> extraParams;
    private int rewrite;
    private FilterParams filter;
    public static final String KEY_TAB_ID = "tabId";
    private static final String KEY_COME_FROM = "comeFrom";

    /**
     * The order matters: the core fields are written first, then extraParams, then the filter
     * defaults, then the click entry. A later putAll replaces an earlier entry only when its key
     * is the same String instance. builder.searchSource feeds the search mode and
     * builder.searchSource2 feeds the search source.
     */
    private SearchRequest(Builder builder) {
        setLocation(builder.location);
        setKeyword(builder.keyword);
        setCityId(builder.cityId);
        setChannelCode(builder.channelCode);
        setComeFrom(builder.comeFrom);
        setSearchMode(builder.searchSource);
        setSearchSource(builder.searchSource2);
        setEntryId(builder.entryId);
        setBrandPid(builder.brandPid);
        setExtraParams(builder.extraParams);
        setRewrite(builder.rewrite == 1);
        setFilter(builder.filter);
        setClickEntry(builder.clickEntry);
        this.provider = builder.provider;
    }

    /**
     * An empty or null id updates the field but leaves any entry already in the map untouched.
     * Unlike setCityId, nothing is removed.
     */
    public void setEntryId(String entryId) {
        this.entryId = entryId;
        if (StringUtils2.isNotEmpty(entryId)) {
            params.put(KEY_ENTRY_ID, entryId);
        }
    }

    public void setBrandPid(String brandPid) {
        this.brandPid = brandPid;
        if (StringUtils2.isNotEmpty(brandPid)) {
            params.put(KEY_BRAND_PID, brandPid);
        }
    }

    /**
     * Only the value 1 is sent. Any other value, including the default 0, updates the field
     * without touching the map.
     */
    public void setSearchSource(int searchSource) {
        this.searchSource = searchSource;
        if (searchSource == 1) {
            params.put(KEY_SEARCH_SOURCE, searchSource);
        }
    }

    /**
     * The entry is written even when keyword is null. getKeyword reads this map entry rather than
     * the field.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        params.put(KEY_KEYWORD, keyword);
    }

    public String getKeyword() {
        return (String) params.get(KEY_KEYWORD);
    }

    /**
     * The geohash is decoded into a two-element array whose first element becomes the latitude
     * entry and whose second becomes the longitude entry.
     */
    public void setLocation(String location) {
        this.location = location;
        double[] coords = LocationUtils.decodeGeoHash(location);
        params.put(KEY_LATITUDE, coords[0]);
        params.put(KEY_LONGITUDE, coords[1]);
    }

    /**
     * Empty or null removes the entry, so an old city never stays in the map. setChannelCode and
     * setComeFrom follow the same rule.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
        if (TextUtils.isEmpty(cityId)) {
            params.remove(KEY_CITY_ID);
        } else {
            params.put(KEY_CITY_ID, cityId);
        }
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        if (TextUtils.isEmpty(channelCode)) {
            params.remove(KEY_CHANNEL_CODE);
        } else {
            params.put(KEY_CHANNEL_CODE, channelCode);
        }
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
        if (TextUtils.isEmpty(comeFrom)) {
            params.remove(KEY_COME_FROM);
        } else {
            params.put(KEY_COME_FROM, comeFrom);
        }
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
        params.put(KEY_SEARCH_MODE, searchMode);
    }

    public SearchEntry getClickEntry() {
        return clickEntry;
    }

    /**
     * A null entry falls back to SearchEntry.DEFAULT, so both the click id and the entry code are
     * always present. For example, null gives search code 100.
     */
    public void setClickEntry(SearchEntry clickEntry) {
        this.clickEntry = clickEntry;
        params.remove(KEY_CLICK_ID);
        params.put(KEY_CLICK_ID, clickEntry == null ? SearchEntry.DEFAULT.getFrom() : clickEntry.getFrom());
        params.put(KEY_SEARCH_ENTRY_CODE, (clickEntry == null ? SearchEntry.DEFAULT : clickEntry).getSearchCode());
    }

    /**
     * The map is not copied; the field keeps the caller's reference, and toBuilder passes that
     * same reference on.
     */
    private void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        if (extraParams != null) {
            params.putAll(extraParams);
        }
    }

    private void setFilter(FilterParams filter) {
        this.filter = filter;
        if (filter != null) {
            params.putAll(filter.getDefaultParams());
        }
    }

    /**
     * The flag is stored as the integers 1 or 0, and the Builder copy constructor reads it back in
     * that form.
     */
    public void setRewrite(boolean r) {
        this.rewrite = r ? 1 : 0;
        params.put(KEY_IS_REWRITE, rewrite);
    }

    /**
     * This runs on every getParams call, so the current values from the provider overwrite earlier
     * ones with the same key reference.
     */
    private void mergeProviderParams() {
        if (provider != null) {
            params.putAll(provider.getParams());
        }
    }

    /**
     * Returns the live internal map after merging in the provider, not a snapshot. Changes the
     * caller makes to it alter this request.
     */
    public Map<String, Object> getParams() {
        mergeProviderParams();
        return params;
    }

    /**
     * Field values are carried over, but entries that reached the map only through getParams are
     * added again only when the new request's getParams runs.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * There is no setter for the mode field searchSource. It is filled only by the copy
     * constructor, so a builder made with the no-argument constructor yields search mode 0.
     */
    public static class Builder {

        static {
            ReportUtil.addClassCallTime(-40929036);
        }

        private String location;
        private String keyword;
        private String cityId;
        private String channelCode;
        private String comeFrom;
        private int searchSource = 0;
        private Pager provider;
        private int searchSource2 = 0;
        private int rewrite = 0;
        private String entryId;
        private String brandPid;
        private Map<String, Object> extraParams;
        private FilterParams filter;
        private SearchEntry clickEntry;

        public Builder() {
        }

        /**
         * References such as provider, extraParams, filter and clickEntry are assigned, not
         * duplicated, so both requests share those objects.
         */
        public Builder(SearchRequest request) {
            location = request.location;
            keyword = request.keyword;
            cityId = request.cityId;
            channelCode = request.channelCode;
            comeFrom = request.comeFrom;
            searchSource = request.searchMode;
            searchSource2 = request.searchSource;
            provider = request.provider;
            entryId = request.entryId;
            brandPid = request.brandPid;
            extraParams = request.extraParams;
            rewrite = request.rewrite;
            filter = request.filter;
            clickEntry = request.clickEntry;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * This writes searchSource2, which becomes the request's search source, not the search
         * mode.
         */
        public Builder setSearchSource(int searchSource) {
            this.searchSource2 = searchSource;
            return this;
        }

        public Builder setEntryId(String entryId) {
            this.entryId = entryId;
            return this;
        }

        public Builder setBrandPid(String brandPid) {
            this.brandPid = brandPid;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder setComeFrom(String comeFrom) {
            this.comeFrom = comeFrom;
            return this;
        }

        public Builder setProvider(Pager provider) {
            this.provider = provider;
            return this;
        }

        public Builder setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setFilter(FilterParams filter) {
            this.filter = filter;
            return this;
        }

        public Builder setRewrite(boolean r) {
            this.rewrite = r ? 1 : 0;
            return this;
        }

        public Builder setClickEntry(SearchEntry clickEntry) {
            this.clickEntry = clickEntry;
            return this;
        }

        /**
         * Each build runs every setter again on a new, empty map.
         */
        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }

    /**
     * Each constant pairs a from string, sent as the click id, with an integer search code, sent
     * as the entry code. The two values differ, for example HOME_HOT_THEME has from "14" but code
     * 15.
     */
    public enum SearchEntry {
        INPUT("4", 0),// 输入
        HINT("5", 1),// hint
        HOT_WORDS("3", 2),// 热门搜索词
        SUGGEST("1", 3),// 提示
        HISTORY("2", 4),// 搜索历史
        DISCOVERY("6", 5),// 发现
        BOTTOM_WORDS("7", 6),// 底部搜索词
        TOP_WORDS("8", 7),// 顶部搜索词
        MINI_GAME("9", 8),// 迷你游戏
        HOME_WORDS("10", 9),// 首页搜索词
        HOT_BOARD("11", 10),
        GUESS_WORDS("12", 11),
        SEARCH_HOT_WORDS("13", 12), // 热点搜索热词
        HOME_HOT_THEME("14", 15), // 首页热点主题
        HOME_SCENE_CARD("15", 16), // 场景化卡片
        DEFAULT("", 100); // 默认

        private final String from;
        private final int searchCode;

        SearchEntry(String from, int searchCode) {
            this.from = from;
            this.searchCode = searchCode;
        }

        public String getFrom() {
            return from;
        }

        public int getSearchCode() {
            return searchCode;
        }

        /**
         * Maps a search code back to its constant, not a from string. The codes 13 and 14 have no
         * constant, so they, like any unknown value, return DEFAULT. For example, generateFrom(16)
         * returns HOME_SCENE_CARD.
         */
        public static SearchEntry generateFrom(int k) {
            switch (k) {
            case 0: {
                return INPUT;
            }
            case 1: {
                return HINT;
            }
            case 2: {
                return HOT_WORDS;
            }
            case 3: {
                return SUGGEST;
            }
            case 4: {
                return HISTORY;
            }
            case 5: {
                return DISCOVERY;
            }
            case 6: {
                return BOTTOM_WORDS;
            }
            case 7: {
                return TOP_WORDS;
            }
            case 8: {
                return MINI_GAME;
            }
            case 9: {
                return HOME_WORDS;
            }
            case 10: {
                return HOT_BOARD;
            }
            case 11: {
                return GUESS_WORDS;
            }
            case 12: {
                return SEARCH_HOT_WORDS;
            }
            case 15: {
                return HOME_HOT_THEME;
            }
            case 16: {
                return HOME_SCENE_CARD;
            }
            case 100:
            default: {
                return DEFAULT;
            }
            }
        }

    }

}
