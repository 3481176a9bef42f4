/*
 * Declares what a shop category page must expose: identity and display fields, filter parameters,
 * the originating ShopFilter, a sticky view helper and request id, plus refresh and sort actions.
 */
package me.ele.shopping.ui.shops.cate2;

import java.util.UUID;

import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StickyViewHelper;
import me.ele.shopping.utils.ExposureTracker;

public interface CateContract {

    String getCateName();

    void applySort(ExposureTracker.ItemKey exposureKey, Integer targetSort);

    String getCateId();

    String getCateKey();

    String getCateLabel();

    String getCateIcon();

    FilterParams getFilterParameter();

    ShopFilter getOriginModel();

    StickyViewHelper getCate();

    void refresh();

    UUID getRequestId();

}
