/*
 * Cell bean for a search layout entry that carries the keyword search tips, the query string, the
 * result page it belongs to and a public tab id, and is marked for UT indexing. Each private field
 * is set only through its setter, with no checks, so any of them may be null until set.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.UTIndexMarker;

public class SearchLayoutCell extends BaseCellBean implements UTIndexMarker {
    private SearchResponse.KeywordSearchTips tips;
    private String mQueryStr;
    /**
     * Holds a reference to the live page object, so the page stays reachable for as long as this
     * cell does.
     */
    private SearchResultPage searchLayout;
    public String tabId;

    public SearchResponse.KeywordSearchTips getTips() {
        return tips;
    }

    public String getQueryStr() {
        return mQueryStr;
    }

    public SearchResultPage getSearchLayout() {
        return searchLayout;
    }

    public void setTips(SearchResponse.KeywordSearchTips tips) {
        this.tips = tips;
    }

    public void setQueryStr(String mQueryStr) {
        this.mQueryStr = mQueryStr;
    }

    public void setSearchLayout(SearchResultPage searchLayout) {
        this.searchLayout = searchLayout;
    }
}
