/*
 * Looks up a Field or Method by name on a given class, picking one of three paths per call. If the
 * instant-runtime hook in $ipChange reports support for the method's id, the call and its
 * arguments go to that hook. On API 29 and above, the lookup is handed to NativeReflection. Below
 * that, Class's own lookup method is fetched as a Method and invoked through PrivacyApi.
 */
package com.taobao.keepalive.reflect;

import android.os.Build;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

@Keep
public class Restriction {
    /**
     * Shared by all three methods; whenever support() declines a method's id, that method falls
     * through to the version-based paths.
     */
    private static transient IpChange $ipChange;

    @Keep
    public static Field getDeclaredField(Class<?> clazz, String name) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103355")) {
            return (Field) ipChange.ipc$dispatch("103355", new Object[]{clazz, name});
        } else if (Build.VERSION.SDK_INT >= 29) {
            return NativeReflection.getDeclaredField(clazz, name);
        } else {
            // Class.getDeclaredField is invoked with clazz as the receiver and name as its
            // argument, so the result is the Field that clazz.getDeclaredField(name) would give.
            return (Field) PrivacyApi.invoke(Class.class.getMethod("getDeclaredField", String.class), clazz, name);
        }
    }

    @Keep
    public static Method getDeclaredMethod(Object clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103368")) {
            return (Method) ipChange.ipc$dispatch("103368", new Object[]{clazz, name, parameterTypes});
        } else if (Build.VERSION.SDK_INT >= 29) {
            return NativeReflection.getDeclaredMethod(clazz, name, parameterTypes);
        } else {
            // parameterTypes is passed as a single Class[] argument, matching the varargs
            // signature fetched from Class.class.
            return (Method) PrivacyApi.invoke(Class.class.getMethod("getDeclaredMethod", String.class, Class[].class), clazz, name, parameterTypes);
        }
    }

    @Keep
    public static Method getMethod(Object clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103379")) {
            return (Method) ipChange.ipc$dispatch("103379", new Object[]{clazz, name, parameterTypes});
        } else if (Build.VERSION.SDK_INT >= 29) {
            return NativeReflection.getMethod(clazz, name, parameterTypes);
        } else {
            // Unlike getDeclaredMethod, this finds only public methods, inherited ones included.
            return (Method) PrivacyApi.invoke(Class.class.getMethod("getMethod", String.class, Class[].class), clazz, name, parameterTypes);
        }
    }
}
