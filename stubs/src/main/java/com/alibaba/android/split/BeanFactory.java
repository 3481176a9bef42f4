/* Stand-in for the dynamic-feature (split install) SDK:  the registry of the SDK's pluggable services, by interface. */
package com.alibaba.android.split;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put(com.alibaba.android.split.logger.ILogger.class, LogcatLogger.class);
    }

    /** The SDK's default logger, to android.util.Log under the tag it is made with. */
    public static class LogcatLogger implements com.alibaba.android.split.logger.ILogger {
        private final String tag;

        public LogcatLogger(String tag) {
            this.tag = tag;
        }

        private static String format(String msg, Object... args) {
            return args == null || args.length == 0 ? msg : String.format(msg, args);
        }

        @Override
        public void d(String msg, Object... args) {
            android.util.Log.d(tag, format(msg, args));
        }

        @Override
        public void i(String msg, Object... args) {
            android.util.Log.i(tag, format(msg, args));
        }

        @Override
        public void w(String msg, Object... args) {
            android.util.Log.w(tag, format(msg, args));
        }

        @Override
        public void e(String msg, Object... args) {
            android.util.Log.e(tag, format(msg, args));
        }
    }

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
