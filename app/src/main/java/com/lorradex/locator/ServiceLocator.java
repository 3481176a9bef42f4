package com.lorradex.locator;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of objects under string keys, such as the callback of one ad shown in
 * another screen. A key holds one object; registering again replaces it.
 */
public class ServiceLocator {

    public static final ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(String key, T service, Class<T> type) {
        if (key == null || service == null) {
            return;
        }
        services.put(key, service);
    }

    public static void unregister(String key) {
        if (key == null) {
            return;
        }
        services.remove(key);
    }

    // Null when nothing is registered under the key or the object is not of the given type.
    public static <T> T get(String key, Class<T> type) {
        if (key == null) {
            return null;
        }
        Object service = services.get(key);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
