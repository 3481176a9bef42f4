/*
 * Tracks the navigator theme, which starts DARK, and pushes header updates to registered
 * listeners. Each updateData call sets the theme to LIGHT, whatever the data, then gives every
 * listener the mode and then the data, in the order the listeners were added.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopdetailv2.header.model.HeaderData;

public class NavigatorModeDispatcher {

    private NavigatorIconResources.Theme2 mode = NavigatorIconResources.Theme2.DARK;
    /**
     * Duplicates are kept, so a listener added twice is notified twice per update.
     */
    private List<NavigatorUpdateListener> listeners = new ArrayList<>();

    public void addListener(NavigatorUpdateListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public NavigatorIconResources.Theme2 getMode() {
        return mode;
    }

    /**
     * Returns the same field as getMode.
     */
    public NavigatorIconResources.Theme2 getCurrentMode() {
        return mode;
    }

    public void updateData(HeaderData headerData) {
        switchToLightMode(headerData);
    }

    private void switchToLightMode(HeaderData data) {
        mode = NavigatorIconResources.Theme2.LIGHT;
        notifyListeners(data, mode);
    }

    private void notifyListeners(HeaderData data, NavigatorIconResources.Theme2 mode) {
        for (NavigatorUpdateListener listener : listeners) {
            listener.onModeUpdate(mode);
            listener.onDataUpdate(data);
        }
    }
}
