/*
 * Cart result callback that also asks its holder to refresh.
 */
package me.ele.cartv2.ui.food.price;

import me.ele.service.cart.CartResultCallback;

public interface FoodCartCallback extends CartResultCallback {
    void refresh();
}
