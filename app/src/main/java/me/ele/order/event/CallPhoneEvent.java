package me.ele.order.event;

/**
 * Asks the order page to place a call: true calls the restaurant, false the rider.
 */
public class CallPhoneEvent {
    private final boolean value;

    public CallPhoneEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
