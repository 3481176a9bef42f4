/*
 * Callback contract with one method, onShopAction, which takes no arguments and returns nothing.
 */
package me.ele.shopping.ui.shop;

public interface ShopCallback {
    void onShopAction();
}
