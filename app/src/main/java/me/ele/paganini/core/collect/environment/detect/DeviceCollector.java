/*
 * Static-only class whose methods are all native and which keeps three static fields shared by
 * every caller.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class DeviceCollector {

    static {
        ReportUtil.addClassCallTime(-174195819);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceCollector.class);
    }

    /**
     * cacheVersion starts at 0 and appContext at null; no Java code here assigns either, so other
     * values can only come from the natives.
     */
    private static int cacheVersion = 0;
    private static Context appContext = null;
    /**
     * Static and non-final, so code inside the class can replace this string at runtime.
     */
    private static String defaultName = "default";

    private native static Bitmap b(ApplicationInfo info);

    private native static boolean a(PackageInfo pkg);

    public static native boolean b();

    public native static boolean b(Context context);

    public native static boolean c();

    public native static boolean d();

    public native static long a(Context context);

    private native static String a(ApplicationInfo info);

    public native static String a();

    private native static Bitmap a(Drawable drawable);
}
