/*
 * Reads and toggles display-notch settings through a vendor notch API that is reached only by
 * reflection. Each method first gives the patch hook in $ipChange a chance to handle the call.
 * Otherwise it looks up the vendor class and calls it, falling back to a neutral result when the
 * class is missing or the call fails. getNotchStatus instead reads a secure system setting.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class NotchUtils {
    /**
     * When set and AndroidInstantRuntime.support accepts a method's id, that method passes its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Same value as the literal 65536 passed to the vendor addHwFlags and clearHwFlags calls
     * below.
     */
    public static final int FLAG_NOTCH_SUPPORT = 65536;
    public static final String NOTCH_STATUS_KEY = "display_notch_status";

    // Huawei notch flags are set through the vendor LayoutParamsEx class via reflection
    public static void addNotchFlag(Window window) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172394")) {
            ipChange.ipc$dispatch("172394", new Object[]{window});
        } else if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Class.forName throws on devices without the vendor class, and the catch turns the
            // call into a no-op there; the wrapper is built around the window's own LayoutParams
            // object.
            try {
                Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Object newInstance = cls.getConstructor(new Class[]{WindowManager.LayoutParams.class}).newInstance(new Object[]{attributes});
                PrivacyApi.invoke(cls.getMethod("addHwFlags", new Class[]{Integer.TYPE}), newInstance, 65536);
            } catch (Exception unused) {
            }
        }
    }

    public static void clearNotchFlag(Window window) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172425")) {
            ipChange.ipc$dispatch("172425", new Object[]{window});
        } else if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Object newInstance = cls.getConstructor(new Class[]{WindowManager.LayoutParams.class}).newInstance(new Object[]{attributes});
                // Uses the same mask as addNotchFlag, so this clears exactly the flag that method
                // adds.
                PrivacyApi.invoke(cls.getMethod("clearHwFlags", new Class[]{Integer.TYPE}), newInstance, 65536);
            } catch (Exception unused) {
            }
        }
    }

    public static int[] getNotchSize(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172414")) {
            return (int[]) ipChange.ipc$dispatch("172414", new Object[]{context});
        }
        // A zero width and height is returned whenever the vendor class or method cannot be
        // reached or throws.
        int[] iArr = {0, 0};
        try {
            Class<?> loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // getNotchSize is called as a static method, so the Class object itself is passed as
            // the receiver.
            return (int[]) PrivacyApi.invoke(loadClass.getMethod("getNotchSize", new Class[0]), loadClass, new Object[0]);
        } catch (Throwable unused) {
            return iArr;
        }
    }

    public static boolean hasNotch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172442")) {
            return ((Boolean) ipChange.ipc$dispatch("172442", new Object[]{context})).booleanValue();
        }
        try {
            Class<?> loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return ((Boolean) PrivacyApi.invoke(loadClass.getMethod("hasNotchInScreen", new Class[0]), loadClass, new Object[0])).booleanValue();
        } catch (Throwable unused) {
            // Any failure, including the vendor class being absent, is reported as no notch.
            return false;
        }
    }

    public static int getNotchStatus(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172406")) {
            return ((Integer) ipChange.ipc$dispatch("172406", new Object[]{context})).intValue();
        }
        // Returns 0 when the setting has never been written.
        return Settings.Secure.getInt(context.getContentResolver(), NOTCH_STATUS_KEY, 0);
    }
}
