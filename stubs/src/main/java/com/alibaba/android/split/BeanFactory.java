/* Stand-in for the dynamic-feature (split install) SDK:  the registry of the SDK's pluggable services, by interface. */
package com.alibaba.android.split;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    /** Registers the one instance returned for an interface. */
    public static synchronized <T> void registerInstance(Class<T> type, T instance) {
        INSTANCES.put(type, instance);
    }

    /** Registers the class that newInstance makes for an interface. */
    public static synchronized <T> void registerClass(Class<T> type, Class<? extends T> impl) {
        IMPLEMENTATIONS.put(type, impl);
    }

    /** The registered instance of a type, made once from its registered class; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> type) {
        Object o = INSTANCES.get(type);
        if (o == null && IMPLEMENTATIONS.containsKey(type)) {
            o = newInstance(type);
            INSTANCES.put(type, o);
        }
        return (T) o;
    }

    /** A new object of the class registered for a type, made with the given constructor arguments; null when none fits. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T newInstance(Class<T> type, Object... args) {
        Class<?> impl = IMPLEMENTATIONS.get(type);
        if (impl == null) {
            return null;
        }
        for (Constructor<?> c : impl.getConstructors()) {
            if (c.getParameterTypes().length == args.length) {
                try {
                    return (T) c.newInstance(args);
                } catch (Exception ignored) {
                    // try the next constructor
                }
            }
        }
        return null;
    }
}
