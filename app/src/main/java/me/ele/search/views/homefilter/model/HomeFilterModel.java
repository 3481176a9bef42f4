/*
 * Holds a search page's filter bar: an ordered list of filter groups plus the style, tab and rank
 * ids, page type and keyword the bar belongs to. Request parameters come from merging what each
 * group builds, and a reset asks every group to clear its selection.
 */
package me.ele.search.views.homefilter.model;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.search.biz.model.SearchResponseMeta;

public class HomeFilterModel extends BaseTypedBean {

    public static final String BROWSE_MODE_STYLE_TEXT = "1";
    public static final String BROWSE_MODE_STYLE_IMAGE = "2";

    private List<FilterGroup> menuItemDataList;
    private HomeFilterConfig.FilterStyle style;
    private String tabId = "";
    private String rankId = "";
    private SearchResponseMeta.SearchType pageType;
    private String keyword;

    /**
     * When no list has been set, this returns a new empty list on each call without storing it, so
     * items added to that list never reach the model.
     */
    public List<FilterGroup> getMenuItemDataList() {
        return menuItemDataList == null ? new ArrayList<>() : menuItemDataList;
    }

    public void setMenuItemDataList(List<FilterGroup> menuItemDataList) {
        this.menuItemDataList = menuItemDataList;
    }

    /**
     * Walks the groups in order and stops at the first one whose isDirectImageStyle is true; with
     * no list or an empty list it returns false.
     */
    public boolean isContainsImageFilter() {
        if (menuItemDataList != null) {
            for (FilterGroup filterGroup : menuItemDataList) {
                if (filterGroup.isDirectImageStyle()) {
                    return true;
                }
            }
        }
        return false;
    }

    public HashMap<String, String> getTotalFilterParam() {
        HashMap<String, String> params = new HashMap<>();
        // Merges each group's map in list order, so on a duplicate key the later group's value
        // wins; the field is read directly, so a list must be set first.
        for (FilterGroup item : menuItemDataList) {
            params.putAll(item.buildParams());
        }
        return params;
    }

    public void resetSelectedStates() {
        // Like the parameter merge, this reads the field directly and needs a list to have been
        // set.
        for (FilterGroup menu : menuItemDataList) {
            menu.resetSelection();
        }
    }

    public HomeFilterConfig.FilterStyle getStyle() {
        return style;
    }

    public void setStyle(HomeFilterConfig.FilterStyle style) {
        this.style = style;
    }


    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public SearchResponseMeta.SearchType getPageType() {
        return pageType;
    }

    public void setPageType(SearchResponseMeta.SearchType pageType) {
        this.pageType = pageType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getGroupSize() {
        // Reports 0 rather than failing when no list has been set.
        return menuItemDataList == null ? 0 : menuItemDataList.size();
    }

}
