/*
 * Looks up a method declared on a named class by name alone and memoizes hits in a concurrent map;
 * misses are not cached, so a name that isn't found is searched again on each call.
 */
package com.lorrezo.android.mist.core.expression;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpCache {
    private static Map<String, Method> sStaticMethodCache = new ConcurrentHashMap<>();

    public static Method obtainStaticMethodIgnoreSignature(String className, String methodName) throws ClassNotFoundException {
        String cacheKey = String.format("", className, methodName);
        if (sStaticMethodCache.containsKey(cacheKey)) {
            return sStaticMethodCache.get(cacheKey);
        }

        // An unknown class makes Class.forName throw ClassNotFoundException to the caller, and
        // nothing is cached.
        Method method = findMethod(Class.forName(className), methodName);
        if (method != null) {
            sStaticMethodCache.put(cacheKey, method);
        }
        return method;
    }

    /**
     * Takes the first declared method with a matching name, whatever its parameters or access, and
     * makes it accessible; inherited methods are not searched.
     */
    private static Method findMethod(Class clazz, String methodName) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
