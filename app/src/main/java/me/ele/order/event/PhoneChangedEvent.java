package me.ele.order.event;

/**
 * Carries the new phone number of the order.
 */
public class PhoneChangedEvent {
    private final String phone;

    public PhoneChangedEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
