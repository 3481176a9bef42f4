/*
 * Reports whether the package manager declares one particular system feature string, with a single
 * lookup and no caching.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OppoScreenUtil {
    private static transient IpChange $ipChange;

    public static boolean isOppoHeteromorphism(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172181")) {
            return ((Boolean) ipChange.ipc$dispatch("172181", new Object[]{context})).booleanValue();
        }
        // hasSystemFeature returns false when the feature is not declared, so this needs no
        // exception handling or fallback.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
