/*
 * Static-only native interface, usable once the library is loaded by the static block; every
 * method is native, and overloads named a to f differ only by parameter lists. A literal null
 * passed to one-argument a is ambiguous between a(String) and a(int[]) and will not compile
 * without a cast, whereas b(null) resolves to b(String) because int can't be null.
 */
package me.ele.paganini.engine;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class NativeApi {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native int a(int mode, boolean allowLowBattery);

    public static native int a(
            Context context, String deviceId, String userId, String appKey, String channel, String config, String snapshot, String extra);

    public static native int a(String route, int hash, int token);

    public static native int a(String key, String value);

    public static native int a(String key1, String key2, String value);

    public static native int a(boolean enabled);

    public static native int a(int[] frames);

    public static native String a();

    /**
     * Returns boolean, unlike a(int, boolean), which returns int, so the overload chosen changes
     * the result type.
     */
    public static native boolean a(int type);

    public static native boolean a(String key);

    public static native int b(int code);

    public static native int b(String key);

    public static native int b(String key, String value);

    public static native String b();

    public static native int c();

    public static native String c(String key);

    public static native String c(String key, String defaultValue);

    public static native int d();

    public static native String d(String key);

    public static native String d(String key1, String key2);

    public static native int e();

    public static native int e(String route);

    public static native String f();
}
