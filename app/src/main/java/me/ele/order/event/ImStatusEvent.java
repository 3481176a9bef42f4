package me.ele.order.event;

/**
 * Tells whether the chat is ready to open.
 */
public class ImStatusEvent {
    private final boolean value;

    public ImStatusEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
