/*
 * Wraps one boolean that is fixed at construction and only read afterwards.
 */
package me.ele.newretail.channel.model;

public class ChannelToggle {
    private boolean enabled;

    public ChannelToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
