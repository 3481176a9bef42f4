/*
 * Carries the keyword search tips of a search response together with the query string, a tab id
 * and a reference to the SearchResultPage. Apart from the public tabId, each value reaches the
 * cell only through its setter. The three getters therefore return null on a new instance until
 * the matching setter runs. As in the other cells, each accessor defers to ipc$dispatch when
 * AndroidInstantRuntime reports that the static $ipChange hook supports its key.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchListener;

public class KeywordTipsCell extends BaseCellBean implements SearchListener {
    private static transient IpChange $ipChange;

    /**
     * Public and without accessors, so callers read and write it directly and no $ipChange
     * dispatch applies to it.
     */
    public String tabId;
    private String mQueryStr;
    /**
     * Holds the page itself, so the page stays reachable for as long as this cell is.
     */
    private SearchResultPage searchLayout;
    private SearchResponse.KeywordSearchTips tips;


    public SearchResponse.KeywordSearchTips getTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3245")) {
            return (SearchResponse.KeywordSearchTips) change.ipc$dispatch("3245", new Object[]{this});
        }
        return tips;
    }

    public String getQueryStr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3214")) {
            return (String) change.ipc$dispatch("3214", new Object[]{this});
        }
        return mQueryStr;
    }

    public SearchResultPage getSearchLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3234")) {
            return (SearchResultPage) change.ipc$dispatch("3234", new Object[]{this});
        }
        return searchLayout;
    }


    public void setTips(SearchResponse.KeywordSearchTips tips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3274")) {
            change.ipc$dispatch("3274", new Object[]{this, tips});
            return;
        }
        this.tips = tips;
    }

    public void setQueryStr(String mQueryStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3258")) {
            change.ipc$dispatch("3258", new Object[]{this, mQueryStr});
            return;
        }
        this.mQueryStr = mQueryStr;
    }

    public void setSearchLayout(SearchResultPage searchLayout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3267")) {
            change.ipc$dispatch("3267", new Object[]{this, searchLayout});
            return;
        }
        this.searchLayout = searchLayout;
    }
}
