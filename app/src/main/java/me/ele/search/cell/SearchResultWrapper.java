/*
 * A search entry that pairs a brand filter list with the query and position it was built for. The
 * brand filters and query are fixed at construction. The index can be changed later, and the meta
 * stays null until setMeta is called.
 */
package me.ele.search.cell;

import me.ele.search.biz.model.SearchResponseMeta;

public class SearchResultWrapper implements SearchEntry {
    private String query;
    private SearchResponseMeta meta;
    private BrandFilterList brandFilters;
    private int index;

    public SearchResultWrapper(BrandFilterList brandFilters, String query, int index) {
        this.brandFilters = brandFilters;
        this.query = query;
        this.index = index;
    }

    public BrandFilterList getBrandFilters() {
        return brandFilters;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMeta(SearchResponseMeta meta) {
        this.meta = meta;
    }

    public SearchResponseMeta getMeta() {
        return meta;
    }

    public String getQuery() {
        return query;
    }
}
