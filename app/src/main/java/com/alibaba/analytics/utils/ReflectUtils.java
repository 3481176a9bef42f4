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
}
