/*
 * Event pairing a fixed name with an enabled flag that is set in the constructor and has no
 * setter.
 */
package me.ele.shopdetailv2.events;

public class FlaggedEvent {

    public final String name;
    private boolean enabled;

    public FlaggedEvent(final String name, final boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
