package com.lorradex.download5;

import java.util.Map;

/**
 * Receives the download service's events (a parameter map and an event code, such as 157 for
 * service creation and 158 for a start command). Until the download module sets an instance,
 * getInstance returns null and the service sends nothing.
 */
public abstract class EventDispatcher {
    private static volatile EventDispatcher instance;

    public static EventDispatcher getInstance() {
        return instance;
    }

    public static void setInstance(EventDispatcher dispatcher) {
        instance = dispatcher;
    }

    public abstract void dispatch(Map<String, Object> params, int code);
}
