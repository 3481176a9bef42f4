/*
 * Declares what a shop-category host exposes to its child views: category, shop, sort and filter
 * state, the sticky sort-filter view, a request id, applying a sort choice, and a refresh.
 */
package me.ele.shopping.ui.shops.cate2;

import java.util.UUID;

import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StickyViewHelper;
import me.ele.shopping.utils.ExposureTracker;

public interface ShopCategoryHost {
    void applySortFilter(ExposureTracker.ItemKey itemKey, Integer num);

    String getCategoryId();

    String getCategoryName();

    FilterParams getFilterParameter();

    String getFilterKey();

    ShopFilter getParameterModel();

    StickyViewHelper getSortFilterView();

    String getShopId();

    String getSortKey();

    UUID getRequestId();

    void refresh();
}
