package me.ele.message.adapter;

/**
 * An item with an unread flag and timestamp whose unread state can be cleared.
 */
public interface UnReadMarker {
    boolean isUnRead();
    long getTimeMillis();
    void clearUnRead(String reason, boolean callByService);
}
