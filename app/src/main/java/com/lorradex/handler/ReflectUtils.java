/*
 * Looks up classes and public methods by name, returning null instead of throwing when a name is
 * missing or cannot be found. loadClass tries the thread's context class loader (or this class's
 * loader when that is null), then this class's loader, then the one-argument Class.forName.
 * findMethod resolves its class through loadClass.
 */
package com.lorradex.handler;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.lang.reflect.Method;

@VersionInfo(version = {0, 1, 660, 754})
public final class ReflectUtils {
    private static transient IpChange $ipChange;

    public static Method findMethod(String clsName, String methodName, Class<?>... params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200495")) {
            return (Method) ipChange.ipc$dispatch("200495", new Object[]{clsName, methodName, params});
        }
        // Null or empty names return null before any class loading.
        if (TextUtils.isEmpty(clsName) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> cls = loadClass(clsName);
            if (cls != null) {
                // getMethod finds only public methods, including inherited ones, whose parameter
                // types equal params exactly; passing no params looks up a no-argument method.
                return cls.getMethod(methodName, params);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static Class<?> loadClass(String fqn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200503")) {
            return (Class) ipChange.ipc$dispatch("200503", new Object[]{fqn});
        }
        try {
            // Passing true runs the class's static initializers on load; only
            // ClassNotFoundException moves on to the next loader.
            return Class.forName(fqn, true, defaultClassLoader());
        } catch (ClassNotFoundException e) {
            try {
                return Class.forName(fqn, true, ReflectUtils.class.getClassLoader());
            } catch (ClassNotFoundException retryError) {
                try {
                    return Class.forName(fqn);
                } catch (ClassNotFoundException lastError) {
                    return null;
                }
            }
        }
    }

    private static ClassLoader defaultClassLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200524")) {
            return (ClassLoader) ipChange.ipc$dispatch("200524", new Object[0]);
        }
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        return classLoader != null ? classLoader : ReflectUtils.class.getClassLoader();
    }
}
