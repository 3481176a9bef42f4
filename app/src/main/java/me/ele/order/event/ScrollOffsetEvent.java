package me.ele.order.event;

/**
 * Asks the page to scroll by the given offset in pixels.
 */
public class ScrollOffsetEvent {
    private final int value;

    public ScrollOffsetEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getOffset() {
        return value;
    }
}
