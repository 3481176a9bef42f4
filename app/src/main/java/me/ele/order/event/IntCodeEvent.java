package me.ele.order.event;

/**
 * Event wrapping one int, fixed at construction and read with getValue.
 */
public class IntCodeEvent {

    private int value;

    public IntCodeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
