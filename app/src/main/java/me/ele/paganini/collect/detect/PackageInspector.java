/*
 * Exposes package and install queries as static native methods, backed by private native helpers
 * for labels, icons, drawable conversion and package validity. Two public queries take a Context
 * and the rest take no argument.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class PackageInspector {

    private static Context appContext;
    private static int cachedVersion;
    private static String channel = "default";

    static {
        // This block runs on first static access, including the first call to any public query, so
        // the library is loaded before any native method here executes.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private static native String getAppLabel(ApplicationInfo appInfo);
    private static native Bitmap loadIcon(ApplicationInfo appInfo);
    private static native Bitmap drawableToBitmap(Drawable drawable);
    private static native boolean isValidPackage(PackageInfo packageInfo);

    public static native boolean isInstalled(Context context);
    public static native boolean isSystemApp();
    public static native boolean isUpdated();
    public static native boolean isDebuggable();
    public static native String getChannel();
    public static native long getFirstInstallTime(Context context);
}
