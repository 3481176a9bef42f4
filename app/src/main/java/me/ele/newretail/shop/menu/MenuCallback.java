/*
 * Declares the callbacks a shop menu handler implements: building the options menu, either from an
 * inflater or with a theme style, and preparing it; binding shop view data with a theme; handling
 * menu item and view clicks; and receiving shop status, shop info and favor data.
 */
package me.ele.newretail.shop.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import me.ele.newretail.shop.model.FavorInfo;
import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.newretail.shop.menu.mode.ShopDataView;
import me.ele.newretail.shop.util.IconRes;

public interface MenuCallback {
    boolean onCreateMenu(Menu menu, MenuInflater inflater);

    boolean onCreateMenuWithTheme(Menu menu, IconRes.ThemeStyle2 themeStyle);

    void onShopBound(ShopDataView shopDataView, IconRes.ThemeStyle2 themeStyle);

    boolean onPrepareMenu(int featureId, Menu menu);

    boolean onMenuItemClick(MenuItem item);

    void onViewClicked(View view);

    void setShopInfo(ShopStatus data);

    void setCallbackListener(FavorInfo listener);

    void setShopData(ShopInfo data);
}
