/*
 * Wraps one order id string, returned unchanged and possibly null.
 */
package me.ele.service.booking.event;

public class OrderIdHolder {
    private String id;

    public OrderIdHolder(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return id;
    }
}
