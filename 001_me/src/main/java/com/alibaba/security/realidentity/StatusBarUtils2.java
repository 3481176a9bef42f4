/*
 * Colors the status bar and switches its icons to the dark style on API 19 and later.
 * setStatusBarColorCompat first tries the vendor dark-icon switches through reflection and colors
 * the bar only when one of them succeeds. On API 23 and later it also sets window flags, a
 * transparent background and the color, and makes the content root fit system windows. The vendor
 * helpers report success as a boolean and swallow any exception.
 */
package com.alibaba.security.realidentity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import p.r.o.x.y.PrivacyApi;

public class StatusBarUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Chooses the helper by SDK level: 21 and later use StatusBarLollipop, 19 and 20 use
     * StatusBarKitkat, and older versions change nothing.
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88326")) {
            ipChange.ipc$dispatch("88326", new Object[]{activity, Integer.valueOf(color)});
        } else if (Build.VERSION.SDK_INT >= 21) {
            StatusBarLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarKitkat.setStatusBarColor(activity, color);
        }
    }

    public static void setStatusBarColorCompat(Activity activity, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88362")) {
            ipChange.ipc$dispatch("88362", new Object[]{activity, Integer.valueOf(color)});
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Because of the short-circuit or, the Meizu switch is tried only when the MIUI one
            // fails. If neither succeeds, no color is set in this block.
            if (setMiuiStatusBarDarkIcon(activity, true) || setMeizuStatusBarDarkIcon(activity, true)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setStatusBarColor(color);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    setStatusBarColor2(activity, color);
                }
            }
            // Runs on API 23 and later whether or not a vendor switch succeeded, so the color may
            // be set twice there.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                activity.getWindow().setStatusBarColor(color);
                // If the content view has no child yet, the fits-system-windows and insets steps
                // are skipped.
                View rootView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
                if (rootView != null) {
                    rootView.setFitsSystemWindows(true);
                    ViewCompat.requestApplyInsets(rootView);
                }
            }
        }
    }

    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88334")) {
            return ((Boolean) ipChange.ipc$dispatch("88334", new Object[]{activity, Boolean.valueOf(dark)})).booleanValue();
        }
        try {
            // Reads the flag bit from a static field and the current flags from the window's
            // layout params, sets or clears that bit, then writes the params back. Example: flags
            // 1 and bit 4 give 5 when dark and 1 when not. If either field is absent, an exception
            // is thrown and false is returned.
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            declaredField.setAccessible(true);
            declaredField2.setAccessible(true);
            int i = declaredField.getInt(null);
            int i2 = declaredField2.getInt(attributes);
            if (dark) {
                i2 |= i;
            } else {
                i2 &= ~i;
            }
            declaredField2.setInt(attributes, i2);
            activity.getWindow().setAttributes(attributes);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88372")) {
            return ((Boolean) ipChange.ipc$dispatch("88372", new Object[]{activity, Boolean.valueOf(dark)})).booleanValue();
        }
        try {
            // If this class cannot be loaded, false is returned before the window is touched. Once
            // it loads, the window flag changes below happen before the field lookup and stay in
            // place even if a later step fails.
            Class<?> cls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = activity.getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(8192);
            Class<?> cls2 = activity.getWindow().getClass();
            int i = cls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls);
            // setExtraFlags receives the flag as the mask and either the flag or 0 as the value,
            // so only that one bit is set or cleared.
            PrivacyApi.invoke(cls2.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE), activity.getWindow(), Integer.valueOf(dark ? i : 0), Integer.valueOf(i));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }
}
