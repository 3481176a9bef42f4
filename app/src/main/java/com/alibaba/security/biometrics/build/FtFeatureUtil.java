/*
 * Asks the platform, by reflection, whether the device reports a given feature flag, so callers
 * can check it without linking against a class that may not exist.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class FtFeatureUtil {
    private static transient IpChange $ipChange;
    public static final int FEATURE_FLAG_SUPPORT = 32;
    public static final int FEATURE_FLAG_DISPLAY = 8;

    public static boolean isFtFeatureSupported(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172403")) {
            return ((Boolean) ipChange.ipc$dispatch("172403", new Object[]{context})).booleanValue();
        }
        try {
            // android.util.FtFeature is loaded by name because it is absent from the SDK; a
            // missing class or method lands in the catch.
            Class<?> ftFeatureClass = context.getClassLoader().loadClass("android.util.FtFeature");
            // The static isFeatureSupport is called with FEATURE_FLAG_SUPPORT, 32; any Throwable,
            // including unboxing a null result, makes the method return false.
            return ((Boolean) PrivacyApi.invoke(ftFeatureClass.getMethod("isFeatureSupport", (Class[]) new Class[]{Integer.TYPE}), ftFeatureClass, Integer.valueOf(32))).booleanValue();
        } catch (Throwable e) {
            return false;
        }
    }
}
