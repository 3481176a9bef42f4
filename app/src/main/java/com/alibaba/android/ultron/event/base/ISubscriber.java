package com.alibaba.android.ultron.event.base;

/**
 * Handles the events of the names it is subscribed under.
 */
public interface ISubscriber {
    void handleEvent(UltronEvent event);
}
