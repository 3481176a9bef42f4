package me.ele.order.event;

/**
 * Asks the rating page to scroll by the given distance in pixels.
 */
public class ScrollEvent {
    private final int value;

    public ScrollEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
