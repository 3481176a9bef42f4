package com.taobao.aranger.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /** The declared method, made accessible, even when it is not public. */
    public static Method getHideMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
