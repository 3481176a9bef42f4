/*
 * Resolves and caches facts about the running app: its Context, label, package name, version name
 * and code, and manifest metadata. Every getter goes through getApplicationContext, which returns
 * the Context stored by setApplicationContext or else asks ActivityThread.currentApplication by
 * reflection. Each lookup caches only a successful result in a static field, so a failure returns
 * a default ("", "0.0.0" or -1) and is retried on the next call. Metadata is read afresh each time
 * and never cached.
 */
package me.ele.foundation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class Application {
    /**
     * Dispatch hook checked at the top of every method; when AndroidInstantRuntime.support accepts
     * the method's key, the dispatched result is returned and the body is skipped.
     */
    private static transient IpChange $ipChange;
    private static Context CONTEXT;
    private static String appName;
    private static String pkgName;
    /**
     * Integer.MIN_VALUE marks the version code as not yet read, kept apart from the -1 that
     * getVersionCode returns on failure.
     */
    private static int verCode = Integer.MIN_VALUE;
    private static String verName;

    private Application() {
    }

    /**
     * Replaces any stored Context; values already cached in appName, pkgName, verName and verCode
     * are not cleared, and passing null makes the next getApplicationContext try the reflective
     * lookup again.
     */
    public static void setApplicationContext(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "86272")) {
            $ipChange.ipc$dispatch("86272", new Object[]{context});
            return;
        }
        CONTEXT = context;
    }

    public static Context getApplicationContext() {
        if (AndroidInstantRuntime.support($ipChange, "86199")) {
            return (Context) $ipChange.ipc$dispatch("86199", new Object[0]);
        }
        if (CONTEXT != null) {
            return CONTEXT;
        }
        try {
            // currentApplication is static, so the receiver is null and no arguments are passed;
            // any exception is swallowed, leaving CONTEXT null so this call returns null and the
            // next call tries again.
            CONTEXT = (Context) PrivacyApi.invoke(Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]), null, (Object[]) null);
        } catch (Exception e) {
        }
        return CONTEXT;
    }

    public static String getAppName() {
        if (AndroidInstantRuntime.support($ipChange, "86160")) {
            return (String) $ipChange.ipc$dispatch("86160", new Object[0]);
        } else if (appName != null) {
            return appName;
        } else {
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return "";
            }
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 0);
                if (applicationInfo == null) {
                    return "";
                }
                // Only a non-null label is cached; a missing ApplicationInfo or label returns ""
                // without caching.
                String label = (String) packageManager.getApplicationLabel(applicationInfo);
                if (label == null) {
                    return "";
                }
                appName = label;
                return label;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static String getPackageName() {
        if (AndroidInstantRuntime.support($ipChange, "86244")) {
            return (String) $ipChange.ipc$dispatch("86244", new Object[0]);
        } else if (pkgName != null) {
            return pkgName;
        } else {
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return "";
            }
            String packageName = "";
            try {
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                // pkgName is set only when PackageInfo and its packageName are non-null;
                // otherwise, and on NameNotFoundException, the empty string is returned and
                // nothing is cached.
                if (!(packageInfo == null || packageInfo.packageName == null)) {
                    packageName = packageInfo.packageName;
                    pkgName = packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            return packageName;
        }
    }

    public static String getVersionName() {
        if (AndroidInstantRuntime.support($ipChange, "86262")) {
            return (String) $ipChange.ipc$dispatch("86262", new Object[0]);
        } else if (verName != null) {
            return verName;
        } else {
            Context applicationContext = getApplicationContext();
            // Default returned whenever the context, PackageInfo or its versionName is missing or
            // the package lookup fails; only a real version name is cached.
            String versionName = "0.0.0";
            if (applicationContext == null) {
                return versionName;
            }
            try {
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                if (packageInfo == null || packageInfo.versionName == null) {
                    return versionName;
                }
                versionName = packageInfo.versionName;
                verName = versionName;
                return versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return versionName;
            }
        }
    }

    public static int getVersionCode() {
        if (AndroidInstantRuntime.support($ipChange, "86253")) {
            return ((Integer) $ipChange.ipc$dispatch("86253", new Object[0])).intValue();
        } else if (verCode != Integer.MIN_VALUE) {
            return verCode;
        } else {
            Context applicationContext = getApplicationContext();
            int versionCode = -1;
            if (applicationContext == null) {
                return -1;
            }
            PackageManager packageManager = applicationContext.getPackageManager();
            try {
                // Any Exception here, including a null PackageInfo, leaves versionCode at -1, and
                // verCode keeps its MIN_VALUE marker so the read is retried.
                versionCode = packageManager.getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
                verCode = versionCode;
                return versionCode;
            } catch (Exception e) {
                return versionCode;
            }
        }
    }

    public static Bundle getMetaData() {
        if (AndroidInstantRuntime.support($ipChange, "86234")) {
            return (Bundle) $ipChange.ipc$dispatch("86234", new Object[0]);
        }
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            PackageManager packageManager = applicationContext.getPackageManager();
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which asks for the manifest meta-data;
                // the metaData field is returned as PackageManager filled it, not replaced by
                // Bundle.EMPTY.
                return packageManager.getApplicationInfo(applicationContext.getPackageName(), 128).metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Bundle.EMPTY is the shared immutable empty bundle, returned when there is no context or
        // the package is not found.
        return Bundle.EMPTY;
    }
}
