package me.ele.newretail.shop.menu.mode;

import android.content.Context;
import android.view.View;

/**
 * The part of the shop menu that shows the shop's own state: its favourite button.
 */
public interface ShopDataView {
    Context getContext();

    void setFavored(boolean favored);

    View getFavorView();
}
