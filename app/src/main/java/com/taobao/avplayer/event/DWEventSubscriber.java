package com.taobao.avplayer.event;

/** Handles the events of one kind and answers through the callback. */
public interface DWEventSubscriber<E extends DWEvent> {

    void handleEvent(E event, DWEventCallback callback);
}
