package me.ele.order.event;

/**
 * Carries the height of the order status view, in pixels.
 */
public class OrderStatusHeightEvent {
    private final int value;

    public OrderStatusHeightEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
