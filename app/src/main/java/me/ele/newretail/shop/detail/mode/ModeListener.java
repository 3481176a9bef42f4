package me.ele.newretail.shop.detail.mode;

import me.ele.newretail.shop.display.ShopIconRes;
import me.ele.newretail.shop.model2.ShopData;

/**
 * Told by ThemeModeManager of icon theme changes and of new shop data.
 */
public interface ModeListener {

    void onModeUpdate(ShopIconRes.IconTheme mode);

    void onDataUpdate(ShopData data);
}
