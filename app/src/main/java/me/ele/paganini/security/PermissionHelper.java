/*
 * Checks runtime permissions and finds the application Context, reaching ContextCompat and
 * ActivityThread by name through reflection and calling them via PrivacyApi.invoke. Failures are
 * reported through ExceptionReporter instead of being thrown, so callers get a denied status or
 * null.
 */
package me.ele.paganini.security;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import me.ele.paganini.utils.ExceptionReporter;

import p.r.o.x.y.PrivacyApi;

public class PermissionHelper {
    private static Context appContext;

    public static int checkPermission(final Context context, final String permission) {
        // Starts as PERMISSION_DENIED, so a missing class, a missing method, or a null or
        // non-Integer result leaves the caller with a denial.
        int result = PackageManager.PERMISSION_DENIED;
        // look up ContextCompat by reflection

        Class<?> contextCompatCls = null;
        try {
            contextCompatCls = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception ignored) {
        }

        if (contextCompatCls == null) {
            try {
                contextCompatCls = Class.forName("androidx.appcompat.content.ContextCompat");
            } catch (Exception ignored) {
            }
        }

        if (contextCompatCls == null) {
            try {
                contextCompatCls = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception ignored) {
            }
        }

        // Every failure path, including a ClassCastException from the Integer cast, lands in the
        // catch below and is reported under one tag.
        try {
            if (contextCompatCls != null) {
                final Method checkMethod = contextCompatCls.getMethod("checkSelfPermission", Context.class, String.class);
                if (checkMethod != null) {
                    Object returnObject = PrivacyApi.invoke(checkMethod, contextCompatCls, context, permission);
                    if (returnObject == null) {
                        throw new Exception("method checkSelfPermission return null");
                    }
                    result = (Integer) returnObject;
                } else {
                    throw new Exception("support library not found method checkSelfPermission");
                }
            } else {
                throw new Exception("support library not found class ContextCompat");
            }
        } catch (Exception ex) {

            ExceptionReporter.report("RUNTIME_SUPPORT_LIB_CALL_FAILED", ex, null);
        }

        return result;
    }

    public static Context getAppContext() {
        // After the first successful lookup the cached context is returned. A failed lookup stores
        // nothing, so the next call tries reflection again.
        if (appContext != null) {
            return appContext;
        }

        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThread.getMethod("currentApplication");
            // currentApplication is static, so no receiver object is passed.
            appContext = (Context) PrivacyApi.invoke(currentApplicationMethod, null, null);
            return appContext;
        } catch (Exception ignored) {
        }
        return null;
    }
}
