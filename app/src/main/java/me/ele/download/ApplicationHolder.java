/*
 * Lazily obtains the application Context by reflectively calling
 * ActivityThread.currentApplication, caching it in a static field so later calls skip reflection.
 */
package me.ele.download;

import android.content.Context;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class ApplicationHolder {

    private static Context context;

    private ApplicationHolder() {
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            context = (Context) PrivacyApi.invoke(currentApplication, null, (Object[]) null);
            return context;
        } catch (Exception e) {
        }
        // Any reflection failure ends here with null; since nothing is cached, the next call tries
        // again.
        return null;
    }
}
