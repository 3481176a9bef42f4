/*
 * Holds one enabled flag. The field is public, so it can change after construction.
 */
package me.ele.service.ui.model;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
