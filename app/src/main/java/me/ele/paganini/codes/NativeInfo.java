/*
 * Exposes two static native getters, one string and one int, usable once the static block has
 * loaded the library.
 */
package me.ele.paganini.codes;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

/**
 * native 端暴露的信息入口
 */
public class NativeInfo {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native String a();

    public static native int b();
}
