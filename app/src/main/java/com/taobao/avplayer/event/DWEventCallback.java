package com.taobao.avplayer.event;

/** Told by the subscriber that handled an event how it ended. */
public interface DWEventCallback<R extends DWEventResult> {

    void onEventComplete(R result, DWEventSubscriber subscriber);

    void onEventException(DWEventSubscriber subscriber);
}
