/*
 * Search result model that extends the framework's base result with a filter group, keyword,
 * response meta, extra JSON and an empty flag, and keeps the datasource that produced it. The
 * adapter fills the filter group and keyword from the network result and reads the empty flag.
 * Several getters are aliases under other names, and the response meta is created on first read.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.model.OrderOption;
import me.ele.filterbar.filter.model.FilterGroup;
import me.ele.search.biz.model.SearchResponseMeta;

public class XSearchResult extends BaseSearchResult {

    private JSONObject extraJson;
    private FilterGroup filterGroup;
    /**
     * False until setEmpty changes it; RecommendResultAdapter checks it before marking a result
     * with code 204.
     */
    private boolean empty = false;
    @NonNull
    private final XSearchDatasource pageConfig;
    private String keyword;

    private SearchResponseMeta responseMeta;

    public XSearchResult(SCore score, boolean hasNext, XSearchDatasource params) {
        super(score, hasNext);
        this.pageConfig = params;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @NonNull
    public XSearchDatasource getPageConfig() {
        return pageConfig;
    }

    public String getKeyword() {
        // getQueryString returns this same value, so both read the keyword in the same form.
        return StringUtils2.nullToEmpty(keyword);
    }

    public void setKeyword(String key) {
        this.keyword = key;
    }

    /** The cell parsers' name for getKeyword: the query this result answers. */
    public String getQueryString() {
        return getKeyword();
    }

    /** The cell parsers' name for getResponseMeta: the parameters the server answered with. */
    public SearchResponseMeta getSearchParams() {
        return getResponseMeta();
    }

    public String getRankId() {
        // Goes through the lazy getter, so a missing meta yields the rankId of a fresh
        // SearchResponseMeta rather than failing.
        return getResponseMeta().rankId;
    }

    public SearchResponseMeta getResponseMeta() {
        // Created on first read, so getters never return null; after setResponseMeta(null) the
        // next read creates a fresh one.
        if (responseMeta == null) {
            responseMeta = new SearchResponseMeta();
        }
        return responseMeta;
    }

    /** The result pages' name for getResponseMeta. */
    public SearchResponseMeta getMeta() {
        return getResponseMeta();
    }

    public void setFilterGroup(FilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }

    @Nullable
    public FilterGroup getFilterGroup() {
        return filterGroup;
    }

    @Nullable
    public OrderOption getSortFilters() {
        // Returns null when no filter group was set, for example when the network result was not a
        // SearchNetResult.
        if (getFilterGroup() != null) {
            return getFilterGroup().getExposedSortFilters();
        }
        return null;
    }

    public void setResponseMeta(SearchResponseMeta responseMeta) {
        this.responseMeta = responseMeta;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }
}
