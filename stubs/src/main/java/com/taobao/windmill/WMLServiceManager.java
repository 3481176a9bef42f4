/*
 * Stand-in for the mini-program container's service registry: the host registers the class that
 * implements each service interface, and one instance of it is made on first use.
 */
package com.taobao.windmill;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WMLServiceManager {
    private static final String TAG = "WMLServiceManager";
    private static final Map<Class<?>, Class<?>> CLASSES = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized <T> void register(Class<T> service, Class<? extends T> implementation) {
        CLASSES.put(service, implementation);
        INSTANCES.remove(service);
    }

    /** The service's instance; null when no class is registered for it or the class can't be made. */
    public static synchronized <T> T getService(Class<T> service) {
        Object instance = INSTANCES.get(service);
        if (instance == null) {
            Class<?> implementation = CLASSES.get(service);
            if (implementation == null) {
                return null;
            }
            try {
                instance = implementation.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "can't make " + implementation.getName(), e);
                return null;
            }
            INSTANCES.put(service, instance);
        }
        return service.cast(instance);
    }
}
