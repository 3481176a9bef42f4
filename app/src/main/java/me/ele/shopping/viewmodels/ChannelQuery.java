/*
 * Holds the mutable state for one channel listing query: ids, keyword, sort type, source tag, a
 * FilterParams object and a Pagination of 20 items per page. resetPager returns the pager to its
 * start, and nextPage moves it forward one page. The filter is stored by reference rather than
 * copied.
 */
package me.ele.shopping.viewmodels;

import java.util.List;
import java.util.Map;

import me.ele.base.elder.Pagination;
import me.ele.filterbar.filter.FilterParams;

public class ChannelQuery {
    private static final int PAGE_SIZE = 20;
    /**
     * Created once with page size 20 and never reassigned, so getPager hands out the live object
     * whose page nextPage and resetPager change.
     */
    private Pagination pager = new Pagination(PAGE_SIZE);
    private String channelId;
    private String tagId;
    private String locationCode;
    private String[] selectedIds;
    private String keyword;
    private FilterParams filter;
    private String sortType;
    private String sourceTag;

    public void resetPager() {
        this.pager.reset();
    }

    public void nextPage() {
        // Reads then writes the page number, so page 1 becomes page 2, with no upper bound checked
        // here.
        this.pager.setPage(this.pager.getPage() + 1);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setTagId(String	tagId) {
        this.tagId = tagId;
    }

    public void setSelectedIds(String[] selectedIds) {
        this.selectedIds = selectedIds;
    }

    public String[] getSelectedIds() {
        return selectedIds;
    }

    public void setFilter(FilterParams filter){
        this.filter = filter;
    }

    /**
     * Throws NullPointerException if no filter was set, unlike hasActiveFilter, which guards
     * against null.
     */
    public Map<String, Object> getFilterParams(){
        return this.filter.getDefaultParams();
    }
    public FilterParams getFilter(){
        return this.filter;
    }

    public Pagination getPager() {
        return pager;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Changes the shared FilterParams in place and needs a non-null filter.
     */
    public void applyFilterIds(List<String> selectedIds) {
        this.filter.setRestaurantCategoryIds(selectedIds);
    }

    public boolean hasMorePages() {
        return this.pager.isFirstPage();
    }

    public boolean hasActiveFilter() {
        // A missing filter counts as having no active filter.
        return this.filter != null ? this.filter.hasActiveFilters() : false;
    }
}
