package me.ele.newretail.shop.menu.mode;

import android.view.ViewGroup;

/**
 * The part of the shop menu that holds the loaded menu content.
 */
public interface ShopLoadView {
    ViewGroup getContainer();
}
