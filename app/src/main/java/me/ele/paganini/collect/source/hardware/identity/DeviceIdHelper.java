/*
 * Static helper for a device identifier. The public a(Context) and both private methods are
 * native, loaded by the static block, and the class keeps no state.
 */
package me.ele.paganini.collect.source.hardware.identity;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class DeviceIdHelper {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private native static String a();

    public native static String a(Context context);

    private native static String b(Context context);
}
