/*
 * Sets status bar colour, transparency and icon tint on an Android window. setTranslucentStatusBar
 * combines the other helpers: it makes the bar transparent and drawn over the layout, then asks
 * for dark icons. For dark icons, setLightStatusBar first tries a vendor window flag found by
 * reflection, then on API 23+ adds or removes the standard light-status-bar flag. Every method
 * first checks the shared $ipChange; when AndroidInstantRuntime.support accepts it for that
 * method's key, the call is handed to ipc$dispatch and the rest of the body is skipped.
 */
package com.ali.user.mobile.base.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

@SuppressWarnings("unused")
public class StatusBarHelper {
    /**
     * Read at the start of every method below to decide whether the call is forwarded to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    //以下代码是 6.0版本新功能：更改状态栏的字体，让字体变黑
    public static void setStatusBarMode(Activity activity, boolean isLightMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124937")) {
            change.ipc$dispatch("124937", new Object[]{activity, isLightMode});
            return;
        }
        // Unlike setLightStatusBar, this replaces the whole visibility mask, so flags set earlier,
        // such as LAYOUT_FULLSCREEN, are cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            if (isLightMode) {
                //设置成字体为黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置成字体为白色
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    // 通过修改窗口的flag设置透明状态栏背景（>=Android 5.0）
    public static void setTranslucentStatusBar(Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124943")) {
            change.ipc$dispatch("124943", new Object[]{window});
            return;
        }
        if (window != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View decor = window.getDecorView();
                    // Lets content lay out under the status bar, so the transparent colour shows
                    // the app's own views.
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // FLAG_TRANSLUCENT_STATUS would draw a system scrim, so it is cleared before
                    // the colour is set.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
                setStatusBarColor(window, Color.TRANSPARENT);
                // Content now shows behind the bar, so icons are tinted dark. Any failure here is
                // only printed, never thrown.
                setLightStatusBar(window, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 5.0及以上版本设置状态栏的颜色
    public static void setStatusBarColor(@NonNull Window window, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124931")) {
            change.ipc$dispatch("124931", new Object[]{window, color});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    public static void setLightStatusBar(@NonNull Window window, boolean isLight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124918")) {
            change.ipc$dispatch("124918", new Object[]{window, isLight});
            return;
        }
        // Called before the API check, so the vendor flag is tried on every Android version. Its
        // result is ignored.
        setMIUIStatusBarDarkFont(window, isLight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                addSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                removeSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    private static void addSystemUiFlag(Window window, int flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124905")) {
            change.ipc$dispatch("124905", new Object[]{window, flag});
            return;
        }
        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        int vis = view.getSystemUiVisibility();
        // OR keeps existing bits: 0x400 | 0x2000 gives 0x2400.
        view.setSystemUiVisibility(vis | flag);
    }

    private static void removeSystemUiFlag(Window window, int flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124911")) {
            change.ipc$dispatch("124911", new Object[]{window, flag});
            return;
        }
        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        int vis = view.getSystemUiVisibility();
        // XOR alone would switch the bit on if it were clear, so it runs only when the bit is set:
        // 0x2400 ^ 0x2000 gives 0x400.
        if ((vis & flag) > 0) {
            view.setSystemUiVisibility(vis ^ flag);
        }
    }

    private static boolean setMIUIStatusBarDarkFont(Window window, boolean darkFont) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124923")) {
            return (Boolean) change.ipc$dispatch("124923", new Object[]{window, darkFont});
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is not used.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // 使能修改状态栏图标
            if (darkFont) {
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, and
                // passing 0 with the same mask clears it.
                PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);
            } else {
                PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {
            // Any reflection failure, such as the class missing on a device, returns false and
            // leaves the window unchanged.
            return false;
        }
    }
}
