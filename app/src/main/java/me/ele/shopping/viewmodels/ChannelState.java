/*
 * Holds the search and filter settings of a channel listing along with its paging position. Most
 * members are plain setters and getters for the ids, query, sort type and tags. The FilterParams
 * object supplies the request map and the active-filter check, and the Pager, built with 20 items
 * per page, tracks the current page: resetPager calls its reset and nextPage moves it on by one.
 * Every method first checks the static $ipChange; when it supports the method's key, the call goes
 * to it with this and the arguments, and the method's own body is skipped. setFilter must run
 * before getFilterParams or applyFilterTags, because those two use filter without a null check.
 */
package me.ele.shopping.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.base.error.Pager;
import me.ele.filterbar.filter.FilterParams;

public class ChannelState {
    /**
     * Static hook read at the start of every method; only when AndroidInstantRuntime.support
     * reports false for the method's key does the local body run.
     */
    private static transient IpChange $ipChange;

    /**
     * Items per page, handed to the Pager that each instance creates for itself.
     */
    private static final int PAGE_SIZE = 20;
    private String tagId;
    private String categoryId;
    private String sourceId;
    private String query;
    private String brandId;
    private String[] tags;
    private String sortType;
    /**
     * Created once per instance and never replaced; getPager returns this same object, so changes
     * made through it also affect resetPager, nextPage and hasMorePages.
     */
    private Pager pager = new Pager(PAGE_SIZE);
    /**
     * Stays null until setFilter is called; isFilterApplied treats null as no active filters, but
     * getFilterParams and applyFilterTags dereference it directly.
     */
    private FilterParams filter;

    static {
        ReportUtil.addClassCallTime(1091820372);
    }

    public void resetPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8321")) {
            ipChange.ipc$dispatch("8321", new Object[]{this});
            return;
        }
        pager.reset();
    }

    public void nextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8313")) {
            ipChange.ipc$dispatch("8313", new Object[]{this});
            return;
        }
        // Steps forward by exactly one, so a pager on page 3 moves to page 4; no upper limit is
        // checked here.
        pager.setPage(pager.getPage() + 1);
    }

    public String getQuery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8295")) {
            return (String) ipChange.ipc$dispatch("8295", new Object[]{this});
        }
        return query;
    }

    public void setQuery(String query) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8361")) {
            ipChange.ipc$dispatch("8361", new Object[]{this, query});
            return;
        }
        this.query = query;
    }

    public String getSortType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8274")) {
            return (String) ipChange.ipc$dispatch("8274", new Object[]{this});
        }
        return sortType;
    }

    public void setSortType(String sortType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8343")) {
            ipChange.ipc$dispatch("8343", new Object[]{this, sortType});
            return;
        }
        this.sortType = sortType;
    }

    public String getBrandId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8291")) {
            return (String) ipChange.ipc$dispatch("8291", new Object[]{this});
        }
        return brandId;
    }

    public void setBrandId(String brandId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8355")) {
            ipChange.ipc$dispatch("8355", new Object[]{this, brandId});
            return;
        }
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8371")) {
            ipChange.ipc$dispatch("8371", new Object[]{this, categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    public void setSourceId(String sourceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8348")) {
            ipChange.ipc$dispatch("8348", new Object[]{this, sourceId});
            return;
        }
        this.sourceId = sourceId;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to that array show
     * through getTags.
     */
    public void setTags(String[] tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8366")) {
            ipChange.ipc$dispatch("8366", new Object[]{this, tags});
            return;
        }
        this.tags = tags;
    }

    public String[] getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8301")) {
            return (String[]) ipChange.ipc$dispatch("8301", new Object[]{this});
        }
        return tags;
    }

    public void setFilter(FilterParams filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8337")) {
            ipChange.ipc$dispatch("8337", new Object[]{this, filter});
            return;
        }
        this.filter = filter;
    }

    public Map<String, Object> getFilterParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8266")) {
            return (Map) ipChange.ipc$dispatch("8266", new Object[]{this});
        }
        // Returns whatever the filter's getDefaultParams builds; with no filter set, this line
        // throws a NullPointerException.
        return filter.getDefaultParams();
    }

    public FilterParams getFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8257")) {
            return (FilterParams) ipChange.ipc$dispatch("8257", new Object[]{this});
        }
        return filter;
    }

    public Pager getPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8283")) {
            return (Pager) ipChange.ipc$dispatch("8283", new Object[]{this});
        }
        return pager;
    }

    public String getTagId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8248")) {
            return (String) ipChange.ipc$dispatch("8248", new Object[]{this});
        }
        return tagId;
    }

    public void setTagId(String tagId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8329")) {
            ipChange.ipc$dispatch("8329", new Object[]{this, tagId});
            return;
        }
        this.tagId = tagId;
    }

    public void applyFilterTags(List<String> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8379")) {
            ipChange.ipc$dispatch("8379", new Object[]{this, tags});
            return;
        }
        // Passes the list on as the filter's restaurant category ids; like getFilterParams, it
        // needs setFilter to have stored a non-null filter.
        filter.setRestaurantCategoryIds(tags);
    }

    public boolean hasMorePages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8316")) {
            return (Boolean) ipChange.ipc$dispatch("8316", new Object[]{this});
        }
        return pager.isFirstPage();
    }

    public boolean isFilterApplied() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8309")) {
            return (Boolean) ipChange.ipc$dispatch("8309", new Object[]{this});
        }
        // A missing filter yields false instead of throwing; otherwise the filter's own
        // hasActiveFilters decides.
        return this.filter != null ? this.filter.hasActiveFilters() : false;
    }
}
