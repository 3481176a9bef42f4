/*
 * Callback notified once a shop's sort and filter group has loaded.
 */
package me.ele.shopping.ui.shops.filter;

import me.ele.shopping.biz.model.SortFilterGroup;

public interface ShopFilterListener {

    void onShopFilterLoaded(SortFilterGroup filters);

}
