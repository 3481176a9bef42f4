package me.ele.message.adapter;

/**
 * An entry of the message lists that can carry unread messages: it tells whether it is unread,
 * when it was last updated, and clears its unread state once it is opened.
 */
public interface UnReadItem {

    boolean isUnRead();

    /** The time of the entry in milliseconds, 0 when unknown; the lists sort newest first by it. */
    long getTimeMillis();

    /**
     * Marks the entry read.
     *
     * @param schemes        the scheme or user the entry was opened for
     * @param isJumpDirectly whether the page was opened straight from the entry
     */
    void clearUnRead(String schemes, boolean isJumpDirectly);
}
