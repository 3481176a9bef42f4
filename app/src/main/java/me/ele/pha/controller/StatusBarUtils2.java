/*
 * Controls a Window's status bar: dark or light icons, bar colour and whether content lays out
 * behind the bar. setStatusBarDarkMode calls setDarkStatusIcon, then picks a colour from the dark
 * flag and API level. setDarkStatusIcon first tries the reflective setMiuiDarkMode, then on API
 * 23+ sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Flag changes are merged into the decor
 * view's existing systemUiVisibility rather than replacing it.
 */
package me.ele.pha.controller;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class StatusBarUtils2 {

    private StatusBarUtils2() {
    }

    public static void setDarkStatusIcon(@NonNull Window window, boolean dark) {
        // Runs on every call regardless of API level; where the reflected class is missing it
        // returns false silently.
        StatusBarUtils2.setMiuiDarkMode(window, dark);
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } // 23
    }

    public static void setStatusBarDarkMode(@NonNull final Window window, boolean dark) {
        setDarkStatusIcon(window, dark);
        // Below API 23 the icon flag is unavailable, so a translucent black (alpha 0x44) is drawn
        // behind the bar to keep light icons readable.
        if (dark && Build.VERSION.SDK_INT < 23) {
            setStatusBarColor(window, 0x44000000);
        } else {
            setStatusBarColor(window, Color.TRANSPARENT);
        }
    } // setStatusBarDarkMode

    public static void setStatusBarColor(@NonNull Window window, int color) {
        // No-op below API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
    }

    public static void enableImmersiveLayout(@NonNull Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets content draw under the status bar while keeping the layout stable when system
            // bars change.
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            addSystemUiFlags(window, flags);
        }
    } // enableImmersiveLayout

    private static void addSystemUiFlags(Window window, int flags) {
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // ORing keeps any flags already set on the decor view.
        int flags2 = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(flags | flags2);
    }

    private static void clearSystemUiFlags(Window window, int flags) {
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        int flags2 = decorView.getSystemUiVisibility();
        // XOR removes only the requested bits; the check first prevents XOR from turning them on
        // when they were not set.
        if ((flags2 & flags) > 0) {
            decorView.setSystemUiVisibility(flags2 ^ flags);
        }
    }


    /**
     * Reads the flag constant from android.view.MiuiWindowManager$LayoutParams and calls the
     * window's setExtraFlags(value, mask) by reflection; passing the flag as value sets it and 0
     * clears it. Returns true if the call went through, false on any reflection error.
     */
    private static boolean setMiuiDarkMode(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                //状态栏亮色且黑色字体
                PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
