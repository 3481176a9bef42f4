package me.ele.paganini.utils;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class BootTimeUtils {
    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native long a(Context context);

    /**
     * This overload takes a boot time that the caller cached earlier, as a long.
     */
    public static native boolean a(Context context, long bootTimeCached);
}
