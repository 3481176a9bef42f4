/*
 * Stand-in for the plug-in framework's reflection helper (com.bytedance.pangle.util.MethodUtils):
 * calls a static method, found by name and argument count, through reflection.
 */
package com.bytedance.pangle.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodUtils {

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
