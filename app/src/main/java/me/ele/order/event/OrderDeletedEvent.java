package me.ele.order.event;

/**
 * Posted when an order is deleted.
 */
public class OrderDeletedEvent {
    private final String orderId;

    public OrderDeletedEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
