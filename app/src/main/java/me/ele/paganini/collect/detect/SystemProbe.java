/*
 * Exposes one native static method that takes a Context and returns a long, and its static block
 * loads the library first.
 */
package me.ele.paganini.collect.detect;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class SystemProbe {
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native long a(Context context);
}
