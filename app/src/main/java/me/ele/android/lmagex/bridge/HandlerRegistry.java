/*
 * Holds Handler2 instances in a HashMap keyed by the name each one returns from getName, so
 * callers can look handlers up by name.
 */
package me.ele.android.lmagex.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandlerRegistry {
    private final Map<String, Handler2> handlers = new HashMap<>();

    /**
     * Unknown names return null. The cast to T is unchecked, so asking for the wrong type fails
     * only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends Handler2> T get(String name) {
        return (T) handlers.get(name);
    }

    /**
     * A null handler is ignored. A second handler with the same name replaces the first.
     */
    public void register(Handler2 handler) {
        if (handler == null) {
            return;
        }
        handlers.put(handler.getName(), handler);
    }

    public Iterator<String> keys() {
        return handlers.keySet().iterator();
    }
}
