/*
 * Declares what a filter owner accepts: a keyword, selected ids, a ShopFilter model and filter
 * params, and it supplies an option filter listener.
 */
package me.ele.shopping.agent;

import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;

public interface FilterHost {
    void updateKeyword(String keyword);
    void setSelectedIds(String[] ids);
    void setFilterModel(ShopFilter filter);
    void setFilter(FilterParams filterParams);
    FilterParams.OptionFilterListener getFilterData();
}
