/*
 * Callback interface through which a search result is delivered as a RestaurantListItem.
 */
package me.ele.shopping.ui.search;

import me.ele.shopping.biz.model.RestaurantListItem;

public interface ShopSearchCallback {

    void onResultReceived(RestaurantListItem item);
}
