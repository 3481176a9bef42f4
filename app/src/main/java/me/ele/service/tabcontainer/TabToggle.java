/*
 * Two boolean queries about a tab: whether it is enabled and whether it is hidden.
 */
package me.ele.service.tabcontainer;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface TabToggle {
  boolean isEnabled();

  boolean isHidden();
}
