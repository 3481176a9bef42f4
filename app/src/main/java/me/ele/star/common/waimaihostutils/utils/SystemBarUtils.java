/*
 * Changes an activity window's status bar: its color, whether its text and icons are drawn dark,
 * and whether content is laid out beneath it. Each public method checks Build.VERSION.SDK_INT and
 * compares Build.MANUFACTURER case-insensitively with the BRAND_ constants. For a matching brand
 * it calls a private helper that reaches hidden window fields or methods by reflection, then
 * applies the standard Window flags and setSystemUiVisibility. The helpers report success as a
 * boolean, while the fullScreen overloads return true whenever SDK_INT reaches
 * MIN_FULL_SCREEN_VERSION. No state is kept between calls; each call rewrites flags on the window
 * itself.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds only static members; the lint suppression covers constants such as
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, whose uses sit behind SDK_INT checks in the calling paths.
 */
@SuppressLint("InlinedApi")
public class SystemBarUtils {
    /** 允许全屏的最小版本 **/
    public static final int MIN_FULL_SCREEN_VERSION = 23;
    /** 最小支持版本 **/
    public static final int MIN_SUPPORT_VERSION = 21;

    //系统常量
    public static final String BRAND_MEIZU = "meizu";
    /**
     * Brand constants are matched with equalsIgnoreCase, so their letter case does not affect
     * matching.
     */
    public static final String BRAND_XIAOMI = "xiaomi";
    public static final String BRAND_HUAWEI = "HUAWEI";


    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {

        // The manager is created only to read its SystemBarConfig, and the status bar height from
        // that config is the value returned.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        return config.getStatusBarHeight();
    }


    /**
     * 状态栏白色
     *
     * @param activity
     */
    public static void tintWhiteSystemBar(Activity activity) {
        // Dark font is requested because light icons would not show on a white bar.
        tintSystemBar(activity, Color.parseColor("#ffffff"), true);
    }


