/*
 * Finds a declared method, makes it accessible and runs it through PrivacyApi.invoke. Any
 * exception is printed and turned into a null return, so a failed call looks the same to callers
 * as a method that returns null.
 */
package com.alibaba.ariver.tools.utils;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 反射工具类<br>
 * <p>
 * 辅助用户使用反射的方法，尽量防 exception<br>
 */
public class RVToolsReflectUtils {

    private RVToolsReflectUtils() {

    }

    /**
     * 反射调用静态类的函数
     */
    public static Object callStaticMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {

            // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones,
            // and null paramTypes matches a method with no parameters.
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return PrivacyApi.invoke(method, null, args);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object callMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
        Method method;
        try {
            // Searches only obj's runtime class, so a method declared in a superclass is not
            // found; a null obj also ends in the catch and returns null.
            if (paramTypes != null){
                method = obj.getClass().getDeclaredMethod(methodName, paramTypes);
            } else {
                method = obj.getClass().getDeclaredMethod(methodName);
            }

            method.setAccessible(true);
            return PrivacyApi.invoke(method, obj, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
