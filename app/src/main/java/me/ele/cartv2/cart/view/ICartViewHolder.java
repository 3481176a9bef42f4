/*
 * Contract for a cart container exposing its menu and float views, loading and retry states, and
 * root view.
 */
package me.ele.cartv2.cart.view;

import android.view.View;

public interface ICartViewHolder {

    void setShopId(String shopId);

    void showLoading();

    void hideLoading();

    void showRetry();

    CartFoodMistView getCartMenuMistView();

    CartFloatView getCartFloatView();

    View getContentView();
}
