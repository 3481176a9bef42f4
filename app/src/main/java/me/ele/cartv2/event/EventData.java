/*
 * Pairs a parameter map with a count; both fields are public and mutable.
 */
package me.ele.cartv2.event;

import java.util.Map;

public class EventData {

    public Map<String, Object> params;
    public int count;

    public EventData(Map<String, Object> params, int count) {
        this.params = params;
        this.count = count;
    }
}
