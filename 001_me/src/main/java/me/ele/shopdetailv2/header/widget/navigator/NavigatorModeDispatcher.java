/*
 * Keeps the navigator's current mode and passes header data on to registered listeners. Each
 * updateData call sets the mode to LIGHT, then calls every listener. The mode starts as DARK, and
 * nothing here sets it back.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopdetailv2.header.model.HeaderData;

public class NavigatorModeDispatcher {

    /**
     * Stays DARK until the first updateData call; getMode and getCurrentMode both return this same
     * value.
     */
    private OrderEntranceInjector.NavigatorMode mode = OrderEntranceInjector.NavigatorMode.DARK;
    private List<NavigatorUpdateListener> listeners = new ArrayList<>();

    public void addListener(NavigatorUpdateListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public OrderEntranceInjector.NavigatorMode getMode() {
        return mode;
    }

    public OrderEntranceInjector.NavigatorMode getCurrentMode() {
        return mode;
    }

    public void updateData(HeaderData headerData) {
        switchToLightMode(headerData);
    }

    private void switchToLightMode(HeaderData data) {
        mode = OrderEntranceInjector.NavigatorMode.LIGHT;
        notifyListeners(data, mode);
    }

    private void notifyListeners(HeaderData data, OrderEntranceInjector.NavigatorMode mode) {
        // Listeners run in the order they were added, duplicates included, and each one gets the
        // mode before the data.
        for (NavigatorUpdateListener listener : listeners) {
            listener.onModeUpdate(mode);
            listener.onDataUpdate(data);
        }
    }
}
