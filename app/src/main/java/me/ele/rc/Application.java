/*
 * Returns the process's Application object as a Context. It is found once by reflection through
 * android.app.ActivityThread.currentApplication, then kept in a static field.
 */
package me.ele.rc;

import android.content.Context;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class Application {

    private Application() {
    }

    private static Context CONTEXT;

    public static Context getApplicationContext() {
        if (CONTEXT != null) {
            return CONTEXT;
        }

        try {
            Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
            Method methodCurrentApplication = clsActivityThread.getMethod("currentApplication");
            // A null result or any exception leaves the cache empty, so the next call tries the
            // lookup again; on failure the method returns null.
            CONTEXT = (Context) PrivacyApi.invoke(methodCurrentApplication, null, (Object[]) null);
            return CONTEXT;
        } catch (Exception e) {
        }

        return null;
    }

}
