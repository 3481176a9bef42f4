/*
 * Holds the state of one filtered list query: search keyword, channel, tab code, area id, sort
 * field and order, a FilterParams group and a Pager2 for paging. Callers set fields through the
 * setters, advance pages with nextPage, and read the paging map and merged filter map to build
 * each request.
 */
package me.ele.newretail.callback;

import java.util.List;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

public class FilterQuery {

    /**
     * Created with the object, so paging calls work without any setup.
     */
    private Pager2 pager = new Pager2();

    private String keyword;
    private String channel;
    private String tabCode;
    private String areaId;

    /**
     * Null until setFilterGroup is called; getFilterParams and setSelectedFilters dereference it,
     * so set it before calling them.
     */
    private FilterParams filterGroup;

    private String sortField;
    private String sortOrder;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void resetPage() {
        pager.goToLastPage();
    }

    public void nextPage() {
        pager.nextPage();
    }

    public int getPageNo() {
        return pager.getPageNo();
    }

    public Map<String, Integer> getPagingParams() {
        return pager.getPagingParams();
    }

    public boolean isLastPage() {
        return pager.isLastPage();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setFilterGroup(FilterParams filterGroup) {
        this.filterGroup = filterGroup;
    }

    public Map<String, Object> getFilterParams() {
        return filterGroup.getMergedDefaultParams();
    }

    public FilterParams getFilterGroup() {
        return filterGroup;
    }

    /**
     * Acts on the same FilterParams object that getFilterGroup returns.
     */
    public void setSelectedFilters(List<String> selected) {
        this.filterGroup.setRestaurantCategoryIds(selected);
    }

    /**
     * Unlike getFilterParams, this tolerates an unset group and then returns false.
     */
    public boolean hasActiveFilter() {
        return this.filterGroup != null && this.filterGroup.hasActiveFilters();
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }
}
