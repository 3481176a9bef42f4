package me.ele.order.event;

/**
 * Carries the new state of the business card on the order page.
 */
public class BusinessStatusEvent {
    private final int status;

    public BusinessStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }
}
