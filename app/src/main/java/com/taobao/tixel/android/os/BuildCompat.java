/*
 * Static checks of the running Android SDK level for API-dependent code paths; above P means Q or
 * newer.
 */
package com.taobao.tixel.android.os;

import android.os.Build;

public class BuildCompat {

    public static boolean hasFloatKeyframeInterval() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }


    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }
}
