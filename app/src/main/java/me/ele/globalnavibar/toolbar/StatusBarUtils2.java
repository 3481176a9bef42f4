/*
 * Controls the status bar on a Window: its icon shade, its color and whether content draws beneath
 * it. setLightStatusBar first tries the MIUI extra window flag through reflection, then on API 23
 * and up sets or clears the standard light-status-bar flag on the decor view.
 * setLightStatusBarCompat adds a bar color on older releases. The flag helpers read the decor
 * view's current visibility and change only the requested bits.
 */
package me.ele.globalnavibar.toolbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class StatusBarUtils2 {

    private transient static IpChange $ipChange;

    public static void setLightStatusBar(@NonNull Window window, boolean dark) {
        if (AndroidInstantRuntime.support($ipChange, "98604")) {
            $ipChange.ipc$dispatch("98604", new Object[]{window, dark});
            return;
        }
        // The MIUI attempt runs on every API level and its result is ignored, so both mechanisms
        // can apply on one device.
        setMiuiDarkMode(window, dark);
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void setLightStatusBarCompat(@NonNull Window window, boolean dark) {
        if (AndroidInstantRuntime.support($ipChange, "98607")) {
            $ipChange.ipc$dispatch("98607", new Object[]{window, dark});
            return;
        }
        setLightStatusBar(window, dark);
        // Below API 23, dark icons come only from the MIUI flag, so a fixed bar color is set; in
        // every other case the bar is made transparent.
        if (dark && Build.VERSION.SDK_INT < 23) {
            setStatusBarColor(window, 0x44000000);
        } else {
            setStatusBarColor(window, android.graphics.Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(@NonNull Window window, @ColorInt int color) {
        if (AndroidInstantRuntime.support($ipChange, "98611")) {
            $ipChange.ipc$dispatch("98611", new Object[]{window, color});
            return;
        }
        // Window.setStatusBarColor exists from API 21, so older releases are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarOverlay(@NonNull Window window) {
        if (AndroidInstantRuntime.support($ipChange, "98601")) {
            $ipChange.ipc$dispatch("98601", new Object[]{window});
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private static void addSystemUiFlags(Window window, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "98600")) {
            $ipChange.ipc$dispatch("98600", new Object[]{window, flags});
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) return;
        // Existing flags are OR-ed in so other visibility bits survive.
        flags |= decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(flags);
    }

    private static void clearSystemUiFlags(Window window, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "98602")) {
            $ipChange.ipc$dispatch("98602", new Object[]{window, flags});
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) return;
        int vis = decorView.getSystemUiVisibility();
        // XOR clears the bits here because the check confirms they are set, and setLightStatusBar
        // passes a single-bit mask. Nothing is written when the bit is already off.
        if ((vis & flags) > 0) {
            vis ^= flags;
            decorView.setSystemUiVisibility(vis);
        }
    }

    private static boolean setMiuiDarkMode(Window window, boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "98609")) {
            return ((Boolean) $ipChange.ipc$dispatch("98609", new Object[]{window, enable})).booleanValue();
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            // Where these MIUI classes or methods are absent, reflection throws, the exception is
            // swallowed and false is returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // Both branches pass the flag as the second argument; the first argument is the flag
            // itself to set it, or 0 to clear it.
            if (enable) {
                PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

    private StatusBarUtils2() {
    }
}
