/*
 * Holds one procedure event: a name, a timestamp and a property map, set once in the constructor
 * and read through accessors.
 */
package com.taobao.monitor.procedure.model;

import java.util.Map;

/**
 * Something that happened during a procedure: its name, time, and details.
 */
public class Event {

    private final String name;
    private final long timestamp;
    private final Map<String, Object> properties;

    public Event(String name, long timestamp, Map<String, Object> properties) {
        this.name = name;
        this.timestamp = timestamp;
        // The map is kept as passed, not copied, so later changes by the caller show through
        // properties().
        this.properties = properties;
    }

    public String name() {
        return name;
    }

    public long timestamp() {
        return timestamp;
    }

    public Map<String, Object> properties() {
        return properties;
    }
}
