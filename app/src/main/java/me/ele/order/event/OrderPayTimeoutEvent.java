package me.ele.order.event;

/**
 * Posted when the time to pay for an order runs out.
 */
public class OrderPayTimeoutEvent {
    private final String orderId;

    public OrderPayTimeoutEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
