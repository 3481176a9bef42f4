/*
 * Holds the query state for a listing page: region, category, sort key and order, search keyword,
 * page title and a FilterParams group, each kept in a field with plain accessors. The count and
 * selection methods all delegate to an internal Paginator. The filter methods delegate to whatever
 * group setFilterGroup last stored.
 */
package me.ele.newretail.model;

import java.util.List;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

public class FilterState {

    /**
     * Created with the instance and never reassigned, so clearFilters, resetFilters,
     * getSelectedCount, getSelectedCounts and hasSelection all act on this one paginator.
     */
    private Paginator filterState = new Paginator();
    private String regionId;
    private String categoryId;
    private String sortKey;
    private String sortOrder;
    private FilterParams filterGroup;
    private String searchKeyword;

    private String pageTitle;
    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    /**
     * Calls only the paginator's resetPage and leaves filterGroup untouched.
     */
    public void clearFilters() {
        filterState.resetPage();
    }

    /**
     * Calls only the paginator's nextPage, so each call adds one more nextPage on the shared
     * paginator.
     */
    public void resetFilters() {
        filterState.nextPage();
    }

    public int getSelectedCount() {
        return filterState.getPage();
    }

    public Map<String, Integer> getSelectedCounts() {
        return filterState.getParams();
    }

    public boolean hasSelection() {
        return filterState.isFirstPage();
    }
    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setFilterGroup(FilterParams filterGroup) {
        this.filterGroup = filterGroup;
    }

    /**
     * setFilterGroup must have stored a non-null group first, since the call goes straight to it;
     * applyFilters has the same precondition.
     */
    public Map<String, Object> getFilterParams() {
        return filterGroup.getMergedDefaultParams();
    }

    public FilterParams getFilterGroup()  {
        return filterGroup;
    }

    public void applyFilters(List<String> ids) {
        filterGroup.setRestaurantCategoryIds(ids);
    }

    /**
     * Returns false when no group has been set, instead of dereferencing it.
     */
    public boolean hasActiveFilter() {
        return filterGroup != null && filterGroup.hasActiveFilters();
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
