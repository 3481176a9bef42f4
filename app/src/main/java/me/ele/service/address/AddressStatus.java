/*
 * Singleton service exposing address active, loaded and enabled flags, plus reset and status
 * refresh.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface AddressStatus {
    // address flags
    void setActive(boolean value);

    boolean isLoaded();

    boolean isEnabled();

    // address actions
    void reset();

    void refreshStatus();
}
