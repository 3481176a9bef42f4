package me.ele.im.event;

/**
 * Posted on the StickyBus when an unread count must be read again; type tells which source
 * changed.
 */
public class IMRefreshCountEvent {

    /** The consumer role's chats. */
    public static final int ELEME_C = 1;
    /** The chat-buy shop role's chats. */
    public static final int ELEME_SHOP = 2;
    /** Push messages of the message center. */
    public static final int PUSH_MESSAGE = 3;
    /** A newly arrived push message. */
    public static final int NEW_PUSH_MESSAGE = 4;
    /** All counts were cleared. */
    public static final int CLEAR = 5;

    public final int type;

    public IMRefreshCountEvent(int type) {
        this.type = type;
    }
}
