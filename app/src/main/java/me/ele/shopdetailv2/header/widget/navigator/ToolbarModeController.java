/*
 * Holds the toolbar theme mode, starting at DARK, and pushes header updates to registered
 * listeners. Each updateData call sets the mode to LIGHT, then calls onModeUpdate before
 * onDataUpdate on each listener in registration order.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources.Theme2;

public class ToolbarModeController {

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    private List<UpdateListener2> listeners = new ArrayList<>();

    private Theme2 mode = Theme2.DARK;

    public void addListener(UpdateListener2 listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Theme2 getMode() {
        return mode;
    }

    public Theme2 getCurrentMode() {
        return mode;
    }

    public void updateData(StoreHeaderModel header) {
        applyLightMode(header);
    }

    /**
     * The mode is set to LIGHT whatever the header contains, even when it is null.
     */
    private void applyLightMode(StoreHeaderModel header) {
         mode = Theme2.LIGHT;
        notifyListeners(header, mode);
    }

    private void notifyListeners(StoreHeaderModel header, Theme2 mode) {
        for (UpdateListener2 listener : listeners) {
            listener.onModeUpdate(mode);
            listener.onDataUpdate(header);
        }
    }

}
