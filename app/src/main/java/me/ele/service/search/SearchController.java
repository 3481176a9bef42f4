/*
 * Command side of the search UI. It combines Expandable's expanded flag and the submit, open and
 * close events of SearchEventListener with calls that open, expand, reset and query the search.
 */
package me.ele.service.search;

import android.os.Bundle;

public interface SearchController extends Expandable, SearchEventListener {
    void setSearchMode(int mode);

    void restoreState(Bundle savedState);

    /**
     * 设置查询文本
     */
    void setQuery(String query);

    /**
     * Open search
     */
    void showSearch();

    void hideSearch();

    void expandSearch();

    void collapseSearch();

    void resetSearch();

    boolean isSearchOpen();

    String getQuery();

    void commitQuery();

}
