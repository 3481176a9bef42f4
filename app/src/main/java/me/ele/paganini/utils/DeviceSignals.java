/*
 * Declares native accessors that take a Context and return device signals: a cell location, a
 * cell-info list, Wi-Fi scan results, a Location, strings and boolean checks. The Java class holds
 * only static fields that start as null (cachedA, cachedB and wifiManager) and the static
 * initializer that loads the native library. Callers must pass a usable Context.
 */
package me.ele.paganini.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.List;

public class DeviceSignals {
    static String cachedA = null, cachedB = null;

    static WifiManager wifiManager = null;

    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * SuppressLint only silences Android Lint's missing-permission check for this declaration and
     * grants no permission at run time.
     */
    @SuppressLint("MissingPermission")
    public static native String d(Context ctx);

    @SuppressLint("MissingPermission")
    public static native String g(Context ctx);

    @SuppressLint("MissingPermission")
    public static native String h(Context ctx);

    /**
     * The return types are Android framework telephony, Wi-Fi and location types, and the calls
     * into native code go through the library loaded above.
     */
    public static native CellLocation c(Context ctx);

    public static native List<CellInfo> b(Context ctx);

    public static native List<ScanResult> f(Context ctx);

    public static native Location e(Context ctx);

    private static native boolean i(Context ctx);

    private static native boolean j(Context ctx);

    public static native boolean a(Context ctx);

    private static native boolean k(Context ctx);

    private static native boolean l(Context ctx);

    private static native boolean m(Context ctx);

    private static native boolean n(Context mCtx);

    private static native boolean o(Context mCtx);

    private static native boolean p(Context mCtx);

    private static native boolean q(Context mCtx);
}
