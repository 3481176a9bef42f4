/*
 * Loads the security library statically and exposes one native method taking a base path; enabled
 * and libraryTag are plain Java statics.
 */
package me.ele.paganini.core;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

/**
 * 原生入口类，实现位于安全库中。
 */
public class NativeLoader {

    public static boolean enabled = true;
    private static String libraryTag = "Paganini";

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native void a(String basePath);
}
