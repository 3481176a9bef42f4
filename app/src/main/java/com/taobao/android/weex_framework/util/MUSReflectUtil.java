/*
 * Looks up a method declared directly on a class by name and parameter types and makes it
 * accessible for reflective calls.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSReflectUtil {
    private static transient IpChange $ipChange;

    public static Method getMethod(Class cls, String methodName, Class... parameterTypes) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117802")) {
            return (Method) ipChange.ipc$dispatch("117802", new Object[]{cls, methodName, parameterTypes});
        }
        // getDeclaredMethod finds private methods but not inherited ones, and throws
        // NoSuchMethodException when there is no match. setAccessible(true) lets invoke call a
        // private method without an IllegalAccessException.
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
