package me.ele.order.event;

/**
 * Shows or hides the order status indicator.
 */
public class IndicatorEvent {
    private final boolean value;

    public IndicatorEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
