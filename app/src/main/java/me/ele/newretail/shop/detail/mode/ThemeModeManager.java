/*
 * Keeps the current icon theme, which starts as DARK, and broadcasts changes to registered
 * ModeListener objects. switchToLight sets the theme to LIGHT and calls onModeUpdate on each
 * listener, while updateData passes non-null shop data to each listener's onDataUpdate. Listeners
 * are called in the order they were added, and both getters return the same field. Each method
 * first checks the static IpChange hook; when the runtime reports support for the method's key,
 * the call and its arguments are forwarded there and the method's own body is skipped.
 */
package me.ele.newretail.shop.detail.mode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.shop.display.ShopIconRes;
import me.ele.newretail.shop.model2.ShopData;

public class ThemeModeManager {
    private static transient IpChange $ipChange;

    /**
     * Only switchToLight changes this, and nothing here sets it back to DARK.
     */
    private ShopIconRes.IconTheme currentMode = ShopIconRes.IconTheme.DARK;

    /**
     * Duplicates are kept, so a listener added twice is called twice per notification.
     */
    private List<ModeListener> listeners = new ArrayList<>();

    public void addListener(ModeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7771")) {
            change.ipc$dispatch("7771", new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7778")) {
            change.ipc$dispatch("7778", new Object[]{this});
            return;
        }
        listeners.clear();
    }

    public ShopIconRes.IconTheme getCurrentMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7783")) {
            return (ShopIconRes.IconTheme) change.ipc$dispatch("7783", new Object[]{this});
        }
        return currentMode;
    }

    public ShopIconRes.IconTheme getThemeMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7789")) {
            return (ShopIconRes.IconTheme) change.ipc$dispatch("7789", new Object[]{this});
        }
        return currentMode;
    }

    public void updateData(ShopData detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7817")) {
            change.ipc$dispatch("7817", new Object[]{this, detail});
            return;
        }
        // Null data notifies no listener.
        if (detail == null) {
            return;
        }
        notifyDataChanged(detail);
    }

    public void switchToLight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7825")) {
            change.ipc$dispatch("7825", new Object[]{this});
            return;
        }
        currentMode = ShopIconRes.IconTheme.LIGHT;
        // Listeners are notified even when the mode was already LIGHT, so a repeated call repeats
        // onModeUpdate.
        notifyModeChanged(currentMode);
    }

    private void notifyModeChanged(ShopIconRes.IconTheme toMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7805")) {
            change.ipc$dispatch("7805", new Object[]{this, toMode});
            return;
        }
        // Callbacks must not add or clear listeners, because changing the ArrayList during this
        // loop makes its iterator throw ConcurrentModificationException.
        for (ModeListener listener : listeners) {
            listener.onModeUpdate(toMode);
        }
    }

    private void notifyDataChanged(ShopData detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7798")) {
            change.ipc$dispatch("7798", new Object[]{this, detail});
            return;
        }
        for (ModeListener listener : listeners) {
            listener.onDataUpdate(detail);
        }
    }
}
