/*
 * Holds the header's theme mode, which starts as DARK, and pushes changes to registered listeners.
 * Every updateShopInfo sets LIGHT and then gives each listener the mode and then the shop data, in
 * the order they were added.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopdetailv2.header.data.ShopHeaderData;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorStyle.Mode;

/**
 * 控件主题切换
 */
public class ThemeDispatcher {

    private Mode themeMode = Mode.DARK;


    /**
     * Duplicates are kept, so a listener added twice gets each update twice.
     */
    private List<ThemeListener> listeners = new ArrayList<>();


    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Mode getThemeMode() {
        return themeMode;
    }

    /**
     * Returns the same field as getThemeMode.
     */
    public Mode getLatestMode() {
        return themeMode;
    }

    public void updateShopInfo(ShopHeaderData shopInfo) {
        applyLightTheme(shopInfo);
    }


    private void applyLightTheme(ShopHeaderData shopInfo) {
        themeMode = Mode.LIGHT;
        notifyListeners(shopInfo, themeMode);
    }


    private void notifyListeners(ShopHeaderData shopInfo, Mode mode) {
        for (ThemeListener listener : listeners) {
            // The mode goes first, so a listener already has the new theme when it receives the
            // data.
            listener.onModeUpdate(mode);
            listener.onDataUpdate(shopInfo);
        }
    }

}
