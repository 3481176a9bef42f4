package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName) {
        return invokeStaticMethod(className, methodName, new Object[0]);
    }

    /**
     * Calls a static method by name; a missing class or method, or one that throws, gives null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>... types) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            Logger.w("ReflectUtils", "invokeStaticMethod", className + "." + methodName, "error", e.toString());
            return null;
        }
    }

    /**
     * Calls a method of the object by name, declared in its class or inherited; a missing method,
     * or one that throws, gives null.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>... types) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            Logger.w("ReflectUtils", "invokeMethod", target.getClass().getName() + "." + methodName, "error", e.toString());
            return null;
        }
    }
}
