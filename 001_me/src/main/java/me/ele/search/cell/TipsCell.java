/*
 * Holds the keyword search tips for one search result cell, together with the query string and the
 * result view it belongs to. All three are filled through setters and read back through getters.
 * The cell counts as valid only once tips have been set to a non-null value.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.ValidatableItem;

/**
 * Each accessor first checks AndroidInstantRuntime.support for its id. When that is true, it
 * returns the $ipChange.ipc$dispatch result instead of reading or writing the field.
 */
public class TipsCell extends BaseCellBean implements ValidatableItem {
    private static transient /* synthetic */ IpChange $ipChange;
    private String mQueryStr;
    private XSearchResultView searchLayout;
    /**
     * The only field that validity depends on; mQueryStr and searchLayout may stay null without
     * affecting isValid.
     */
    private SearchResponse.KeywordSearchTips tips;

    static {
        ReportUtil.addClassCallTime(-453702111);
        ReportUtil.addClassCallTime(200707634);
    }

    public SearchResponse.KeywordSearchTips getTips() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27750") ? (SearchResponse.KeywordSearchTips) ipChange.ipc$dispatch("27750", new Object[]{this}) : this.tips;
    }

    public String getQueryStr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27735") ? (String) ipChange.ipc$dispatch("27735", new Object[]{this}) : this.mQueryStr;
    }

    public XSearchResultView getSearchLayout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27746") ? (XSearchResultView) ipChange.ipc$dispatch("27746", new Object[]{this}) : this.searchLayout;
    }

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        // A cell built without calling setTips, or after setTips(null), reports invalid.
        return AndroidInstantRuntime.support(ipChange, "27760") ? ((Boolean) ipChange.ipc$dispatch("27760", new Object[]{this})).booleanValue() : this.tips != null;
    }

    public void setTips(SearchResponse.KeywordSearchTips tips) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27796")) {
            ipChange.ipc$dispatch("27796", new Object[]{this, tips});
            return;
        }
        this.tips = tips;
    }

    public void setQueryStr(String queryStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27781")) {
            ipChange.ipc$dispatch("27781", new Object[]{this, queryStr});
            return;
        }
        this.mQueryStr = queryStr;
    }

    public void setSearchLayout(XSearchResultView searchLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27786")) {
            ipChange.ipc$dispatch("27786", new Object[]{this, searchLayout});
            return;
        }
        this.searchLayout = searchLayout;
    }
}
