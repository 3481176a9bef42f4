package me.ele.shopdetailv2.header.widget.navigator;

import me.ele.shopdetailv2.header.data.ShopHeaderData;

/**
 * Told by ThemeDispatcher of theme changes, then of the new shop header data.
 */
public interface ThemeListener {

    void onModeUpdate(NavigatorIconResources.Theme2 theme);

    void onDataUpdate(ShopHeaderData shopInfo);
}
