package me.ele.newretail.shop.menu.mode;

import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.util.IconRes;

/**
 * Told by {@link ThemeModeManager} when the shop page's icon theme changes and when new shop data
 * arrives.
 */
public interface ModeListener {
    void onModeUpdate(IconRes.ThemeStyle2 mode);

    void onDataUpdate(ShopInfo shopInfo);
}
