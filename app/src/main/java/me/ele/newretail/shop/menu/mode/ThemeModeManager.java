/*
 * Holds the current theme style, starting at DARK, and notifies registered ModeListeners in the
 * order they were added. useLightMode switches to LIGHT and reports it, while setShopData passes
 * non-null shop info on as a data update.
 */
package me.ele.newretail.shop.menu.mode;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.util.IconRes;

public class ThemeModeManager {
    private IconRes.ThemeStyle2 mode = IconRes.ThemeStyle2.DARK;
    /**
     * A listener added twice is notified twice, and only clearListeners removes entries.
     */
    private List<ModeListener> listeners = new ArrayList<>();

    public void addListener(ModeListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public IconRes.ThemeStyle2 getMode() {
        return mode;
    }

    /**
     * Returns the same field as getMode.
     */
    public IconRes.ThemeStyle2 getCurrentMode() {
        return mode;
    }

    public void setShopData(ShopInfo data) {
        // Null data is dropped, so listeners never get a null shop.
        if (data == null) {
            return;
        }
        notifyDataChanged(data);
    }


    public void useLightMode() {
        mode = IconRes.ThemeStyle2.LIGHT;
        notifyModeChanged(mode);
    }

    private void notifyModeChanged(IconRes.ThemeStyle2 mode) {
        for (ModeListener listener : listeners) {
            listener.onModeUpdate(mode);
        }
    }

    private void notifyDataChanged(ShopInfo shopInfo) {
        for (ModeListener listener : listeners) {
            listener.onDataUpdate(shopInfo);
        }
    }
}
