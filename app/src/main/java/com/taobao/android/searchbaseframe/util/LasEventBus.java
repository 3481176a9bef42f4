package com.taobao.android.searchbaseframe.util;

import de.greenrobot.event.EventBus;

/**
 * Makes the search frame's event buses: separate from the default bus, quiet about events that
 * nobody listens to, and letting a subscriber's exception through instead of logging it away.
 */
public final class LasEventBus {
    private LasEventBus() {
    }

    public static EventBus create() {
        return EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .throwSubscriberException(true)
                .build();
    }
}
