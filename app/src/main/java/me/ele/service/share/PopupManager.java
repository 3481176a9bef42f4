/*
 * A singleton that stores the current DiscoveryTab, which may be null, and has one listener slot.
 */
package me.ele.service.share;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.share2.DiscoveryTab;

@Singleton
@ModuleMarker
public interface PopupManager {

    @Nullable
    DiscoveryTab getCurrentPopup();

    void setCurrentPopup(@Nullable DiscoveryTab popups);

    void setListener(Listener listener);


    /**
     * Receives the new DiscoveryTab when the current popup changes.
     */
    interface Listener {
        void onPopupChanged(DiscoveryTab popups);
    }
}
