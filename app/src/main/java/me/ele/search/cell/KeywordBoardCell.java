/*
 * Wraps keyword-board information from a search response with the query text, an integer search
 * entry code and a rank id. It reports itself valid unconditionally, so any instance passes a
 * validity filter even when the board info is null, and readers of getKeywordBoardInfo must handle
 * that. Values arrive through the four-argument constructor or through setters after the empty
 * one.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.ValidatableItem;

public class KeywordBoardCell extends BaseCellBean implements ValidatableItem {
    private static transient IpChange $ipChange;
    /**
     * Null on the empty constructor and never checked by isValid.
     */
    private SearchResponse.KeywordBoardInfo mKeywordBoardInfo;
    private String mQueryStr;
    /**
     * Primitive, so it reads 0 until a constructor argument or setSearchEntryCode supplies a
     * value.
     */
    private int mSearchEntryCode;
    private String mRankId;

    static {
        ReportUtil.addClassCallTime(96598123);
        ReportUtil.addClassCallTime(200707634);
    }

    public SearchResponse.KeywordBoardInfo getKeywordBoardInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27722")) {
            return (SearchResponse.KeywordBoardInfo) change.ipc$dispatch("27722", new Object[]{this});
        }
        return mKeywordBoardInfo;
    }

    public String getQueryStr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27738")) {
            return (String) change.ipc$dispatch("27738", new Object[]{this});
        }
        return mQueryStr;
    }

    public int getSearchEntryCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27794")) {
            return (Integer) change.ipc$dispatch("27794", new Object[]{this});
        }
        return mSearchEntryCode;
    }

    /**
     * Leaves the reference fields null and the entry code 0, yet isValid still returns true for
     * such a cell.
     */
    public KeywordBoardCell() {

    }

    /**
     * Order is info, queryStr, searchEntryCode, rankId; queryStr and rankId are both Strings, so
     * passing them the wrong way round still compiles. Arguments are stored without checks.
     */
    public KeywordBoardCell(SearchResponse.KeywordBoardInfo mKeywordBoardInfo, String queryStr, int searchEntryCode, String rankId) {
        this.mKeywordBoardInfo = mKeywordBoardInfo;
        this.mQueryStr = queryStr;
        this.mSearchEntryCode = searchEntryCode;
        this.mRankId = rankId;
    }

    public String getRankId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27766")) {
            return (String) change.ipc$dispatch("27766", new Object[]{this});
        }
        return mRankId;
    }

    public void setKeywordBoardInfo(SearchResponse.KeywordBoardInfo mKeywordBoardInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27817")) {
            change.ipc$dispatch("27817", new Object[]{this, mKeywordBoardInfo});
            return;
        }
        this.mKeywordBoardInfo = mKeywordBoardInfo;
    }

    public void setQueryStr(String mQueryStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27833")) {
            change.ipc$dispatch("27833", new Object[]{this, mQueryStr});
            return;
        }
        this.mQueryStr = mQueryStr;
    }

    public void setSearchEntryCode(int mSearchEntryCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27847")) {
            change.ipc$dispatch("27847", new Object[]{this, mSearchEntryCode});
            return;
        }
        this.mSearchEntryCode = mSearchEntryCode;
    }

    public void setRankId(String mRankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27837")) {
            change.ipc$dispatch("27837", new Object[]{this, mRankId});
            return;
        }
        this.mRankId = mRankId;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27801")) {
            return (Boolean) change.ipc$dispatch("27801", new Object[]{this});
        }
        return true;
    }
}
