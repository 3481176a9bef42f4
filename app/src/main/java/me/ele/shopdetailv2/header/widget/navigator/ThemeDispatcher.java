/*
 * Keeps the navigator's current theme and pushes it to registered listeners. Every shop-info
 * update switches the mode to light, then tells each listener, in order of registration, the mode
 * first and then the data.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopdetailv2.header.data.ShopHeaderData;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources.Theme2;

/**
 * 控件主题切换
 */
public class ThemeDispatcher {

    /**
     * Stays dark until the first updateShopInfo call.
     */
    private Theme2 themeMode = Theme2.DARK;


    private List<ThemeListener> listeners = new ArrayList<>();


    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Theme2 getThemeMode() {
        return themeMode;
    }

    /**
     * Returns the same field as getThemeMode.
     */
    public Theme2 getLatestMode() {
        return themeMode;
    }

    /**
     * Whatever shopInfo holds, the theme always becomes light.
     */
    public void updateShopInfo(ShopHeaderData shopInfo) {
        applyLightTheme(shopInfo);
    }


    private void applyLightTheme(ShopHeaderData shopInfo) {
        themeMode = Theme2.LIGHT;
        notifyListeners(shopInfo, themeMode);
    }


    private void notifyListeners(ShopHeaderData shopInfo, Theme2 mode) {
        for (ThemeListener listener : listeners) {
            // Each listener gets the mode before the data.
            listener.onModeUpdate(mode);
            listener.onDataUpdate(shopInfo);
        }
    }

}
