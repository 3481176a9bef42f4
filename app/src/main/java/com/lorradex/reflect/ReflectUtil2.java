/*
 * Fetches a field, method or constructor declared directly on the given class and makes it
 * accessible for reflective use. Each helper calls the matching getDeclared lookup, which does not
 * search superclasses, and turns on access only when it is off. Lookup failures propagate to the
 * caller as NoSuchFieldException or NoSuchMethodException.
 */
package com.lorradex.reflect;

import com.lorradex.annotation.VersionInfo;

// Looks up declared members and makes them accessible.
@VersionInfo(values = {0, 1, 2481, 57}) public class ReflectUtil2 {
private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

public static java.lang.reflect.Field getField(java.lang.Class<?> clazz, java.lang.String str) throws java.lang.NoSuchFieldException { com.android.alibaba.ip.runtime.IpChange ipChange = com.lorradex.reflect.ReflectUtil2.$ipChange;
// The helpers are static, so the dispatcher receives only the arguments, with no instance in the
// array.
if(com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange,"222459")){return (java.lang.reflect.Field)ipChange.ipc$dispatch("222459",new Object[]{clazz,str});}

        java.lang.reflect.Field field = clazz.getDeclaredField(str);
        // setAccessible is skipped when access is already on; either way the Field returned is the
        // one the lookup produced.
        if (field != null && !field.isAccessible()) {
            field.setAccessible(true);
        }
        return field;
    }

public static java.lang.reflect.Method getMethod(java.lang.Class<?> cls, java.lang.String str, java.lang.Class<?>... clsArr) throws java.lang.NoSuchMethodException { com.android.alibaba.ip.runtime.IpChange ipChange = com.lorradex.reflect.ReflectUtil2.$ipChange;
if(com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange,"222464")){return (java.lang.reflect.Method)ipChange.ipc$dispatch("222464",new Object[]{cls,str,clsArr});}

        // Parameter types must match the declaration exactly; an empty varargs array selects a
        // method with no parameters.
        java.lang.reflect.Method method = cls.getDeclaredMethod(str, clsArr);
        if (method != null && !method.isAccessible()) {
            method.setAccessible(true);
        }
        return method;
    }

public static java.lang.reflect.Constructor getConstructor(java.lang.Class<?> cls, java.lang.Class<?>... clsArr) throws java.lang.NoSuchMethodException { com.android.alibaba.ip.runtime.IpChange ipChange = com.lorradex.reflect.ReflectUtil2.$ipChange;
if(com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(ipChange,"222469")){return (java.lang.reflect.Constructor)ipChange.ipc$dispatch("222469",new Object[]{cls,clsArr});}

        // With no parameter types this finds the no-argument constructor, whatever its access
        // modifier.
        java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor(clsArr);
        if (constructor != null && !constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor;
    }
}
