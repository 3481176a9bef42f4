/*
 * Carries an event name and an untyped parameter map, both public and unchecked.
 */
package me.ele.havana.fragment.magex.event;

import java.util.Map;

public class MagexEvent {
    public String name;
    public Map params;

    public MagexEvent(String name, Map params) {
        this.name = name;
        this.params = params;
    }
}
