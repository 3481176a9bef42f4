/*
 * Singleton contract with three boolean state queries, an enable switch, and refresh and reset
 * calls.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface AddressFlags {

    boolean isLoaded();

    boolean isActive();

    boolean isVisible();

    void setEnabled(boolean enabled);

    void refresh();

    void reset();
}
