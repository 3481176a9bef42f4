/*
 * Declares native reporting entry points. report is a public named wrapper that passes its
 * arguments unchanged to native a. The failedKeys and ignoredKeys sets start empty.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExceptionReporter {
    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Static initializers run in textual order, so the library above is loaded before these sets
     * are created.
     */
    private static Set<String> failedKeys = new HashSet<>();

    private static Set<String> ignoredKeys = new HashSet<>();

    public static native void a(String key, Exception e, Map<String, Object> data);

    public static void report(String key, Exception e, Map<String, Object> data) {
        // Forwarding here means report and a behave identically, including for null arguments.
        a(key, e, data);
    }

    public static native void b(String key, Exception e, Map<String, Object> data);
}
