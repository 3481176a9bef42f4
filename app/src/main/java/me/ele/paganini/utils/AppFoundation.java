/*
 * Gives other code the application Context and the app UUID, both found by reflection, with the
 * remaining methods implemented natively in the library loaded by the static initializer.
 * getContext keeps the first Context it finds in a static field and returns it on later calls,
 * while getAppUuid repeats its lookup on every call. Neither method throws: each failure is passed
 * to ExceptionReporter and a fallback value is returned.
 */
package me.ele.paganini.utils;

import android.app.Activity;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class AppFoundation {
    private static Context appContext;

    private static String cachedUuid;

    private static String cachedName;

    private static int uidCache = Integer.MIN_VALUE;

    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Method ca = at.getMethod("currentApplication");
            // currentApplication is a static method, so the receiver passed is null; the result is
            // stored before it is returned.
            appContext = (Context) PrivacyApi.invoke(ca, null, null);
            return appContext;
        } catch (Exception ex) {
            // appContext stays null on this path, so the next call tries the lookup again.
            ExceptionReporter.a("FOUNDATION_GET_CONTEXT_FAILED", ex, null);
            return null;
        }
    }

    public static native Activity b();

    public static String getAppUuid() {
        String uuid = "";
        try {
            Class<?> foundationCls = Class.forName("me.ele.foundation.Device");
            if (foundationCls != null) {
                Method method = foundationCls.getDeclaredMethod("getAppUUID");
                if (method != null) {
                    Object result = PrivacyApi.invoke(method, foundationCls);
                    if (result != null) {
                        uuid = (String)result;
                    } else {
                        throw new Exception("method getAppUUID return null");
                    }
                } else {
                    throw new Exception("method getAppUUID not found");
                }
            } else {
                throw new Exception("class me.ele.foundation.Device not found");
            }
        } catch (Exception e) {
            // Any failure in the lookup lands here, leaving the empty string as the result.
            ExceptionReporter.a("RUNTIME_FOUNDATION_GET_getAppUUID_FAILED", e, null);
        }
        return uuid;
    }

    public static native String d();

    public static native int e();

    public static native String f();
}
