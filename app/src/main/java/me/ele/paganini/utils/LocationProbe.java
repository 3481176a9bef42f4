/*
 * Static native probes that take a Context, plus three package-visible fields that start null;
 * every call first needs the class initializer to have loaded the native library.
 */
package me.ele.paganini.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.List;

/**
 * 定位相关工具类
 */
public class LocationProbe {

    /**
     * The MissingPermission suppression only silences lint and grants nothing at runtime, so any
     * permission these calls rely on must already be held when they run.
     */
    @SuppressLint("MissingPermission")
    public static native String a(Context context);

    @SuppressLint("MissingPermission")
    public static native String b(Context context);

    @SuppressLint("MissingPermission")
    public static native String c(Context context);

    public static native CellLocation d(Context context);

    public static native List<CellInfo> e(Context context);

    public static native boolean f(Context context);

    public static native Location g(Context context);

    public static native List<ScanResult> h(Context context);

    /**
     * The private probes i through q can only be reached from inside this class, including its
     * native code.
     */
    private static native boolean i(Context context);

    private static native boolean j(Context context);

    private static native boolean k(Context context);

    private static native boolean l(Context context);

    private static native boolean m(Context context);

    private static native boolean n(Context context);

    private static native boolean o(Context context);

    private static native boolean p(Context context);

    private static native boolean q(Context context);

    /**
     * These fields are package-private and not final, so any class in this package can overwrite
     * them.
     */
    static String cellKey = null;

    static String wifiKey = null;

    static WifiManager wifiManager = null;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
