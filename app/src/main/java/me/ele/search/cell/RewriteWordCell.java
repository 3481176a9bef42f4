/*
 * Carries the data for a rewrite-word cell: the rewritten word, the query that was typed, an
 * optional bold keyword, a from-home flag and a SearchRewriteWordsView.OriginTextClickListener.
 * isValid accepts the cell only when it came from home and its rewrite word is non-empty and
 * differs from the query. Each accessor first checks AndroidInstantRuntime.support for its id and,
 * when that is true, returns the $ipChange.ipc$dispatch result instead.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.search.views.SearchRewriteWordsView;

public class RewriteWordCell extends BaseCellBean implements BrowseItem {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set only through the four-argument constructor. There is no setter, so a cell made with the
     * no-arg constructor returns null from getOnClickListener.
     */
    private SearchRewriteWordsView.OriginTextClickListener onClickListener;
    private String boldKeyword = "";
    private String queryString;
    private String rewriteWord;
    /**
     * Defaults to false, so a cell built with the no-arg constructor stays invalid until
     * setFromHome(true) is called.
     */
    private boolean isFromHome = false;

    static {
        ReportUtil.addClassCallTime(627417787);
        ReportUtil.addClassCallTime(-1059753938);
    }

    public RewriteWordCell() {
    }

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        // Example: rewriteWord "pizza", queryString "piza" and isFromHome true pass. The cell is
        // invalid if rewriteWord is empty, if StringUtils2.isNotEqual finds it equal to
        // queryString, or if isFromHome is false.
        return AndroidInstantRuntime.support(ipChange, "27609") ? ((Boolean) ipChange.ipc$dispatch("27609", new Object[]{this})).booleanValue() : this.isFromHome && StringUtils2.isNotEmpty(this.rewriteWord) && StringUtils2.isNotEqual(this.rewriteWord, this.queryString);
    }

    public RewriteWordCell(String rewriteWord, String queryString, boolean isFromHome, SearchRewriteWordsView.OriginTextClickListener onClickListener) {
        this.rewriteWord = rewriteWord;
        this.queryString = queryString;
        this.onClickListener = onClickListener;
        this.isFromHome = isFromHome;
    }

    public void setRewriteWord(String rewriteWord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27629")) {
            ipChange.ipc$dispatch("27629", new Object[]{this, rewriteWord});
            return;
        }
        this.rewriteWord = rewriteWord;
    }

    public String getBoldKeyword() {
        IpChange ipChange = $ipChange;
        // A null stored through setBoldKeyword comes back from this getter as an empty string, so
        // callers never get null here.
        return AndroidInstantRuntime.support(ipChange, "27582") ? (String) ipChange.ipc$dispatch("27582", new Object[]{this}) : StringUtils2.nullToEmpty(this.boldKeyword);
    }

    public void setBoldKeyword(String boldKeyword) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27612")) {
            ipChange.ipc$dispatch("27612", new Object[]{this, boldKeyword});
            return;
        }
        this.boldKeyword = boldKeyword;
    }

    public void setQueryString(String queryString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27622")) {
            ipChange.ipc$dispatch("27622", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    public void setFromHome(boolean isFromHome) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27617")) {
            ipChange.ipc$dispatch("27617", new Object[]{this, Boolean.valueOf(isFromHome)});
            return;
        }
        this.isFromHome = isFromHome;
    }

    public String getRewriteWord() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27601") ? (String) ipChange.ipc$dispatch("27601", new Object[]{this}) : this.rewriteWord;
    }

    public String getQueryString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27595") ? (String) ipChange.ipc$dispatch("27595", new Object[]{this}) : this.queryString;
    }

    public SearchRewriteWordsView.OriginTextClickListener getOnClickListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27587") ? (SearchRewriteWordsView.OriginTextClickListener) ipChange.ipc$dispatch("27587", new Object[]{this}) : this.onClickListener;
    }
}
