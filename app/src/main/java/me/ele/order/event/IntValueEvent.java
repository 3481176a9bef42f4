package me.ele.order.event;

/**
 * Carries a single int set by the constructor; there is no setter.
 */
public class IntValueEvent {
    private int value;

    public IntValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
