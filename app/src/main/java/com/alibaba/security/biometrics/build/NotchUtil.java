/*
 * Collects helpers for adapting a window to a display cutout: reading the cutout's size from
 * framework dimension resources, checking a system property and a global setting, and asking the
 * window to extend drawing into the cutout. The lookups fall back to 0 or false when the device
 * lacks the resource, property or method.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class NotchUtil {
    private static transient IpChange $ipChange;
    public static final int FLAG_NOTCH_IMMERSIVE = 256;
    public static final int FLAG_NOTCH_PORTRAIT = 512;
    public static final int FLAG_NOTCH_LANDSCAPE = 1024;

    public static int getNotchHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171996")) {
            return ((Integer) ipChange.ipc$dispatch("171996", new Object[]{context})).intValue();
        }
        int i = 0;
        // getIdentifier returns 0 when the android package has no such dimen, so the height stays
        // 0 on devices that do not define it; a found value is in pixels.
        int identifier = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (identifier > 0) {
            i = context.getResources().getDimensionPixelSize(identifier);
        }
        return i;
    }

    public static int getNotchWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172011")) {
            return ((Integer) ipChange.ipc$dispatch("172011", new Object[]{context})).intValue();
        }
        int i = 0;
        // This is the same lookup as the height but for the notch_width dimen; a result of 0 means
        // the resource is absent.
        int identifier = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (identifier > 0) {
            i = context.getResources().getDimensionPixelSize(identifier);
        }
        return i;
    }

    public static boolean isMiuiNotch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172025")) {
            return ((Boolean) ipChange.ipc$dispatch("172025", new Object[]{context})).booleanValue();
        } else {
            int result = 0;
            try {
                try {
                    // SystemProperties is hidden from the SDK, so getInt is reached by reflection;
                    // ro.miui.notch is read with a default of 0.
                    Class<?> c = context.getClassLoader().loadClass("android.os.SystemProperties");
                    result = ((Integer) PrivacyApi.invoke(c.getMethod("getInt", (Class[]) new Class[]{String.class, Integer.TYPE}), c, "ro.miui.notch", 0)).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable th) {
            }
            // Only the value 1 counts as a notch; a failed lookup leaves result at 0 and yields
            // false.
            if (result == 1) {
                return true;
            }
            return false;
        }
    }

    public static boolean isForceBlackEnabled(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171984")) {
            return ((Boolean) ipChange.ipc$dispatch("171984", new Object[]{context})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 17 || Settings.Global.getInt(context.getContentResolver(), "force_black", 0) != 1) {
            return false;
        } else {
            return true;
        }
    }

    public static void addExtraNotchFlags(Window window) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171944")) {
            ipChange.ipc$dispatch("171944", new Object[]{window});
        } else {
            // 256 | 512 equals FLAG_NOTCH_IMMERSIVE | FLAG_NOTCH_PORTRAIT, that is 768;
            // FLAG_NOTCH_LANDSCAPE is not included.
            int flags = 256 | 512;
            try {
                // addExtraFlags is not part of the SDK Window class, so it is found by reflection;
                // if the method is absent, the exception is swallowed and the window is left
                // unchanged.
                PrivacyApi.invoke(Window.class.getMethod("addExtraFlags", new Class[]{Integer.TYPE}), window, Integer.valueOf(flags));
            } catch (Exception e) {
            }
        }
    }
}
