/*
 * Deprecated contract for SLS events: a tag, a type and a field map, reported as enabled unless
 * overridden.
 */
package me.ele.base.stat;

import java.util.HashMap;

@Deprecated
public interface StatEvent {

    String getTag();

    SlsType getSlsType();

    HashMap<String, Object> getInfoMap();

    default boolean isEnabled() {
        return true;
    }

}
