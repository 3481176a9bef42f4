package me.ele.order.event;

/**
 * Event wrapping a single boolean, fixed at construction and exposed by getValue.
 */
public class BooleanFlagEvent {

    private boolean value;

    public BooleanFlagEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
