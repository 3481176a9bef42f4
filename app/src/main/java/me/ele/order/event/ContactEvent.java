package me.ele.order.event;

/**
 * Posted when a contact option is chosen: true for the restaurant, false for the rider.
 */
public class ContactEvent {
    private final boolean value;

    public ContactEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
