/*
 * Reads fields and calls methods declared on a given class by reflection, calling
 * setAccessible(true) so non-public members are reachable. Each of the four static helpers first
 * offers the call to an IpChange dispatch. Otherwise it looks the member up by invoking Class's
 * own getDeclaredMethod or getDeclaredField reflectively through PrivacyApi.invoke, then uses the
 * result. Any failure is printed and rethrown inside a RuntimeException, so callers only ever see
 * unchecked exceptions.
 */
package com.taobao.metrickit.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class HiddenApiUtils {
    /**
     * Shared by all four helpers; each one checks it with its own key before doing any reflective
     * work.
     */
    private static transient IpChange $ipChange;

    public static Object invokeStaticMethod(@NonNull Class<?> cls, @NonNull String methodName,
                                           @NonNull Class<?>[] parameterTypes, @NonNull Object[] args) throws RuntimeException {
        IpChange change = $ipChange;
        // When support accepts the current IpChange for this key, the whole call goes to
        // ipc$dispatch with the arguments in order, and the reflective path is skipped.
        if (AndroidInstantRuntime.support(change, "111604")) {
            return change.ipc$dispatch("111604", new Object[]{cls, methodName, parameterTypes, args});
        }

        try {
            // getDeclaredMethod finds only methods declared on cls itself, not inherited ones, and
            // parameterTypes must match the declared signature exactly.
            Method getDeclaredMethod = (Method)PrivacyApi.invoke(Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class), cls, methodName, parameterTypes);
            getDeclaredMethod.setAccessible(true);
            return PrivacyApi.invoke(getDeclaredMethod, null, args);
        } catch (Throwable th) {
            th.printStackTrace();
            throw new RuntimeException(th);
        }
    }

    public static Object invokeMethod(@NonNull Class<?> cls, @NonNull String methodName, @NonNull Object inner,
                                      @NonNull Class<?>[] parameterTypes, @NonNull Object[] args) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111537")) {
            return change.ipc$dispatch("111537", new Object[]{cls, methodName, inner, parameterTypes, args});
        }

        try {
            Method getDeclaredMethod = (Method)PrivacyApi.invoke(Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class), cls, methodName, parameterTypes);
            getDeclaredMethod.setAccessible(true);
            // inner is the receiver, so it must be an instance of cls.
            return PrivacyApi.invoke(getDeclaredMethod, inner, args);
        } catch (Throwable th) {
            th.printStackTrace();
            throw new RuntimeException(th);
        }
    }

    public static Object getFieldObject(@NonNull Class<?> cls, Object inner, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111478")) {
            return change.ipc$dispatch("111478", new Object[]{cls, inner, name});
        }

        try {
            Field getDeclaredField = (Field)PrivacyApi.invoke(Class.class.getDeclaredMethod("getDeclaredField", String.class), cls, name);
            getDeclaredField.setAccessible(true);
            // Field.get returns primitive values boxed. A null inner on an instance field throws
            // NullPointerException, which is then wrapped below.
            return getDeclaredField.get(inner);
        } catch (Throwable th) {
            th.printStackTrace();
            throw new RuntimeException(th);
        }
    }

    public static Object getStaticFieldObject(@NonNull Class<?> cls, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111512")) {
            return change.ipc$dispatch("111512", new Object[]{cls, name});
        }

        try {
            Field getDeclaredField = (Field)PrivacyApi.invoke(Class.class.getDeclaredMethod("getDeclaredField", String.class), cls, name);
            getDeclaredField.setAccessible(true);
            // The receiver is null, so name must refer to a static field.
            return getDeclaredField.get(null);
        } catch (Throwable th) {
            th.printStackTrace();
            throw new RuntimeException(th);
        }
    }
}
