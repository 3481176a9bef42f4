/*
 * Declares only static native methods, with no Java logic and no static initializer of its own, so
 * the code behind them must already be bound before any call, or the JVM throws
 * UnsatisfiedLinkError. JniBridge.hookNativeCheck checks SoLoad before it calls in and catches any
 * Throwable.
 */
package me.ele.quicksparrow.bridge;

import android.content.Context;

public class NativeCore {

    public static native String oO00O000oO00();

    public static native String oO00O000oO0();

    public static native int oO00Ooo0oO0();

    public static native String oO00Ooo0oOo();

    public static native int oO00Ooo0oOo0();

    public static native int oOoo0Ooo00p(boolean isAppDebug);

    public static native int oOoo0Ooo00x(String packageName);

    public static native int oOoo0Ooo0o(Context context, String appKey, String sidePacket, String sign, String appSecret, String utdid, String nick, String channel, long timeSpan, int isBackendRun);

    public static native String oO00Oop0oOo0(String raw, String salt);

    public static native int oOoo0Ooo00m(String encryptName);

    public static native byte[] oOoOoO0o00e(byte[] jsonTxt);

    public static native int oOoOoO0o00w();

    public static native int oOoOoO0o0b(String sid);

    public static native int oOoOoO0o0t(String sid);

    public static native String oOoOoO0o0v();

    public static native String oOoOoO0o0y(String token);

    public static native String oOoOoO0o00c();

    public static native String oOoOoO0o00r();


    public static native String oOoOoO0o00t(String token);

    /**
     * Receives a non-null string from JniBridge.hookNativeCheck, which maps null to empty, and
     * that caller returns the long result unchanged.
     */
    public static native long oO00Ohook0oO0(String hookCheckClz);


    public static native boolean oOoOoO0o0o(String clz, int type);

}
