/*
 * Keeps the application Context in a static field and finds it lazily by reflection on
 * ActivityThread when it is unset; the class initializer runs a security loader call before any
 * method, including the native permission check, can be used.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 应用上下文管理
 */
public class ContextHolder {

    /**
     * Public and unsynchronized; once non-null it is returned unchanged, so a value assigned
     * directly takes priority over reflection.
     */
    public static Context appContext;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * 获取应用上下文
     * 通过反射获取 ActivityThread.currentApplication()
     * @return 应用上下文，获取失败时返回 null
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method getApplication = activityThread.getMethod("currentApplication");
            // The receiver is null because currentApplication is static; the call is routed
            // through PrivacyApi rather than Method.invoke.
            Object app = PrivacyApi.invoke(getApplication, null, null);
            appContext = (Context) app;
            return appContext;
        } catch (Exception e) {
            // The cache stays unset on failure, so a later call tries reflection again.
            return null;
        }
    }

    /**
     * 检查权限
     * @param context Android 上下文
     * @param permission 权限名
     */
    public static native int a(Context context, String permission);
}
