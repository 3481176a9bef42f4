/*
 * Holds the current query and filter choices for a filter bar. Plain string fields keep the
 * category, sort key, time range, region, keyword and query text. A PagingState and a FilterParams
 * do the rest, and most non-string methods hand off to one of them. The PagingState is built in
 * the constructor. The FilterParams stays null until setFilterGroup is called, so getFilterParams
 * and setSelectedValues need that call first. Every method first passes its own key to
 * AndroidInstantRuntime.support; if that returns true, the call goes through
 * $ipChange.ipc$dispatch and the method's own body is skipped.
 */
package me.ele.newretail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

public class FilterBarState {
    /**
     * Static, so all instances share it; each method copies it into a local and passes it, with
     * that method's key, to AndroidInstantRuntime.support.
     */
    private static transient IpChange $ipChange;

    private String categoryId;
    private String sortKey;
    private String timeRange;
    private String regionId;
    private String keyword;
    private String queryText;
    /**
     * Never null: it is assigned in the constructor and no setter replaces it.
     */
    private PagingState filterState;
    /**
     * Null until setFilterGroup supplies a value.
     */
    private FilterParams filterGroup;

    static {
        // Runs once when the class loads and reports the class to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(1001034474);
    }

    public String getSortKey() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15277")) {
            // The dispatched call gets this as its only argument, and its result is cast back to
            // String.
            return (String) $ipChange.ipc$dispatch("15277",new Object[]{this});
        }
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15387")) {
            // Setters pass this and the new value to the dispatch and then return, so the field is
            // left as it was.
            $ipChange.ipc$dispatch("15387",new Object[]{this,sortKey});
            return;
        }
        this.sortKey = sortKey;
    }

    public String getCategoryId() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15256")) {
            return (String) $ipChange.ipc$dispatch("15256",new Object[]{this});
        }
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15377")) {
            $ipChange.ipc$dispatch("15377",new Object[]{this,categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    /**
     * Creates filterState at once so the paging methods never see null.
     */
    public FilterBarState() {
        filterState = new PagingState();
    }

    /**
     * Despite its name, only calls filterState.toLastPage(); none of this class's string fields or
     * filterGroup change.
     */
    public void clearFilters() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15371")) {
            $ipChange.ipc$dispatch("15371",new Object[]{this});
            return;
        }
        filterState.toLastPage();
    }

    public void nextPage() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15359")) {
            $ipChange.ipc$dispatch("15359",new Object[]{this});
            return;
        }
        filterState.nextPage();
    }

    /**
     * The value is filterState.getPage(), read from the PagingState; this class keeps no count of
     * its own.
     */
    public int getSelectedCount() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15333")) {
            return (Integer) $ipChange.ipc$dispatch("15333",new Object[]{this});
        }
        return filterState.getPage();
    }

    /**
     * Returns the map that filterState.getParams() gives back, typed as String to Integer.
     */
    public Map<String, Integer> getFilterMap() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15340")) {
            return (Map<String, Integer>)$ipChange.ipc$dispatch("15340",new Object[]{this});
        }
        return filterState.getParams();
    }

    /**
     * Returns filterState.isLastPage(); no filter field is looked at.
     */
    public boolean hasFilters() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15364")) {
            return (Boolean) $ipChange.ipc$dispatch("15364",new Object[]{this});
        }
        return filterState.isLastPage();
    }

    public String getKeyword() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15324")) {
            return (String) $ipChange.ipc$dispatch("15324",new Object[]{this});
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15405")) {
            $ipChange.ipc$dispatch("15405",new Object[]{this,keyword});
            return;
        }
        this.keyword = keyword;
    }

    /**
     * Reads regionId, the field written by setRegionId.
     */
    public String getRegion() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15348")) {
            return (String) $ipChange.ipc$dispatch("15348",new Object[]{this});
        }
        return regionId;
    }

    public void setRegionId(String regionId) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15409")) {
            $ipChange.ipc$dispatch("15409",new Object[]{this,regionId});
            return;
        }
        this.regionId = regionId;
    }

    public void setTimeRange(String timeRange) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15381")) {
            $ipChange.ipc$dispatch("15381",new Object[]{this,timeRange});
            return;
        }
        this.timeRange = timeRange;
    }

    public String getTimeRange() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15267")) {
            return (String) $ipChange.ipc$dispatch("15267",new Object[]{this});
        }
        return timeRange;
    }

    public void setFilterGroup(FilterParams filterGroup) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15391")) {
            $ipChange.ipc$dispatch("15391",new Object[]{this,filterGroup});
            return;
        }
        this.filterGroup = filterGroup;
    }

    /**
     * Precondition: setFilterGroup must have supplied a FilterParams first, or this throws
     * NullPointerException. The result is whatever getMergedDefaultParams returns.
     */
    public Map<String, Object> getFilterParams() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15300")) {
            return (Map<String, Object>)$ipChange.ipc$dispatch("15300",new Object[]{this});
        }
        return filterGroup.getMergedDefaultParams();
    }

    public FilterParams getFilterGroup() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15288")) {
            return (FilterParams) $ipChange.ipc$dispatch("15288",new Object[]{this});
        }
        return filterGroup;
    }

    /**
     * Passes the list to filterGroup.setRestaurantCategoryIds, so the same precondition as
     * getFilterParams holds.
     */
    public void setSelectedValues(List<String> selectedValues) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15420")) {
            $ipChange.ipc$dispatch("15420",new Object[]{this,selectedValues});
            return;
        }
        filterGroup.setRestaurantCategoryIds(selectedValues);
    }

    public boolean hasActiveFilter() {
        IpChange $ipChange = FilterBarState.$ipChange;
        // The support check runs before anything else, as in the other methods.
        boolean supported = AndroidInstantRuntime.support($ipChange, "15352");
        // Starts false, so a null filterGroup gives false instead of throwing.
        boolean active = false;
        if(supported) {
            return (Boolean) $ipChange.ipc$dispatch("15352",new Object[]{this});
        }

        // The null check comes first, so hasActiveFilters is called only on a real FilterParams.
        if(filterGroup != null && filterGroup.hasActiveFilters()) {
            active = true;
        }

        return active;
    }

    public String getQueryText() {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15319")) {
            return (String) $ipChange.ipc$dispatch("15319",new Object[]{this});
        }
        return queryText;
    }

    public void setQueryText(String queryText) {
        IpChange $ipChange = FilterBarState.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15395")) {
            $ipChange.ipc$dispatch("15395",new Object[]{this,queryText});
            return;
        }
        this.queryText = queryText;
    }
}
