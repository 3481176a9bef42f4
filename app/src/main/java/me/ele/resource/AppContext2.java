/*
 * Obtains the application Context lazily by reflectively calling android.app.ActivityThread's
 * static currentApplication method, caching the result in a static field.
 */
package me.ele.resource;

import android.content.Context;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class AppContext2 {

    private AppContext2() {
    }

    private static Context sContext;

    /**
     * Get Application Context.
     *
     * @return Application
     */
    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }

        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            sContext = (Context) PrivacyApi.invoke(method, null, (Object[]) null);
            return sContext;
        } catch (Exception e) {
            // On any failure null is returned and nothing is cached, so the next call retries.
            return null;
        }
    }
}
