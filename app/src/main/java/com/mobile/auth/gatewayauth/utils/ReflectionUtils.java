package com.mobile.auth.gatewayauth.utils;

import android.app.Application;

/**
 * Reflection helpers of the gateway auth SDK.
 */
public class ReflectionUtils {

    /**
     * The running process's Application from ActivityThread, or null when it cannot be read.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
