/*
 * Groups native int-returning functions keyed by a string, each with an optional value argument,
 * behind a library loaded in the static initializer; log() is implemented in Java and writes at
 * debug level.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class NativeCodeUtils {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native int a(String key);

    public static native int a(String key, String value);

    public static native int b(String key);

    public static native int b(String key, String value);

    public static native int c(String key);

    public static native int c(String key, String value);

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

}
