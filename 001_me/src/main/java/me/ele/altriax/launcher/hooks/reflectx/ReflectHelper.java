/*
 * Looks up methods and fields by name, choosing the route by API level. From SDK 29 (Android 10)
 * on, it delegates to AltriaXRestrictionBypass. Below that, it calls Class's own
 * getDeclaredMethod, getMethod or getDeclaredField reflectively through PrivacyApi.invoke, with
 * target as the Class searched. Each method first forwards to $ipChange when it supports that id.
 */
package me.ele.altriax.launcher.hooks.reflectx;

import android.os.Build;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class ReflectHelper {

    /**
     * Finds a member declared directly on target, of any visibility. On the pre-29 path target is
     * the receiver of Class.getDeclaredMethod, so it must be a Class there; params is passed on as
     * the whole array.
     */
    public static Method findDeclaredMethod(@NonNull Object target, @NonNull String name, @NonNull Class<?>... params)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150904")){
            return (Method)ipChange.ipc$dispatch("150904",new Object[]{target,name,params});
        }

        if (Build.VERSION.SDK_INT >= 29) {
            return AltriaXRestrictionBypass.getDeclaredMethod(target, name, params);
        } else {
            return (Method) PrivacyApi.invoke(Class.class.getMethod("getDeclaredMethod", String.class, Class[].class), target, name, params);
        }
    }

    /**
     * Follows Class.getMethod rules: only public methods, inherited ones included.
     */
    public static Method findMethod(@NonNull Object target, @NonNull String name, @NonNull Class<?>... params)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150909")){
            return (Method)ipChange.ipc$dispatch("150909",new Object[]{target,name,params});
        }

        if (Build.VERSION.SDK_INT >= 29) {
            return AltriaXRestrictionBypass.getMethod(target, name, params);
        } else {
            return (Method) PrivacyApi.invoke(Class.class.getMethod("getMethod", String.class, Class[].class), target, name, params);
        }
    }

    /**
     * Unlike the method lookups, this takes a Class directly, and the pre-29 path passes only the
     * name.
     */
    public static Field findDeclaredField(@NonNull Class clazz, @NonNull String name) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150897")){
            return (Field)ipChange.ipc$dispatch("150897",new Object[]{clazz,name});
        }


        if (Build.VERSION.SDK_INT >= 29) {
            return AltriaXRestrictionBypass.getDeclaredField(clazz, name);
        } else {
            return (Field) PrivacyApi.invoke(Class.class.getMethod("getDeclaredField", String.class), clazz, name);
        }
    }
    private static transient IpChange $ipChange;
}
