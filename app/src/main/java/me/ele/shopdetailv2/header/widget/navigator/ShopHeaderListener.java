package me.ele.shopdetailv2.header.widget.navigator;

import android.view.View;

/**
 * Told about the clicks on the shop page's navigator bar and about views the bar adds or drops.
 * Each callback does nothing unless the listener overrides it.
 */
public interface ShopHeaderListener {

    default void onSearchClick() {
    }

    default void onTitleClick() {
    }

    default void onMenuClick(View view) {
    }

    default void onMoreClick(View view) {
    }

    default void onHongbaoClick(View view) {
    }

    default void onFavorClick(View view) {
    }

    default void onReset() {
    }

    default void onViewAdded(View view) {
    }

    default void onViewRemoved(View view) {
    }
}
