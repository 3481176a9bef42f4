/*
 * Declares one native permission check that returns a boolean. The static block runs SLoad when
 * the class initializes, before a can be called.
 */
package me.ele.paganini.check;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class NativePermissionChecker {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }
    
    public native static boolean a(Context context, String permission);
}
