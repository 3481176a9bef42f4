/*
 * Holds static configuration state: an extras map, plus token and version strings, which start as
 * null. Every accessor is native and is bound through the library loaded by the static
 * initializer.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.Map;

public class ConfigHolder {

    private static Map<String, Object> extras;

    /**
     * Stays null until something outside the Java code shown sets it.
     */
    private static String token = null;

    private static String version = null;

    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native String a();

    public static native void a(String channel);

    public static native String b();

    public static native Map<String, String> c();

    private static native String d();

    private static native String e();
}
