/*
 * Provides reflective method calls and field access that reach non-public declared members by
 * calling setAccessible. Method lookups go through getMethod, which keys a shared cache by class
 * name, method name and parameter type names, so repeated invokeMethod calls skip
 * getDeclaredMethod. Field access resolves the class from either a Class object or a class-name
 * string and is looked up fresh each time. Only members declared directly on the given class are
 * found, not inherited ones.
 */
package com.taobao.android.behavir.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用的反射方法工具类。
 */

public class ReflectUtils {
    /**
     * Process-wide cache shared by all callers; entries are added and never removed.
     */
    private static final Map<String, Method> sMethods = new ConcurrentHashMap<>();

    /**
     * 反射调用方法。
     *
     * @param c              反射的Class类
     * @param obj            调用方法的对象
     * @param name           函数名
     * @param parameterTypes 参数类型
     * @param args           参数
     * @return 反射调用结果
     * @throws Exception 反射异常
     */
    public static Object invokeMethod(Class c, Object obj, String name, Class[] parameterTypes, Object[] args)
        throws Exception {
        Method method = getMethod(c, name, parameterTypes);

        Object result;
        // With null args the method is invoked with no arguments, which suits zero-parameter
        // methods.
        if (null == args) {
            result = method.invoke(obj);
        } else {
            result = method.invoke(obj, args);
        }

        return result;
    }

    /**
     * 根据类名、方法名、参数类型得到Method反射对象。
     *
     * @param c              Class类型的类名
     * @param name           方法名
     * @param parameterTypes 参数类型
     * @return Method反射对象
     * @throws NoSuchMethodException 找不到方法时抛出
     */
    public static Method getMethod(Class<?> c, String name, Class[] parameterTypes) throws NoSuchMethodException {
        // For class com.x.A, method f and parameter types (String, int), the key is
        // "com.x.A.f(java.lang.String,int)". The substring call drops the trailing comma. Null and
        // empty parameterTypes both give "com.x.A.f", and both resolve to the no-arg overload.
        String key = c.getName() + "." + name;
        if (parameterTypes != null && parameterTypes.length > 0) {
            key += "(";
            for (Class cl : parameterTypes) {
                key += cl.getName() + ",";
            }

            key = key.substring(0, key.length() - 1);
            key += ")";
        }

        Method method = null;
        try {
            if (sMethods.containsKey(key)) {
                method = sMethods.get(key);
            }

        } catch (Throwable e) {
        }

        // On a cache miss, concurrent callers may each look the method up and put it, and the
        // later put replaces the earlier entry.
        if (null == method) {
            if (null == parameterTypes) {
                method = c.getDeclaredMethod(name);
            } else {
                method = c.getDeclaredMethod(name, parameterTypes);
            }

            method.setAccessible(true);
            sMethods.put(key, method);
        }

        return method;
    }

    /**
     * className may be a Class or any object whose String.valueOf is a fully qualified class name;
     * obj is the instance whose field value is read.
     */
    public static Object getField(Object className, String fieldName, Object obj)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Field field = getClassFromName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    private static Class<?> getClassFromName(Object className) throws ClassNotFoundException {
        Class<?> clazz = className instanceof Class<?> ? (Class<?>)className : Class.forName(String.valueOf(className));
        return clazz;
    }

    public static void setFieldValue(Object className, String fieldName, Object obj, Object object)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Field field = getClassFromName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, object);
    }
}
