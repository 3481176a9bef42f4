/*
 * Declares how a shop list view receives filters, activity filters and a search keyword, and
 * exposes its filter-option listener.
 */
package me.ele.shopping.agent;

import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;

public interface ShopListBaseView {

    void applyFilter(FilterParams params);

    void applyDeliveryFilter(ShopFilter params);

    void setActivityFilters(String[] params);

    void setSearchKeyword(String keyword);

    FilterParams.OptionFilterListener getFilterState();
}
