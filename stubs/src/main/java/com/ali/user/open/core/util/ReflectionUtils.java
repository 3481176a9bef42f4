/* Stand-in for the sign-in SDK's reflection helper: calls a method named by class, name and parameter type names. */
package com.ali.user.open.core.util;

import java.lang.reflect.Method;

public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Calls the method of the class with the given parameter types on target (null for a static
     * method) and returns its result; a class, type or method that can't be found throws.
     */
    public static Object invoke(String className, String methodName, String[] parameterTypes, Object target,
                                Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[parameterTypes == null ? 0 : parameterTypes.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = Class.forName(parameterTypes[i]);
        }
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(target, args);
    }
}
