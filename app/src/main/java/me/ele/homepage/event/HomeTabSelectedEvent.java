package me.ele.homepage.event;

/**
 * Posted on the EventBus when the home tab is selected (enabled) or left.
 */
public class HomeTabSelectedEvent {

    private final boolean enabled;

    public HomeTabSelectedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
