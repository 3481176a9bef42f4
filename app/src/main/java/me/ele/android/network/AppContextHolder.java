/*
 * Keeps a process-wide Context that is either set explicitly or looked up on first use through
 * ActivityThread.currentApplication by reflection.
 */
package me.ele.android.network;

import android.content.Context;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 全局唯一的 application context，未设置时通过 ActivityThread 反射获取
 */
public class AppContextHolder {
    private static Context context;

    private AppContextHolder() {}

    public static Context getContext() {
        if (context != null) {
            return context;
        }

        try {
            Class<?> ac = Class.forName("android.app.ActivityThread");
            Method getApplicationMethod = ac.getMethod("currentApplication");
            // Called statically with a null receiver; if reflection fails the field stays null and
            // the next call retries.
            context = (Context) PrivacyApi.invoke(getApplicationMethod, null, (Object[]) null);
        } catch (Exception e) {
            // 反射失败时返回 null
        }

        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
