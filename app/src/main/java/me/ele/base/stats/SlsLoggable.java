package me.ele.base.stats;

import java.util.HashMap;

import me.ele.log.tracking.SlsType;

/** A statistics event that can be written to the log service. */
public interface SlsLoggable {

    SlsType getSlsType();

    String getTag();

    HashMap<String, Object> getInfoMap();

    /** Whether the entry is also kept in the local record; true unless an event says otherwise. */
    default boolean getExtras() {
        return true;
    }
}
