/*
 * Boxes one boolean; the field is public and mutable, and isEnabled reads its current value.
 */
package me.ele.service.share.wrapper;

public class FlagWrapper {
    public boolean enabled;

    public FlagWrapper(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
