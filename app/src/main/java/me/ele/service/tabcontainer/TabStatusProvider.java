/*
 * Singleton registry contract through which a tab reports whether it is visible, selected and
 * enabled.
 */
package me.ele.service.tabcontainer;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface TabStatusProvider {
    boolean isVisible();

    boolean isSelected();

    boolean isEnabled();
}
