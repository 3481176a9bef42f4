package me.ele.order.event;

/**
 * Carries the new peek height of the order detail sheet, in pixels.
 */
public class PeekHeightEvent {
    private final int value;

    public PeekHeightEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
