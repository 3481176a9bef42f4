// Stand-in for the web view SDK's ReflectionUtils (com.uc.webview.base): only the members that the program calls.
package com.uc.webview.base;

import java.lang.reflect.Method;

/** Calls methods by name through reflection. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Calls the named method without arguments; null when it cannot be called. */
    public static Object invoke(Object target, String name) {
        return invoke(target, name, new Class[0], new Object[0]);
    }

    /** Calls the named method with the given argument types and values; null when it cannot be called. */
    public static Object invoke(Object target, String name, Class[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String name, Class[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return cls.getMethod(name, types);
    }
}
