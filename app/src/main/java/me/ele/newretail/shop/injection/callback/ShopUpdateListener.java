/*
 * Callback contract that ShopUpdateDispatcher uses for shop state and theme mode changes.
 */
package me.ele.newretail.shop.injection.callback;

import me.ele.newretail.shop.layout.ThemeIcons.ThemeMode;
import me.ele.newretail.shop.model.ShopState;

public interface ShopUpdateListener {
    void onDataUpdate(ShopState shopState);

    void onModeUpdate(ThemeMode themeMode);
}