    /**
     * 设置statusBar颜色，兼容所有版本
     *
     * @param activity
     * @param color
     * @param isStatusBarDarkFont
     */
    public static void tintSystemBar(Activity activity, int color, boolean isStatusBarDarkFont) {

        // Any exception from the brand branches or window calls is printed and swallowed, so the
        // caller never sees it, and changes made before the throw stay in place.
        try {
            // Below API 21 nothing is changed, because setStatusBarColor and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = activity.getWindow();
                // For the two matched brands the color is set from API 21 and dark text goes
                // through the brand helper, whose result is ignored. Other devices get the color
                // only from API 23, where the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR used by
                // NormalSetStatusBar exists.
                if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                    //魅族
                    NormalSetStatusBar(activity, color);
                    //设置状态栏字体黑色
                    if (isStatusBarDarkFont)
                        FlymeSetStatusBarLightMode(window, true);
                } else if (BRAND_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
                    //小米
                    NormalSetStatusBar(activity, color);
                    //设置状态栏字体黑色
                    if (isStatusBarDarkFont)
                        MIUISetStatusBarLightMode(window, true);
                } else {
                    //其他机型
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//不允许6.0以下沉浸全屏
                        NormalSetStatusBar(activity, color);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity, boolean on) {
        // On API 19 only, FLAG_TRANSLUCENT_STATUS is toggled in the layout params; on=false clears
        // just that bit through &= ~bits and keeps every other flag.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // Edited params take effect only once they are written back with setAttributes.
            win.setAttributes(winParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 全面屏
     */
    public static boolean fullScreen(Activity activity, boolean isStatusBarDarkFont) {
        boolean res = false;

        // A null activity or window returns false before any flag changes.
        if (activity == null || activity.getWindow() == null) {
            return res;
        }

        Window window = activity.getWindow();
        // Below MIN_FULL_SCREEN_VERSION (23) nothing changes and false is returned.
        if (Build.VERSION.SDK_INT >= MIN_FULL_SCREEN_VERSION) {

            // The brand helpers store their result in res, but the block below runs under the same
            // SDK condition and sets res to true.
            if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                //魅族
                //设置状态栏字体颜色
                res = FlymeSetStatusBarLightMode(window, isStatusBarDarkFont);
            } else if (BRAND_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
                //小米
                //设置状态栏字体颜色
                res = MIUISetStatusBarLightMode(window, isStatusBarDarkFont);
            }
            if (Build.VERSION.SDK_INT >= MIN_FULL_SCREEN_VERSION) {//不允许6.0以下沉浸全屏
                if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                    //魅族同时保留半透明状态栏和系统栏背景绘制标记
                    window.addFlags(0x84000000);
                } else {
                    // Other devices clear translucency and let the app draw the bar background, so
                    // the color set next is the one shown.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                // A color with alpha 0 lets content laid out beneath the bar show through it.
                window.setStatusBarColor(0x00000000);

                if (isStatusBarDarkFont) {
                    // LAYOUT_FULLSCREEN places content beneath the status bar and LIGHT_STATUS_BAR
                    // asks for dark icons. setSystemUiVisibility replaces the whole flag set, so
                    // earlier flags on the decor view are dropped.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // For light icons LAYOUT_STABLE is used instead, which keeps the layout insets
                    // fixed while the bars show or hide.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                res = true;
            }
        }

        return res;
    }


    /**
     * 全面屏
     */
    public static boolean fullScreen(Activity activity, boolean isStatusBarDarkFont, int statusBarColor) {
        boolean res = false;
        if (activity == null || activity.getWindow() == null) {
            return res;
        }

        Window window = activity.getWindow();

        // Follows the same steps as the two-argument overload. The brand checks come in the
        // opposite order, which changes nothing because a manufacturer matches at most one, and
        // the bar gets statusBarColor instead of a transparent color.
        if (Build.VERSION.SDK_INT >= MIN_FULL_SCREEN_VERSION) {

            if (BRAND_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
                //小米
                //设置状态栏字体颜色
                res = MIUISetStatusBarLightMode(window, isStatusBarDarkFont);
            } else if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                //魅族
                //设置状态栏字体颜色
                res = FlymeSetStatusBarLightMode(window, isStatusBarDarkFont);
            }
            if (Build.VERSION.SDK_INT >= MIN_FULL_SCREEN_VERSION) {//不允许6.0以下沉浸全屏
                if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                    //魅族同时保留半透明状态栏和系统栏背景绘制标记
                    window.addFlags(0x84000000);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                // Passing 0x00000000 here gives the same result as the two-argument overload.
                window.setStatusBarColor(statusBarColor);

                if (isStatusBarDarkFont) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                res = true;
            }
        }

        return res;
    }

    /**
     * 5.0以上机型设置statusBar颜色,全平台
     *
     * @param activity
     * @param statusBarColor
     */
    private static void NormalSetStatusBar(Activity activity, int statusBarColor) {
        // Translucency is cleared and bar background drawing enabled before the color is set;
        // otherwise the color would not show. Exceptions are swallowed, so callers get no sign of
        // failure.
        try {

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //修改statusBar颜色
            window.setStatusBarColor(statusBarColor);
        } catch (Exception e) {
        }
    }

    /**
     * 设置魅族状态栏字体颜色
     *
     * @param window
     * @param dark      是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Both fields are found on LayoutParams by reflection. getInt(null) reads the flag as a
        // static field, and getInt(lp) reads the current mask from this window's params. A build
        // without these fields throws, which yields false.
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int  bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // With a hypothetical bit of 4 and value of 2, dark gives 6 and light gives 2;
                // other bits are left untouched.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited params are written back here, or the new mask would not reach the
                // window.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 设置小米状态栏字体颜色
     *
     * @param window
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = true;
        if (window != null) {
            // The flag comes from a class loaded by name, and setExtraFlags is looked up on the
            // window's runtime class. Any missing class, field or method lands in the catch and
            // returns false.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                    // while passing 0 with the flag as the mask clears only that bit.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 设置状态栏字体颜色(魅族和小米及安卓6.0以上版本)
     *
     * @param activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean dark) {
        // false is returned only below API 23. Brand helper results are ignored, so true does not
        // show that the helper call worked.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (BRAND_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
                //小米
                MIUISetStatusBarLightMode(activity.getWindow(), dark);

            } else if (BRAND_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
                //魅族
                FlymeSetStatusBarLightMode(activity.getWindow(), dark);
            }

            // Every device on API 23 or higher also gets these standard flags, including after a
            // brand helper call. LAYOUT_FULLSCREEN is always added, so content draws beneath the
            // bar from then on.
            if (dark) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        } else {
            result = false;
        }
        return result;
    }

}
