/*
 * Controls a Window's status bar: its icon tint, its background color, and whether content lays
 * out beneath it. setStatusBarTransparent builds on setDarkStatusIcons. That method first tries a
 * MIUI-specific extra flag through reflection, then on API 23 and up toggles
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. Two helpers merge flags into, or remove them
 * from, the decor view's existing system UI bits, so unrelated flags are kept.
 */
package me.ele.base.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class StatusBarUtils2 {

    public static void setDarkStatusIcons(@NonNull final Window window, final boolean useDarkIcons) {

        // Runs on every API level, and its boolean result is ignored. On systems without the MIUI
        // class the failure stays silent and the standard flag path still runs.
        setMiuiStatusBarDarkMode(window, useDarkIcons);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (useDarkIcons) {
                addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void setStatusBarTransparent(@NonNull final Window window, final boolean useDarkIcons) {
        setDarkStatusIcons(window, useDarkIcons);

        // Below API 23 the light-status-bar flag is not applied. In that case dark icons get a
        // translucent black background with alpha 0x44 instead of full transparency.
        if (useDarkIcons && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setStatusBarColor(window, 0x44000000);
        } else {
            setStatusBarColor(window, Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(@NonNull final Window window, final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    public static void setTranslucentStatusBar(@NonNull final Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addSystemUiFlags(window,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private static void addSystemUiFlags(final Window window, final int systemUiFlags) {
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(systemUiFlags | decorView.getSystemUiVisibility());
    }

    private static void clearSystemUiFlags(final Window window, final int systemUiFlags) {
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int flags = decorView.getSystemUiVisibility();
        // For the single flag passed here, XOR removes the bit only because this check confirms it
        // is set. Without the check, XOR would switch an absent flag on.
        if ((flags & systemUiFlags) > 0) {
            decorView.setSystemUiVisibility(flags ^ systemUiFlags);
        }
    }

    private static boolean setMiuiStatusBarDarkMode(final Window window, final boolean useDarkIcons) {
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is read as a static constant, so the object passed to getInt is not used
            // for the value.
            int darkModeFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            if (useDarkIcons) {
                PrivacyApi.invoke(method, window, darkModeFlag, darkModeFlag);
            } else {
                PrivacyApi.invoke(method, window, 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private StatusBarUtils2() {
    }
}
