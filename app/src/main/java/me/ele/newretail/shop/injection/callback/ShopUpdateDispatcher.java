/*
 * Keeps a list of ShopUpdateListener objects and passes shop state changes and theme mode changes
 * on to them. The mode starts as DARK, and only switchToLight changes it, to LIGHT, notifying
 * every registered listener. updateData forwards any non-null ShopState the same way. Listeners
 * are called synchronously on the caller's thread, in the order they were added.
 */
package me.ele.newretail.shop.injection.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.shop.layout.ThemeIcons.ThemeMode;
import me.ele.newretail.shop.model.ShopState;

public class ShopUpdateDispatcher {
    private static transient IpChange $ipChange;
    /**
     * Duplicates are allowed, so a listener added twice is called twice per update; only
     * clearListeners removes entries.
     */
    private List<ShopUpdateListener> listeners = new ArrayList<>();
    private ThemeMode mode = ThemeMode.DARK;

    static {
        ReportUtil.addClassCallTime(-1905348887);
    }

    public void addListener(ShopUpdateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17818")) {
            change.ipc$dispatch("17818", new Object[]{this, listener});
            return;
        }
        this.listeners.add(listener);
    }

    public void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17822")) {
            change.ipc$dispatch("17822", new Object[]{this});
            return;
        }
        this.listeners.clear();
    }

    public ThemeMode getMode() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "17830") ? this.mode : (ThemeMode) change.ipc$dispatch("17830", new Object[]{this});
    }

    public ThemeMode getCurrentMode() {
        IpChange change = $ipChange;
        // Returns the same field as getMode.
        return (ThemeMode) (!AndroidInstantRuntime.support(change, "17838") ? this.mode : change.ipc$dispatch("17838", new Object[]{this}));
    }

    public void updateData(ShopState data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17859")) {
            change.ipc$dispatch("17859", new Object[]{this, data});
            return;
        }
        // A null state is dropped without notifying anyone.
        if (data != null) {
            notifyDataUpdate(data);
        }
    }

    public void switchToLight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17869")) {
            change.ipc$dispatch("17869", new Object[]{this});
            return;
        }
        // Listeners are notified even when the mode was already LIGHT.
        this.mode = ThemeMode.LIGHT;
        notifyModeUpdate(this.mode);
    }

    private void notifyModeUpdate(ThemeMode themeMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17846")) {
            change.ipc$dispatch("17846", new Object[]{this, themeMode});
            return;
        }
        // A listener that calls addListener or clearListeners from inside its callback makes
        // either notify loop throw ConcurrentModificationException.
        for (ShopUpdateListener listener : this.listeners) {
            listener.onModeUpdate(themeMode);
        }
    }

    private void notifyDataUpdate(ShopState data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17842")) {
            change.ipc$dispatch("17842", new Object[]{this, data});
            return;
        }
        for (ShopUpdateListener listener : this.listeners) {
            listener.onDataUpdate(data);
        }
    }
}
