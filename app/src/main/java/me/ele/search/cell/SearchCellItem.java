/*
 * Holds a rank id, a query and a search entry code as a BaseCellBean that is also a BrowseItem.
 * There is no explicit constructor, so the two strings start null and the code starts at 0; only
 * the setters fill them in. isValid returns true whenever the call is not dispatched, so this cell
 * passes the validity check that OutOfRangeCell fails with an empty list. Each method first lets
 * $ipChange take the call through AndroidInstantRuntime.support.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchCellItem extends BaseCellBean implements BrowseItem {
    private static transient IpChange $ipChange;
    private String mRankId;
    private String mQuery;
    /**
     * Reads 0 until setSearchEntryCode is called.
     */
    private int searchEntryCode;

    static {
        ReportUtil.addClassCallTime(-1392904481);
        ReportUtil.addClassCallTime(-1059753938);
    }

    public String getRankId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27723")) {
            return (String) change.ipc$dispatch("27723", new Object[]{this});
        }
        return mRankId;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27713")) {
            return (String) change.ipc$dispatch("27713", new Object[]{this});
        }
        return mQuery;
    }

    public int getSearchEntryCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27729")) {
            return (Integer) change.ipc$dispatch("27729", new Object[]{this});
        }
        return searchEntryCode;
    }

    /**
     * Writes mQuery, the field that getQueryString returns. The setter and getter names differ, so
     * look for both when renaming.
     */
    public void setQuery(String mQuery) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27793")) {
            change.ipc$dispatch("27793", new Object[]{this, mQuery});
            return;
        }
        this.mQuery = mQuery;
    }

    public void setRankId(String mRankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27809")) {
            change.ipc$dispatch("27809", new Object[]{this, mRankId});
            return;
        }
        this.mRankId = mRankId;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27815")) {
            change.ipc$dispatch("27815", new Object[]{this, searchEntryCode});
            return;
        }
        this.searchEntryCode = searchEntryCode;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27749")) {
            return (Boolean) change.ipc$dispatch("27749", new Object[]{this});
        }
        return true;
    }
}
