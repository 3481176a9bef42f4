/*
 * Declares static native device checks whose bodies live in the security library loaded by the
 * static initializer, next to three private static fields that the initializer sets. The library
 * load runs once, when the class is first initialized, so it is always attempted before any native
 * method here can run.
 */
package me.ele.paganini.core.collect.environment.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

/**
 * Device checks implemented in the native security library.
 */
public class NativeDeviceInfo {

    /**
     * Set to 0 in the static initializer; no Java code in this class changes it afterwards.
     */
    private static int appStorageSize;

    private static Context appContext;

    private static String defaultValue;

    static {
        // The load comes first so that the JVM can bind every native method of the class; calling
        // one without a successful load throws UnsatisfiedLinkError.
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
        appStorageSize = 0;
        appContext = null;
        defaultValue = "default";
    }

    /**
     * Several natives share a name and differ only by parameter types, so each is bound by its
     * full signature; the private ones can be called only from this class or its native code.
     */
    public static native boolean b();

    public static native boolean c();

    public static native long a(Context context);

    public static native boolean d();

    public static native boolean b(Context context);

    private static native boolean a(PackageInfo pi);

    private static native String a(ApplicationInfo ai);

    private static native Bitmap b(ApplicationInfo ai);

    private static native Bitmap a(Drawable drawable);

    public static native String a();

}
