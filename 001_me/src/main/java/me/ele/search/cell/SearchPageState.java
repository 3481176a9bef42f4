/*
 * Carries the state of one search results page: the filter header cell, search filters, tab name,
 * expanded flag and page index from the constructor, plus response meta and query set later. After
 * construction only pageIndex, meta and query can change. isShopPage and isFoodPage compare the
 * page type held in meta, so setMeta must run before either is called, or they throw
 * NullPointerException. canShow and isValid both return true unconditionally.
 */
package me.ele.search.cell;

import me.ele.search.biz.model.SearchResponseMeta;

/**
 * @Description: 页面状态
 * <p>
 * 是否展开
 * 店铺列表/商品列表
 * <p>
 */
public class SearchPageState implements BrowseItem {

    /**
     * Mode values 0 to 3; none of them is read anywhere in this class.
     */
    public static int MODE_FIRST = 0;
    public static int MODE_SECOND = 1;
    public static int MODE_THIRD = 2;
    public static int MODE_FOURTH = 3;

    private CategoryFilterCell filterGroup;
    private SearchResponseMeta.SearchFilters searchFilters;
    private String tabName;
    /**
     * Not set by the constructor; stays null until setMeta.
     */
    private SearchResponseMeta meta;
    private boolean expanded;
    private int pageIndex;
    private String query;

    public SearchPageState(CategoryFilterCell filterGroup, SearchResponseMeta.SearchFilters searchFilters, String tabName, boolean expanded, int pageIndex) {
        this.filterGroup = filterGroup;
        this.searchFilters = searchFilters;
        this.tabName = tabName;
        this.expanded = expanded;
        this.pageIndex = pageIndex;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public CategoryFilterCell getFilterGroup() {
        return filterGroup;
    }

    public SearchResponseMeta.SearchFilters getSearchFilters() {
        return searchFilters;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMeta(SearchResponseMeta meta) {
        this.meta = meta;
    }

    public SearchResponseMeta getMeta() {
        return meta;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isShopPage() {
        // Compares the enum constant by identity; with meta still null this throws instead of
        // returning false.
        return SearchResponseMeta.SearchType.SHOP == getMeta().getPageType();
    }

    public boolean isFoodPage() {
        return SearchResponseMeta.SearchType.FOOD == getMeta().getPageType();
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean canShow() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
