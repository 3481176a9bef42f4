/*
 * Reflection helpers that find a declared method or field by walking from an object's runtime
 * class up its superclass chain, and that invoke or read what they find, turning failures into a
 * null result. Each lookup makes its first match accessible. The walk stops before Object, so
 * members declared only on Object are never found. Each method first hands its call to $ipChange
 * when the runtime supports its key.
 */
package com.android.alibaba.ip.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefectUtils {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1239813847);
    }

    public static Method method(Object object, String methodName, Class... parameterTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100239")) {
            return (Method) ipChange.ipc$dispatch("100239", new Object[]{object, methodName, parameterTypes});
        }

        // Subclasses are checked first, so a method declared in a subclass wins over one with the
        // same signature in a parent. If no class below Object declares it, the method returns
        // null.
        for (Class clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // go to the next loop
            }
        }

        return null;
    }

    public static Field field(Object object, String fieldName) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100182")) {
            return (Field) ipChange.ipc$dispatch("100182", new Object[]{object, fieldName});
        }

        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // go to the next loop
            }
        }
        return null;
    }

    public static Object invoke(Object obj, Method method, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100211")) {
            return (Object) ipChange.ipc$dispatch("100211", new Object[]{obj, method, args});
        }

        // Setting accessible here covers Method objects that did not come from method().
        // Exceptions thrown by the target arrive as InvocationTargetException and are only
        // printed, so a null return looks the same as a void or null-returning target.
        method.setAccessible(true);
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object fieldGet(Object object, Field field) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100203")) {
            return (Object) ipChange.ipc$dispatch("100203", new Object[]{object, field});
        }

        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
