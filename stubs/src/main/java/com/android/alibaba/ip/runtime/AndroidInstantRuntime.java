/*
 * Stand-in for the hot-patch runtime's AndroidInstantRuntime. With no patch installed every
 * $ipChange field is null, support(...) answers false and the program's own code runs.
 */
package com.android.alibaba.ip.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AndroidInstantRuntime {

    private AndroidInstantRuntime() {
    }

    /** Whether a patch that handles the method {@code id} is installed in {@code change}. */
    public static boolean support(IpChange change, String id) {
        return change != null;
    }

    /** Calls the method {@code name} (protected or private) that the receiver's class or a superclass declares. */
    public static Object invokeProtectedMethod(Object receiver, Object[] args, Class<?>[] types, String name)
            throws Throwable {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(receiver, args);
            } catch (NoSuchMethodException e) {
                // declared higher up
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        throw new NoSuchMethodException(name);
    }
}
