package com.ali.user.mobile.eventbus;

/**
 * Receives the events sent under the name it is registered for.
 */
public interface EventListener {
    void onEvent(Event event);
}
