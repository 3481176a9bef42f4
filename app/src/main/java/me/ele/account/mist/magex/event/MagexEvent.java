/*
 * Plain carrier for an event name and an untyped parameter map.
 */
package me.ele.account.mist.magex.event;

import java.util.Map;

public class MagexEvent {

    public String name;

    public Map params;

    public MagexEvent(String name, Map params) {
        this.name = name;
        this.params = params;
    }
}
