/*
 * Makes the status bar transparent and switches its icons between dark and light.
 * setStatusBarDarkMode sets window flags according to the API level. It then adds a
 * manufacturer-specific step chosen by Build.MANUFACTURER. Those steps reach vendor or newer
 * framework members by reflection, print any failure and leave the window as it was.
 * getStatusBarHeight and getColorLuminance are independent helpers.
 */
package me.ele.android.lmagex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name. getIdentifier returns 0 when no such resource
        // exists, and the method then returns 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                //去掉半透明导航
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // The light-status-bar flag asks for dark icons. The two layout flags let content
                // draw beneath the bar, which is made transparent below.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_SECURE);
                // Sets the same layout flags without the light-status-bar flag, so light icons are
                // requested.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Runs for both branches. Together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the window
            // paints the bar itself in this transparent color.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //5.0以下 半透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //适配miui
        if (isMiui()) {
            setMiuiStatusBarDarkMode(activity, dark);
        } else if (isMeizu()) {
            setMeizuStatusBarDarkMode(activity, dark);
        }

        // true is returned whatever the manufacturer step reports.
        return true;
    }

    private static boolean isColorDarkerThan(int color, int compareColor) {
        // compareColor is a 0–255 luminance threshold, not a color whose luminance is computed.
        return getColorLuminance(color) < compareColor;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity == null) {
            return false;
        }
        boolean result = true;
        Window window = null;
        try {
            window = activity.getWindow();
            Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static int read from a vendor class. Where that class is absent, the
            // exception lands in the catch and the method returns false.
            int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                // setExtraFlags takes a value and a mask. Dark writes the flag bit; light writes 0
                // under the same mask, which clears that bit without touching others.
                PrivacyApi.invoke(extraFlagField,window, darkModeFlag, darkModeFlag);
            } else {
                PrivacyApi.invoke(extraFlagField,window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private static void setMeizuStatusBarDarkMode(Activity activity, boolean darkMode) {
        setStatusBarDarkIcon(activity, darkMode, true);
    }

    private static void setMarshmallowDarkMode(View decorView, boolean darkMode) {

        try {
            Class decorViewClazz = View.class;
            // Read by reflection from View. Where the field is missing, NoSuchFieldException is
            // printed and visibility stays unchanged.
            int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = decorViewClazz.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
            int systemUi = decorView.getSystemUiVisibility();
            if (darkMode) {
                systemUi |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUi &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            // Writes only when the bit actually changed, which avoids a redundant visibility
            // update.
            if (systemUi != decorView.getSystemUiVisibility()) {
                decorView.setSystemUiVisibility(systemUi);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void setDarkModeForWindow(Window window, boolean darkMode) {
        // Before API 21 it toggles a vendor field in the window's LayoutParams; from 21 on, it
        // flips the decor view's light-status-bar bit.
        if (!isLollipopOrLater()) {
            setMeizuFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", darkMode);
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setMarshmallowDarkMode(decorView, darkMode);
            }
        }
    }

    private static void setStatusBarDarkIcon(final Activity activity, boolean darkMode, boolean fallback) {
        if (activity != null) {
            try {
                // Public Activity method looked up by name, then handed darkMode through
                // PrivacyApi.invoke.
                Method darkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
                if (darkIconMethod != null) {
                    PrivacyApi.invoke(darkIconMethod,activity, darkMode);
                } else if (fallback) {
                    setDarkModeForWindow(activity.getWindow(), darkMode);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    private static boolean isMiui() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    private static boolean isMeizu() {
        return "Meizu".endsWith(Build.MANUFACTURER);
    }

    private static boolean setMeizuFlag(WindowManager.LayoutParams lp, String flagName, boolean darkMode) {
        try {
            Field flag = lp.getClass().getDeclaredField(flagName);
            flag.setAccessible(true);
            // flagName names an int field holding one bit, and the flags field read next holds the
            // set. With old flags 0b0100 and bit 0b0001, dark writes 0b0101 and returns true.
            // Light leaves 0b0100 and returns false.
            int _flagVal = flag.getInt(lp);
            Field meizuFlags = lp.getClass().getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int oldFlags = meizuFlags.getInt(lp);
            int newFlags = 0;
            if (darkMode) {
                newFlags = oldFlags | _flagVal;
            } else {
                newFlags = oldFlags & (~_flagVal);
            }

            if (oldFlags != newFlags) {
                meizuFlags.setInt(lp, newFlags);
                // true only when the field was written. Unchanged flags or any reflection error
                // give false.
                return true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 颜色的亮度，最低：0（黑色） 最高：255（白色）
     */
    private static int getColorLuminance(int color) {
        // Extract component color values
        int red = (0xff & (color >> 16));
        // Each shift plus 0xff mask isolates one 8-bit channel, so alpha bits are dropped.
        int green = (0xff & (color >> 8));
        int blue = (0xff & (color >> 0));

        // Weights 38 + 75 + 15 sum to 128, so >> 7 divides by 128 and keeps the result within
        // 0–255. White gives 255; pure red 0xFF0000 gives 9690 >> 7 = 75.
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }
}
