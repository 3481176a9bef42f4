/*
 * Pairs three native static checks with a public static detected flag, and loads the backing
 * native library when the class initializes.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class RuntimeChecker {

    public static boolean detected;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private static native boolean a();

    public static native long a(Context context);

    private static native boolean b();
}
