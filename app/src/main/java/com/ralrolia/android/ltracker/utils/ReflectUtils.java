/*
 * Reflection helpers that read and write private fields, test class assignability by name and call
 * methods by name. invoke relies on findMethod, which walks up the class hierarchy and keeps the
 * first matching method in a small LRU cache. Failures are swallowed and show up as null, as
 * false, or as a write that silently does not happen.
 */
package com.ralrolia.android.ltracker.utils;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import p.r.o.x.y.PrivacyApi;

public class ReflectUtils {
    private static transient IpChange $ipChange;

    /**
     * Holds at most 8 methods, keyed by class name and method name only, so the first method found
     * for that pair is reused on later calls whatever their argument count.
     */
    private final static LruCache<String, Method> methodsCache = new LruCache<>(8);

    /**
     * Looks only at fields declared directly on clazz, not inherited ones; any reflection failure
     * returns null.
     */
    public static Object getStaticFieldValue(Class clazz , String key ) {
        if (AndroidInstantRuntime.support($ipChange,"94319")) {
            return (Object) $ipChange.ipc$dispatch("94319", new Object[]{clazz, key});
        }
        try {
            Field field = clazz.getDeclaredField(key);
            field.setAccessible(true);
            return field.get(key);
        }catch (Exception ex) {
        }
        return null;
    }

    /**
     * Searches only the runtime class's own declared fields, so a field inherited from a
     * superclass gives null, as do a null object and any other failure.
     */
    public static Object getDeclaredValue( Object object , String key) {
        if (AndroidInstantRuntime.support($ipChange,"94301")) {
            return (Object) $ipChange.ipc$dispatch("94301", new Object[]{object, key});
        }
        try {
            Field field = object.getClass().getDeclaredField(key);
            field.setAccessible(true);
            return field.get(object);
        }catch (Exception ex) {
        }
        return null;
    }

    /**
     * Uses the same lookup as getDeclaredValue; a missing field, a value of the wrong type or a
     * null object leaves the target unchanged and raises no error.
     */
    public static void setDeclaredValue( Object object , String key , Object value ) {
        if (AndroidInstantRuntime.support($ipChange,"94363")) {
            $ipChange.ipc$dispatch("94363", new Object[]{object, key, value});
            return;
        }
        try {
            Field field = object.getClass().getDeclaredField(key);
            field.setAccessible(true);
            field.set(object , value );
        }catch (Exception ex) {
        }
    }


    /**
     * Loads className with Class.forName and reports whether subClass can be assigned to it; an
     * unknown name gives false.
     */
    public static boolean isAssignableFrom(String className , Class subClass) {
        if (AndroidInstantRuntime.support($ipChange,"94341")) {
            return (boolean) $ipChange.ipc$dispatch("94341", new Object[]{className, subClass});
        }
        try {
            Class defined = Class.forName(className);
            return defined.isAssignableFrom(subClass);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Object invoke(Object target, String methodName, Object... args) {
        if (AndroidInstantRuntime.support($ipChange,"94331")) {
            return (Object) $ipChange.ipc$dispatch("94331", new Object[]{target, methodName, args});
        }
        try {
            Method method = findMethod(target, methodName, args);
            if (method == null) {
                return null;
            }
            // When target is a Class, the method is called as static with a null receiver;
            // otherwise target is the receiver. A null result can mean the method returned null,
            // no method was found, or the call threw.
            if (target instanceof Class) {
                return PrivacyApi.invoke(method, null, args);
            }
            return PrivacyApi.invoke(method, target, args);
        }catch ( Exception ex ) {
        }
        return null;
    }

    private static Method findMethod(Object target, String name, Object... args) {
        if (AndroidInstantRuntime.support($ipChange,"94268")) {
            return (Method) $ipChange.ipc$dispatch("94268", new Object[]{target, name, args});
        }
        Class clazz = (target instanceof Class) ? (Class) target : target.getClass();
        String cacheKey = clazz.getName() + "_" + name;
        // The cache is checked before the hierarchy walk, so a cache hit skips the parameter check
        // entirely.
        Method method = methodsCache.get(cacheKey);
        if (method != null) {
            return method;
        }
        // Walks from the class up through each superclass and returns the first declared method
        // with this name whose parameters match; it is made accessible before caching so that
        // private methods can be called.
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            for (Method aMethod : clazz.getDeclaredMethods()) {
                if (!name.equals(aMethod.getName())) {
                    continue;
                }
                if (!isMatchParameterTypes(aMethod.getGenericParameterTypes(), args)) {
                    continue;
                }
                aMethod.setAccessible(true);
                methodsCache.put(cacheKey, aMethod);
                return aMethod;
            }
        }
        return null;
    }

    private static boolean isMatchParameterTypes(Type[] types, Object... args) {
        if (AndroidInstantRuntime.support($ipChange,"94351")) {
            return (boolean) $ipChange.ipc$dispatch("94351", new Object[]{types, args});
        }
        // When the parameter and argument counts are equal, every branch below returns true, so
        // the first method with the right name and count is chosen.
        if (types.length != args.length) {
            return false;
        }

        // 没有参数就直接认为是找到了，如果有多个重载就挂了
        if (types.length == 0) {
            return true;
        }

        for (int i = 0; i < args.length; i++) {
            Class targetClass = null;
            if (types[i] instanceof Class) {
                targetClass = (Class) types[i];
            }
            if (targetClass == null) {
                // 取不到类型的放过
                return true;
            }

        }

        return true;
    }
}
