package me.ele.order.event;

/**
 * Asks the rating page to scroll by the given distance in pixels.
 */
public class ScrollToEvent {
    private final int value;

    public ScrollToEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
