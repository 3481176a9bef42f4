/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The constructor
 * resolves the class and its get(String) method and records success in available. The typed
 * getters resolve getInt, getLong and getBoolean lazily through findMethod and cache them in
 * fields. Every read goes through invokeMethod, which turns a missing method or a thrown exception
 * into null; the typed getters then map null to 0, 0L or false. The local body of setString writes
 * nothing.
 */
package com.lorradex.settings;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.KeyValueStore;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 基于 SystemProperties 的属性存储实现
 */
@VersionInfo(versions = {0, 1, 1157, 57})
public class SystemPropertyStore implements KeyValueStore {
    private static transient IpChange $ipChange;

    // Null when loading the class or its get method failed; findMethod then returns null because
    // its lookup throws inside the try.
    public Class propertiesClass;
    public Method getMethod;
    public Method getIntMethod;
    public Method getLongMethod;
    public Method getBooleanMethod;

    // True only if both the class and get(String) were found in the constructor; nothing else in
    // this class changes it.
    public boolean available;

    public SystemPropertyStore() {
        try {
            // Any failure in this block, including a missing get(String), leaves available false
            // and the class reference null.
            ClassLoader classLoader = getClass().getClassLoader();
            propertiesClass = classLoader.loadClass("android.os.SystemProperties");
            getMethod = propertiesClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            available = true;
        } catch (Exception e) {
            propertiesClass = null;
            available = false;
        }
    }

    // Returns null instead of throwing, including when propertiesClass is null, so callers need
    // only a null check.
    private Method findMethod(String methodName, Class<?>... parameterTypes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228038")) {
            return (Method) change.ipc$dispatch("228038", new Object[]{this, methodName, parameterTypes});
        }
        try {
            Method method = propertiesClass.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T invokeMethod(Method method, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228039")) {
            return (T) change.ipc$dispatch("228039", new Object[]{this, method, key});
        }
        // A method that was never resolved yields null without calling PrivacyApi.
        if (method == null) {
            return null;
        }
        try {
            // Passes the method, the class and the key to PrivacyApi.invoke; any exception from it
            // becomes null.
            return (T) PrivacyApi.invoke(method, propertiesClass, key);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228040")) {
            return (Boolean) change.ipc$dispatch("228040", new Object[]{this});
        }
        return available;
    }

    @Override
    public String getString(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228041")) {
            return (String) change.ipc$dispatch("228041", new Object[]{this, key});
        }
        return invokeMethod(getMethod, key);
    }

    @Override
    public int getInt(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228036")) {
            return (Integer) change.ipc$dispatch("228036", new Object[]{this, key});
        }
        // A null cache is retried on every call, so a failed lookup is repeated rather than
        // remembered; getLong and getBoolean behave the same.
        if (getIntMethod == null) {
            getIntMethod = findMethod("getInt", String.class, int.class);
        }
        Integer result = invokeMethod(getIntMethod, key);
        // Null from a missing method or a failed call maps to 0, just as getLong maps it to 0L and
        // getBoolean to false.
        return result != null ? result : 0;
    }

    @Override
    public long getLong(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228037")) {
            return (Long) change.ipc$dispatch("228037", new Object[]{this, key});
        }
        if (getLongMethod == null) {
            getLongMethod = findMethod("getLong", String.class, long.class);
        }
        Long result = invokeMethod(getLongMethod, key);
        return result != null ? result : 0L;
    }

    @Override
    public boolean getBoolean(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228035")) {
            return (Boolean) change.ipc$dispatch("228035", new Object[]{this, key});
        }
        if (getBooleanMethod == null) {
            getBooleanMethod = findMethod("getBoolean", String.class, boolean.class);
        }
        Boolean result = invokeMethod(getBooleanMethod, key);
        return result != null ? result : false;
    }

    @Override
    public void setString(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228042")) {
            change.ipc$dispatch("228042", new Object[]{this, key, value});
        }
        // 空实现
    }
}
