/*
 * Adjusts a window's status bar: dark text and icons, bar color, and whether content lies beneath
 * the bar. setStatusBarLightMode first tries a reflective call through
 * android.view.MiuiWindowManager$LayoutParams, then on API 23+ sets or clears
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. setStatusBarModeCompat adds a bar color chosen by whether that
 * flag is available. System UI flags are merged into the decor view's current bits, so calls from
 * different helpers build on each other.
 */
package me.ele.pha.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public final class StatusBarUtils2 {

    private static transient IpChange $ipChange;

    /**
     * 设置状态栏字符深色
     *
     * @param window     需要设置的窗口
     * @param isLightMode 改变状态栏中文字颜色及图标为深色
     */
    public static void setStatusBarLightMode(@NonNull Window window, boolean isLightMode) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149251")) {
            $ipChange.ipc$dispatch("149251", new Object[]{window, isLightMode});
            return;
        }
        // The reflective call runs on every API level and its result is ignored. Where it fails,
        // the standard flag below still applies.
        setMiuiDarkMode(window, isLightMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightMode) {
                addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                clearSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 兼容6.0以下的状态栏亮色模式
     *
     * @param window      需要设置的窗口
     * @param isLightMode 是否使用亮色模式
     */
    public static void setStatusBarModeCompat(@NonNull Window window, boolean isLightMode) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149256")) {
            $ipChange.ipc$dispatch("149256", new Object[]{window, isLightMode});
            return;
        }
        // Icon mode is set first, and the bar color is then always overwritten.
        setStatusBarLightMode(window, isLightMode);

        // Only a light-mode request below API 23 gets the tinted bar. Every other case, including
        // both modes on API 23+, gets a transparent bar.
        if (isLightMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下无法设置深色图标，使用半透明黑色状态栏
            setStatusBarColor(window, 0x44000000);
        } else {
            setStatusBarColor(window, Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏颜色（仅5.0及以上生效）
     */
    public static void setStatusBarColor(@NonNull Window window, @ColorInt int color) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149270")) {
            $ipChange.ipc$dispatch("149270", new Object[]{window, color});
            return;
        }
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.setStatusBarColor(color);
    }

    /**
     * 让布局延伸到状态栏下方
     *
     * @param window 需要设置的窗口
     */
    public static void setTranslucentStatus(@NonNull Window window) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149243")) {
            $ipChange.ipc$dispatch("149243", new Object[]{window});
            return;
        }
        // Only layout flags are added; the bar color is left to setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_LAYOUT_STABLE: 布局不因状态栏/导航栏的显示或隐藏而变化
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN: 布局延伸到状态栏下方
            addSystemUiFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * ORs the bits into the current visibility and does nothing when the decor view is null.
     */
    private static void addSystemUiFlags(Window window, int visibility) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149236")) {
            $ipChange.ipc$dispatch("149236", new Object[]{window, visibility});
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | visibility);//保留原有标志位
    }

    private static void clearSystemUiFlags(Window window, int visibility) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149246")) {
            $ipChange.ipc$dispatch("149246", new Object[]{window, visibility});
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        int vis = decorView.getSystemUiVisibility();
        // XOR clears a bit only if it is already set, and this check ensures that for a single-bit
        // flag; without it, XOR would turn an unset flag on.
        if ((vis & visibility) > 0) {
            decorView.setSystemUiVisibility(vis ^ visibility);//清除标志位(异或)
        }
    }

    /**
     * miui开启Dark模式
     */
    private static boolean setMiuiDarkMode(Window window, boolean isLightMode) {
        final IpChange $ipChange = StatusBarUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149261")) {
            return ((Boolean) $ipChange.ipc$dispatch("149261", new Object[]{window, isLightMode})).booleanValue();
        }
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            // Reads the dark-mode constant by reflection and passes it as the mask to
            // setExtraFlags(value, mask). Passing the constant as the value sets those bits, and
            // passing 0 clears them. A missing class, field or method throws and gives false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isLightMode) {
                PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    private StatusBarUtils2() {
    }
}
