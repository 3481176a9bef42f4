/*
 * Holds what a compound filter cell needs on top of the BaseCellBean fields: the search filters,
 * the query keyword and the search page type, as plain fields with unchecked getters and setters.
 */
package me.ele.search.xsearch.widgets.refactor.compoundFilter;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.biz.model.SearchResponseMeta;

public class CompoundFilterBean extends BaseCellBean {
    /**
     * Public, like keyword, so it can be written directly as well as through its setter.
     */
    public SearchResponseMeta.SearchFilters searchFilters;
    public String keyword;
    /**
     * Only this field is private, so its setter is the sole way to change it.
     */
    private SearchResponseMeta.SearchType pageType;

    public SearchResponseMeta.SearchFilters getSearchFilters() {
        return searchFilters;
    }

    public void setSearchFilters(SearchResponseMeta.SearchFilters searchFilters) {
        this.searchFilters = searchFilters;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchResponseMeta.SearchType getPageType() {
        return pageType;
    }

    public void setPageType(SearchResponseMeta.SearchType pageType) {
        this.pageType = pageType;
    }
}
