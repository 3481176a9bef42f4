/*
 * Keeps a lazily created list of AppearanceListener instances and passes each appearance flag to
 * them in the order they were added. addListener ignores a listener already in the list, so a
 * listener is notified at most once per dispatch. Every method returns early while no listener has
 * ever been added.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class AppearanceDispatcher {

    private List<AppearanceListener> appearanceListeners;

    public void dispatch(boolean appearance) {
        if (appearanceListeners == null) return;
        for (AppearanceListener listener: appearanceListeners) {
            listener.onAppearance(appearance);
        }
    }

    public void addListener(@NonNull AppearanceListener listener) {
        if (appearanceListeners == null) {
            this.appearanceListeners = new ArrayList<>();
        }
        if (appearanceListeners.contains(listener)) return;
        appearanceListeners.add(listener);
    }

    public void removeListener(@NonNull AppearanceListener listener) {
        if (appearanceListeners == null) return;
        appearanceListeners.remove(listener);
    }

    public void clearListeners() {
        if (appearanceListeners == null) return;
        appearanceListeners.clear();
    }
}
