/*
 * Wraps one boolean flag, fixed when the object is constructed.
 */
package me.ele.service.address.model;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean value) {
        this.enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
