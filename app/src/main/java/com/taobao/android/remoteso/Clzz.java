/*
 * Wraps one Class, found by name or given directly, and uses reflection to read and write its
 * fields, call its methods and create arrays of it. Each method first checks the patch hook and,
 * when it reports support for that method's key, returns the dispatched result instead of running
 * its own body. Lookups use the getDeclared calls, so only members declared on the wrapped class
 * itself are found, not inherited ones, and setAccessible lets private members be reached.
 */
package com.taobao.android.remoteso;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Clzz {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;
    @NonNull
    private final Class mClz;

    public Clzz(@NonNull String name) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException when the name cannot be resolved, and it
        // also initializes the class, so its static blocks run here.
        this.mClz = Class.forName(name);
    }

    public Clzz(@NonNull Class clz) {
        this.mClz = clz;
    }

    public Object getFieldOnObject(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142476")) {
            return ipChange.ipc$dispatch("142476", new Object[]{this, object, fieldName});
        }
        // Pass null as object to read a static field; for an instance field the object must be an
        // instance of the wrapped class.
        Field field = this.mClz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public void setFieldOnObject(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142520")) {
            ipChange.ipc$dispatch("142520", new Object[]{this, object, fieldName, value});
            return;
        }
        Field field = this.mClz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // A value of the wrong type makes Field.set throw IllegalArgumentException.
        field.set(object, value);
    }

    public Object invokeMethodOnObject(String methodName, Class<?>[] parameterTypes, Object caller, Object[] parameters) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142492")) {
            return ipChange.ipc$dispatch("142492", new Object[]{this, methodName, parameterTypes, caller, parameters});
        }
        // parameterTypes must match the declared signature exactly, so Integer.class will not find
        // a method taking int.
        Method method = this.mClz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        // A null caller works only for static methods, and an exception thrown by the target
        // method arrives wrapped in InvocationTargetException.
        return method.invoke(caller, parameters);
    }

    public Object[] newClzArray(int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142502")) {
            return (Object[]) ipChange.ipc$dispatch("142502", new Object[]{this, Integer.valueOf(length)});
        } else {
            // The cast fails when the wrapped class is primitive, since int.class yields an int[]
            // that is not an Object[]; a negative length throws NegativeArraySizeException.
            return (Object[]) Array.newInstance(this.mClz, length);
        }
    }
}
