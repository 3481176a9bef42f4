/*
 * Carries a message name and an untyped parameter map, both public and unchecked.
 */
package me.ele.havana.fragment.magex.event;

import java.util.Map;

public class MagexEventMessage {
    public String name;
    public Map params;

    public MagexEventMessage(String name, Map params) {
        this.name = name;
        this.params = params;
    }
}
