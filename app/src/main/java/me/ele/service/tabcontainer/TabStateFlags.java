/*
 * Declares read-only queries for whether a tab is visible, enabled and selected.
 */
package me.ele.service.tabcontainer;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface TabStateFlags {

    boolean isVisible();

    boolean isEnabled();

    boolean isSelected();
}
