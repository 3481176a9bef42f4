/*
 * Static helpers that read facts about the running app: the Application context (found by
 * reflection), version name and code, manifest meta-data, package name and label. Each helper gets
 * the context from getContext. Most of them return a fallback such as "0.0.0", -1, null or "" when
 * the context or the package lookup is unavailable.
 */
package me.ele.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class AppInfo2 {
    private static transient IpChange $ipChange;
    private static Context context;

    /**
     * The private constructor keeps the class static-only.
     */
    private AppInfo2() {
    }

    /**
     * ActivityThread.currentApplication is static, so PrivacyApi.invoke gets a null receiver and
     * no arguments. Any failure is printed and null is returned, so every caller must handle a
     * null context.
     */
    public static Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142552")) {
            return (Context) change.ipc$dispatch("142552", new Object[0]);
        }
        try {
            // Reads the running Application through the hidden ActivityThread API.
            return (Context) PrivacyApi.invoke(Class.forName("android.app.ActivityThread").getMethod("currentApplication"), null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "0.0.0" when there is no context or the package is not found. Flag 0 asks for no
     * extra package details.
     */
    public static String getVersionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142602")) {
            return (String) change.ipc$dispatch("142602", new Object[0]);
        }
        Context appContext = getContext();
        if (appContext != null) {
            try {
                return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0";
    }

    /**
     * -1 means the version code could not be read. Any exception from the lookup is printed and
     * swallowed.
     */
    public static int getVersionCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142592")) {
            return ((Integer) change.ipc$dispatch("142592", new Object[0])).intValue();
        }
        Context appContext = getContext();
        int i = -1;
        if (appContext != null) {
            PackageManager packageManager = appContext.getPackageManager();
            try {
                i = packageManager.getPackageInfo(appContext.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * 128 is PackageManager.GET_META_DATA; without it metaData would not be filled in. Returns
     * null when there is no context, the lookup fails, or the manifest declares no meta-data.
     */
    public static Bundle getMetaData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142576")) {
            return (Bundle) change.ipc$dispatch("142576", new Object[0]);
        }
        Context appContext = getContext();
        if (appContext == null) {
            return null;
        }
        PackageManager packageManager = appContext.getPackageManager();
        try {
            return packageManager.getApplicationInfo(appContext.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * getPackageName is called straight on getContext's result, so this helper needs the context
     * to be available.
     */
    public static String getPackageName2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142589")) {
            return (String) change.ipc$dispatch("142589", new Object[0]);
        }
        return getContext().getPackageName();
    }

    /** The label the manifest gives the application; "" when no context is available. */
    public static String getAppName() {
        Context appContext = getContext();
        if (appContext == null) {
            return "";
        }
        // loadLabel returns a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
    }
}
