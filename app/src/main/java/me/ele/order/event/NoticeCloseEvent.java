package me.ele.order.event;

/**
 * Posted when a notice is closed; the type tells which notice.
 */
public class NoticeCloseEvent {
    private final int type;

    public NoticeCloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
