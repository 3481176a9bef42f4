/*
 * Cell data for a filter header: page state, an optional sort filter config and a tab id, which a
 * parser fills in and which is read to decide whether the filter bar shows.
 */
package me.ele.search.xsearch.widgets.category;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.cell.SearchPageState;

public class CategoryCellBean extends BaseCellBean {

    public SearchPageState filterItem;
    public FilterConfig sortFilter;

    public String tabId;

    public boolean isShop() {
        return SearchResponseMeta.SearchType.SHOP == filterItem.getMeta().getPageType();
    }

    public boolean isFood() {
        return SearchResponseMeta.SearchType.FOOD == filterItem.getMeta().getPageType();
    }

    /**
     * A null sortFilter hides the bar even on shop or food pages; filterItem and its meta must
     * already be set.
     */
    public boolean isShowFilterBar(FilterParams param) {
        return (isShop() || isFood() || param.hasActiveFilters()) && sortFilter != null;
    }
}
