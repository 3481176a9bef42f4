package me.ele.order.event;

/**
 * Posted when the user acts on a refund from the order detail page. Cancelling a refund sends its
 * type: 0 for a pending refund request, 1 for a refund in progress. The refund button, which then
 * opens the refund page, sends no type, read as 0.
 */
public class RefundEvent {

    private final int type;

    public RefundEvent() {
        this(0);
    }

    public RefundEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
