/*
 * Reads Android system properties through android.os.SystemProperties, looked up by reflection.
 * The static initializer resolves the class and its getters and setter once into static fields;
 * getBooleanProperty uses only the boolean getter. Lookup and invocation failures are printed and
 * end in false rather than propagating to the caller.
 */
package com.uc.sandboxExport.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * SystemProperties<br/>
 *
 */
public final class SystemPropertiesHelper {
    private static transient IpChange $ipChange;

    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method getWithDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Method setMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // Lookups run in order inside one try, so the first missing method stops the rest: if
            // getInt is absent, getLong, getBoolean and set all stay null and getBooleanProperty
            // always returns false.
            getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            getIntMethod = systemPropertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            getLongMethod = systemPropertiesClass.getMethod("getLong", new Class[]{String.class, Long.TYPE});
            getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            setMethod = systemPropertiesClass.getMethod("set", new Class[]{String.class, String.class});
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean getBooleanProperty(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176693")) {
            return ((Boolean) ipChange.ipc$dispatch("176693", new Object[]{key})).booleanValue();
        }
        if (!(systemPropertiesClass == null || getBooleanMethod == null)) {
            try {
                // False is passed as the default, so an unset key yields false; any exception from
                // the call, including a failed cast of its result, is caught and also ends in
                // false.
                return ((Boolean) PrivacyApi.invoke(getBooleanMethod, null, new Object[]{key, Boolean.valueOf(false)})).booleanValue();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }
}
