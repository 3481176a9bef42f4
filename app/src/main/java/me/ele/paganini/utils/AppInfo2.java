/*
 * Exposes the app's package name, version code, version name, Context and process name through
 * static native getters backed by private static fields.
 */
package me.ele.paganini.utils;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppInfo2 {
    static {
        ReportUtil.addClassCallTime(-1400629854);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfo2.class);
    }

    /**
     * Starts at Integer.MIN_VALUE rather than 0, so an unset value stands apart from any
     * non-negative version code.
     */
    private static int versionCode = Integer.MIN_VALUE;
    private static String versionName;
    private static String packageName;
    private static Context context;

    public static native String getPackageName();

    public static native int getVersionCode();

    public static native String getVersionName();

    public static native Context getContext();

    public static native String getProcessName();
}
