/*
 * Contract for deprecated events: report category, tag, info map, and a reporting flag that
 * defaults to true.
 */
package me.ele.base.tracking;

import java.util.HashMap;

@Deprecated
public interface TrackEvent {

    SlsType getSlsType();

    String getTag();

    HashMap<String, Object> getInfoMap();

    default boolean shouldReport() {
        return true;
    }
}
