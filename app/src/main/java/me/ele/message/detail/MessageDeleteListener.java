package me.ele.message.detail;

public interface MessageDeleteListener {

    /**
     * Called after the message is removed from the list and redrawn.
     */
    void onMessageRemoved(long messageId, int platformType);

    /** Called when the last message has been removed from the list. */
    void onEmpty();
}
