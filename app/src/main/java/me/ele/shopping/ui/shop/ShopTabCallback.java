/*
 * Contract for a shop tab that binds a Food, tracks its showing flag, and exposes its container
 * view.
 */
package me.ele.shopping.ui.shop;

import android.view.ViewGroup;

import me.ele.shopping.biz.model.Food;

public interface ShopTabCallback {
    void bindTabInfo(Food shopTab);

    void setShowing(boolean isShowing);

    boolean isShowing();

    ViewGroup getContainer();
}
