package me.ele.order.event;

/**
 * Posted when the user confirms that an order was picked up.
 */
public class OrderConfirmEvent {
    private final String orderId;

    public OrderConfirmEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
