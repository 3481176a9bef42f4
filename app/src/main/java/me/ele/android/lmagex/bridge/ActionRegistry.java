/*
 * Maps action names, taken from each handler's getName, to bridge action handlers.
 */
package me.ele.android.lmagex.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionRegistry {
    private final Map<String, ActionHandler> handlers = new HashMap<>();

    public void register(ActionHandler handler) {
        if (handler == null) {
            return;
        }
        // Registering a second handler with the same name replaces the first one, and null
        // handlers are ignored.
        handlers.put(handler.getName(), handler);
    }

    public <T extends ActionHandler> T get(String name) {
        return (T) handlers.get(name);
    }

    public Iterator<String> keys() {
        return handlers.keySet().iterator();
    }
}
