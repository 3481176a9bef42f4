/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class. The static initializer looks up the class and its get, getInt, getLong, getBoolean and
 * set methods once. getBoolean then invokes the cached method and returns false whenever the
 * lookup or the call failed.
 */
package com.uc.sandboxExport.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * Helper to set/get system properties.
 */
public final class SystemPropertyHelper {
    private static transient IpChange $ipChange;
    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static Method getWithDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Method setMethod;

    /*
     * Try loading all methods.
     */
    static {
        ReportUtil.addClassCallTime(2027050507);
        // Lookups run in order inside one try, so if one throws, it and every method after it stay
        // null while the earlier ones are kept.
        getMethod = null;
        getWithDefaultMethod = null;
        getIntMethod = null;
        getLongMethod = null;
        getBooleanMethod = null;
        setMethod = null;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod =
                    systemPropertiesClass.getMethod("get", String.class, String.class);
            getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            getLongMethod =
                    systemPropertiesClass.getMethod("getLong", String.class, long.class);
            getBooleanMethod =
                    systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Get boolean system property by key.
     *
     * @param property key of property.
     * @return value of the property, or false if it can not be read.
     */
    public static boolean getBoolean(String property) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189980")) {
            return ((Boolean) change.ipc$dispatch("189980", new Object[]{property})).booleanValue();
        }
        // Both checks cover the case where the initializer could not load the class or this
        // method.
        if (systemPropertiesClass != null && getBooleanMethod != null) {
            try {
                // The default passed to SystemProperties.getBoolean is false, so a missing key
                // reads as false; a reflection error is printed and also yields false.
                return ((Boolean) getBooleanMethod.invoke(null, property, false)).booleanValue();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
