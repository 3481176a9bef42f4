/*
 * Holds the state of one home filter bar in search results: an ordered list of FilterMenuItem
 * menus, plus the keyword, rank id, page type, style, response meta and fields for a rapid filter.
 * Callers fill it through the setters. They then read menus by index, merge every menu's filter
 * and title parameters into one map, or clear all selections at once. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports that method's key; if so, the call goes to
 * ipc$dispatch with this and the arguments, and the method's own body is skipped.
 */
package me.ele.search.views.homefilter.model;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.views.rapidfilter.model.FilterItem;

/**
 * The menu list may be null until setMenuItemDataList runs; getMenuItemDataList,
 * getMenuItemAtIndex, isContainsImageFilter and getGroupSize treat that as having no menus.
 */
public class HomeFilterData2 extends BaseTypedBean {
    /**
     * Static and transient, so a single value is shared by every instance, kept out of the bean's
     * serialized state, and checked at the top of every method.
     */
    private static transient IpChange $ipChange;
    private String keyword;
    private List<FilterMenuItem> menuItemDataList;
    private SearchResponseMeta meta;
    /**
     * Starts as an empty string rather than null, so getRankId returns non-null until setRankId is
     * called with null.
     */
    private String rankId = "";
    /**
     * These public fields are read and written directly, without the dispatch check that guards
     * the private fields' accessors.
     */
    public FilterItem rapidFilterItemData;
    public boolean isNewRapidStyle = false;
    public boolean isRapidMultiStyle = false;
    public int rapidIndex = -1;
    public int backspaceIndex = 0;
    private SearchResponseMeta.SearchType pageType;
    private HomeFilterConfig.FilterStyle style;

    public List<FilterMenuItem> getMenuItemDataList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5962")) {
            return (List) ipChange.ipc$dispatch("5962", new Object[]{this});
        }
        // An unset list yields a new empty ArrayList, so callers can iterate or call size without
        // a null check; items added to that returned list are not stored back in the bean.
        List<FilterMenuItem> list = this.menuItemDataList;
        return list == null ? new ArrayList() : list;
    }

    public FilterMenuItem getMenuItemAtIndex(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5956")) {
            return (FilterMenuItem) ipChange.ipc$dispatch("5956", new Object[]{this, Integer.valueOf(i)});
        }
        // With three menus, indexes 0 to 2 return a menu, while -1 or 3 return null instead of
        // throwing.
        if (i < 0 || i >= getMenuItemDataList().size()) {
            return null;
        }
        return getMenuItemDataList().get(i);
    }

    public void setMenuItemDataList(List<FilterMenuItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6035")) {
            ipChange.ipc$dispatch("6035", new Object[]{this, list});
        } else {
            // The list is kept by reference, so later changes to the caller's list are seen here.
            this.menuItemDataList = list;
        }
    }

    public boolean isContainsImageFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6007")) {
            return ((Boolean) ipChange.ipc$dispatch("6007", new Object[]{this})).booleanValue();
        }
        // Reads the field directly; a null or empty list gives false, otherwise the scan stops at
        // the first image-style menu.
        List<FilterMenuItem> list = this.menuItemDataList;
        if (list != null) {
            for (FilterMenuItem filterMenuItem : list) {
                if (filterMenuItem.isImageStyle()) {
                    return true;
                }
            }
        }
        return false;
    }

    public HashMap<String, Object> getTotalFilterParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5989")) {
            return (HashMap) ipChange.ipc$dispatch("5989", new Object[]{this});
        }
        // Merges each menu's filter params in list order, so on a shared key the later menu wins:
        // menus giving {sort: 1} then {sort: 2} yield {sort: 2}.
        HashMap<String, Object> hashMap = new HashMap<>();
        for (FilterMenuItem filterMenuItem : this.menuItemDataList) {
            hashMap.putAll(filterMenuItem.getFilterParams());
        }
        return hashMap;
    }

    public HashMap<String, Object> getTotalTitleParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5998")) {
            return (HashMap) ipChange.ipc$dispatch("5998", new Object[]{this});
        }
        // Built the same way as getTotalFilterParam but from title params, so key collisions
        // resolve identically, with the last menu winning.
        HashMap<String, Object> hashMap = new HashMap<>();
        for (FilterMenuItem filterMenuItem : this.menuItemDataList) {
            hashMap.putAll(filterMenuItem.getFilterTitleParams());
        }
        return hashMap;
    }

    public void resetSelectedStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6017")) {
            ipChange.ipc$dispatch("6017", new Object[]{this});
            return;
        }
        // Every menu has resetSelection called on it; multi-style menus additionally get
        // selectedGroup set to null, while other menus keep theirs.
        for (FilterMenuItem filterMenuItem : this.menuItemDataList) {
            filterMenuItem.resetSelection();
            if (filterMenuItem.isMultiStyle()) {
                filterMenuItem.selectedGroup = null;
            }
        }
    }

    public HomeFilterConfig.FilterStyle getStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5982") ? (HomeFilterConfig.FilterStyle) ipChange.ipc$dispatch("5982", new Object[]{this}) : this.style;
    }

    public void setStyle(HomeFilterConfig.FilterStyle filterStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6061")) {
            ipChange.ipc$dispatch("6061", new Object[]{this, filterStyle});
        } else {
            this.style = filterStyle;
        }
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5977") ? (String) ipChange.ipc$dispatch("5977", new Object[]{this}) : this.rankId;
    }

    public void setRankId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6053")) {
            ipChange.ipc$dispatch("6053", new Object[]{this, str});
        } else {
            this.rankId = str;
        }
    }

    public SearchResponseMeta.SearchType getPageType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5971") ? (SearchResponseMeta.SearchType) ipChange.ipc$dispatch("5971", new Object[]{this}) : this.pageType;
    }

    public void setPageType(SearchResponseMeta.SearchType searchType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6047")) {
            ipChange.ipc$dispatch("6047", new Object[]{this, searchType});
        } else {
            this.pageType = searchType;
        }
    }

    public String getKeyword() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "5944") ? (String) ipChange.ipc$dispatch("5944", new Object[]{this}) : this.keyword;
    }

    public void setKeyword(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6027")) {
            ipChange.ipc$dispatch("6027", new Object[]{this, str});
        } else {
            this.keyword = str;
        }
    }

    public int getGroupSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5935")) {
            return ((Integer) ipChange.ipc$dispatch("5935", new Object[]{this})).intValue();
        }
        // Counts menus, giving 0 when the list is unset, which matches
        // getMenuItemDataList().size().
        List<FilterMenuItem> list = this.menuItemDataList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @NonNull
    public SearchResponseMeta getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5968")) {
            return (SearchResponseMeta) ipChange.ipc$dispatch("5968", new Object[]{this});
        }
        // Lazily creates an empty SearchResponseMeta on first read and stores it, so the @NonNull
        // promise holds and later reads return the same object. After setMeta(null), the next read
        // creates a fresh one.
        if (this.meta == null) {
            this.meta = new SearchResponseMeta();
        }
        return this.meta;
    }

    public void setMeta(SearchResponseMeta searchResponseMeta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6041")) {
            ipChange.ipc$dispatch("6041", new Object[]{this, searchResponseMeta});
        } else {
            this.meta = searchResponseMeta;
        }
    }
}
