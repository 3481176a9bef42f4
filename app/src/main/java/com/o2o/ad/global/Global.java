/*
 * Holds the process-wide Application and caches the package name and host version name read from
 * it. getApplication returns the instance given to setApplication. If none was set, it looks one
 * up through reflection on ActivityThread and keeps it. Both name getters fill their cache only
 * with a non-empty result, so a failed lookup is tried again on the next call.
 */
package com.o2o.ad.global;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class Global {

    private static String sPackageName;

    private static String sVersionName;

    /**
     * 获取包名.
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(sPackageName)) {
            // When no Application is found, the cache stays empty and null is returned.
            if (getApplication() != null) {
                sPackageName = getApplication().getPackageName();
            }
        }
        return sPackageName;
    }

    /**
     * 获取宿主VersionName.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(sVersionName)) {
            try {
                // If getApplication returns null, the resulting exception is caught below and null
                // is returned.
                PackageInfo pInfo = getApplication().getPackageManager().
                    getPackageInfo(getApplication().getPackageName(), 0);
                sVersionName = pInfo.versionName;
            } catch (Exception e) {
                Log.e("VersionInfo", "Exception", e);
            }
        }
        return sVersionName;
    }


    public static synchronized Application getApplication() {
        // A null from setApplication also leads to the reflective lookup.
        if (sApplication == null) {
            sApplication = getSystemApp();
        }
        return sApplication;
    }

    public static synchronized void setApplication(Application app) {
        sApplication = app;
    }

    private static Application getSystemApp() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            // Reads the ActivityThread field that holds the process's first Application.
            Field field = activityThreadClass.getDeclaredField("mInitialApplication");
            field.setAccessible(true);
            // The Method is passed with a null target, and the result is used as the
            // ActivityThread instance whose field is read.
            Object activityThread = PrivacyApi.invoke(method,
                    null);
            return (Application) field.get(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure gives null, and the next getApplication call tries again.
        return null;
    }

    private static Application sApplication;

}
