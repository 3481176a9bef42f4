package me.ele.base;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Sets up an event handler or view model when it is created: fills its injected members
 * ({@link ViewBinder#injectMembers}) and, when it has event methods ({@code onEvent…}), subscribes
 * it to the default event bus.
 */
public class EventRegistry extends ViewBinder {

    protected EventRegistry() {
    }

    public static void register(Object target) {
        injectMembers(target);
        subscribe(target);
    }

    /** Subscribes the target to the default event bus when it has event methods. */
    public static void subscribe(Object target) {
        if (hasEventMethods(target.getClass())) {
            EventBusManager.getDefault().register(target);
        }
    }

    private static boolean hasEventMethods(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("onEvent") && Modifier.isPublic(method.getModifiers())
                        && method.getParameterTypes().length == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
