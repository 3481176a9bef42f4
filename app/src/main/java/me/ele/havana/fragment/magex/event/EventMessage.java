/*
 * Holds an event key with an untyped map of parameters, both in public fields.
 */
package me.ele.havana.fragment.magex.event;

import java.util.Map;

public class EventMessage {
    public String key;
    public Map params;

    public EventMessage(String key, Map params) {
        this.key = key;
        this.params = params;
    }
}
