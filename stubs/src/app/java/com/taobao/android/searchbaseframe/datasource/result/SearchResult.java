// Stand-in for the search frame's result interface (com.taobao.android.searchbaseframe.datasource.result.SearchResult), written from its callers.
package com.taobao.android.searchbaseframe.datasource.result;

import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.Set;

/**
 * The outcome of one search request.
 */
public interface SearchResult {
    boolean isFailed();

    boolean isSuccess();

    /** True when the result was read from the cache rather than the server. */
    boolean isCache();

    /** How many list cells render with a dynamic template. */
    int calcMuiseCellCount();

    AbsSearchDatasource.SearchConfig getSearchConfig();

    /** Replaces the named zones of this result with those of the given one. */
    void partialMerge(Set<String> zones, SearchResult result);
}
