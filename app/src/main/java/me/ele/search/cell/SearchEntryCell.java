/*
 * Holds the data for one search-entry cell: a query string, a shop icon, an integer size, a
 * divider flag and an entry code. These are set through the five-argument constructor or the
 * setters and read back through the getters. Validity depends only on size being positive; the
 * other fields are passed through unchecked. Each accessor first checks
 * AndroidInstantRuntime.support for its id and, when that is true, returns the
 * $ipChange.ipc$dispatch result instead of touching the field.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索入口
 */

public class SearchEntryCell extends BaseCellBean implements BrowseItem {
    private static transient /* synthetic */ IpChange $ipChange;
    private String queryString;

    private String shopIcon;
    /**
     * The only field isValid tests. It stays 0 in a cell built with the no-arg constructor, which
     * therefore reports invalid until setSize gives it a positive value.
     */
    private int size;
    private boolean isShowDivider;

    /**
     * Stored and returned unchanged; nothing in this class reads meaning into its value.
     */
    private int searchEntryCode;

    static {
        ReportUtil.addClassCallTime(609582941);
        ReportUtil.addClassCallTime(-1059753938);
    }

    /**
     * Leaves every field at its default: null strings, zero size and code, and no divider.
     */
    public SearchEntryCell() {

    }

    /**
     * Arguments are stored as given, without checks. Passing a size of 0 or below, for example,
     * produces a cell that isValid rejects.
     */
    public SearchEntryCell(String queryString, String shopIcon, int size, boolean isShowDivider,int searchEntryCode) {
        this.queryString = queryString;
        this.shopIcon = shopIcon;
        this.size = size;
        this.isShowDivider = isShowDivider;
        this.searchEntryCode = searchEntryCode;
    }

    public String getQueryString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27715") ? (String) ipChange.ipc$dispatch("27715", new Object[]{this}) : queryString;
    }

    public String getShopIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27743") ? (String) ipChange.ipc$dispatch("27743", new Object[]{this}) : shopIcon;
    }

    public int getSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27757") ? ((Integer) ipChange.ipc$dispatch("27757", new Object[]{this})).intValue() : size;
    }

    public int getSearchEntryCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27731") ? ((Integer) ipChange.ipc$dispatch("27731", new Object[]{this})).intValue() : searchEntryCode;
    }

    public boolean isShowDivider() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27789") ? ((Boolean) ipChange.ipc$dispatch("27789", new Object[]{this})).booleanValue() : isShowDivider;
    }

    public void setQueryString(String queryString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27812")) {
            ipChange.ipc$dispatch("27812", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    public void setShopIcon(String shopIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27839")) {
            ipChange.ipc$dispatch("27839", new Object[]{this, shopIcon});
            return;
        }
        this.shopIcon = shopIcon;
    }

    public void setSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27880")) {
            ipChange.ipc$dispatch("27880", new Object[]{this, Integer.valueOf(size)});
            return;
        }
        this.size = size;
    }

    public void setShowDivider(boolean showDivider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27866")) {
            ipChange.ipc$dispatch("27866", new Object[]{this, Boolean.valueOf(showDivider)});
            return;
        }
        isShowDivider = showDivider;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27820")) {
            ipChange.ipc$dispatch("27820", new Object[]{this, Integer.valueOf(searchEntryCode)});
            return;
        }
        this.searchEntryCode = searchEntryCode;
    }

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        // Example: size 3 makes the cell valid, while 0 or -1 makes it invalid whatever the query
        // string, icon or entry code.
        return AndroidInstantRuntime.support(ipChange, "27807") ? ((Boolean) ipChange.ipc$dispatch("27807", new Object[]{this})).booleanValue() : this.size > 0;
    }
}
