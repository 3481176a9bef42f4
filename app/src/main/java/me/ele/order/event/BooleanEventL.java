package me.ele.order.event;

/**
 * Tells whether the status container is laid out expanded.
 */
public class BooleanEventL {
    private final boolean value;

    public BooleanEventL(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
