package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.Paganini;

public class PermissionUtils2 {
    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Takes a Paganini.PermissionType; there is no Java-side logic, all work is native.
     */
    public static native void a(Paganini.PermissionType type);
}
