/*
 * Tagged event that also carries a boolean enabled flag, fixed once constructed.
 */
package me.ele.shopping.event;

public class FlagEvent extends BaseEvent {
    private boolean enabled;

    public FlagEvent(String tag, boolean enabled) {
        super(tag);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
