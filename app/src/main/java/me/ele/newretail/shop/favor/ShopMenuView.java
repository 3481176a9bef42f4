/*
 * Contract for the shop page's menu and favor controls. An implementation is bound to a FavorView
 * presenter and a theme mode, takes part in the platform options-menu callbacks and view clicks,
 * and receives shop status, shop info and favor state through its three setters.
 */
package me.ele.newretail.shop.favor;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import me.ele.newretail.shop.injection.callback.FavorView;
import me.ele.newretail.shop.layout.ThemeIcons.ThemeMode;
import me.ele.newretail.shop.model.FavorState;
import me.ele.newretail.shop.model.ShopState;
import me.ele.newretail.shop.model.ShopStatus;

public interface ShopMenuView {
    void bindPresenter(FavorView favorView, ThemeMode themeMode);

    boolean inflateMenu(Menu menu, MenuInflater menuInflater);

    boolean onMenuItemSelected(MenuItem menuItem);

    boolean onMenuOpened(int i, Menu menu);

    void onViewClick(View view);

    boolean setupMoreAction(Menu menu, ThemeMode themeMode);

    void setShopData(ShopStatus shopStatus);

    void setShopInfo(ShopState shopState);

    void setShopListener(FavorState favorState);
}
