/*
 * Contract for a shop menu that is set up from a builder, creates its own view, and takes one or
 * two filter items or adds further ones.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

public interface ShopMenu {
    ShopMenuView createView(Context context);

    void close();

    void init(Context context, ShopMenuBuilder shopMenuBuilder);

    void setFilter(ShopMenuItem shopMenuItem);

    void setFilters(ShopMenuItem shopMenuItem, ShopMenuItem secondShopMenuItem);

    void addFilter(ShopMenuItem shopMenuItem);
}
