/*
 * Measures the Android navigation bar through several checks. One reads a brand-specific global
 * setting to see if the user minimized the bar. Another checks whether the window's navigation bar
 * background view is shown. A third compares real and usable display heights to detect an
 * on-screen bar, and the bar height comes from the system "navigation_bar_height" dimension. The
 * Context height returns 0 when the bar is minimized; otherwise the bar must be visible and
 * on-screen before that dimension is read. The class also forwards bottom inset changes to a
 * listener and adds the bar height back to the display height.
 */
package me.ele.application.ui.splash.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

// Android 导航栏判断工具类
public class NavigationBarUtils {


    // 获取虚拟按键的高度
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (isNavigationBarMinimized(context)) {
            result = 0;
        } else {
            // The Context must be an Activity, otherwise this cast throws ClassCastException.
            result = getNavigationBarHeight((Activity) context);
        }
        return result;
    }

    public static boolean isNavigationBarMinimized(Context context) {

        // A non-zero value of the brand's setting counts as minimized. A setting that is absent
        // defaults to 0, meaning not minimized.
        return Settings.Global.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0) != 0;
    }

    public static String getNavigationBarSettingKey() {
        String brand = Build.BRAND;
        String SETTING_KEY;
        // The key depends on Build.BRAND, compared case-insensitively. An empty brand and any
        // brand not listed fall back to "navigationbar_is_min", and two brands share
        // "navigation_gesture_on".
        if (TextUtils.isEmpty(brand)) {
            SETTING_KEY = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI")) {
            SETTING_KEY = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            SETTING_KEY = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            SETTING_KEY = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            SETTING_KEY = "navigation_gesture_on";
        } else {
            SETTING_KEY = "navigationbar_is_min";
        }
        return SETTING_KEY;
    }

    /**
     * Get the height of the system navigation bar.
     *
     * @return The height of the navigation bar (or 0 if no navigation bar is present).
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (isNavigationBarVisible(activity)) {
            return getNavigationBarHeightCompat(activity);
        } else {
            return 0;
        }
    }

    /**
     * Detect if the navigation bar is visible
     */
    public static boolean isNavigationBarVisible(Activity activity) {
        // If the window has no navigation bar background view, the bar is treated as not visible,
        // and getNavigationBarHeight(Activity) returns 0.
        View decorView = activity.findViewById(android.R.id.navigationBarBackground);
        if (decorView == null) return false;
        int visibility = decorView.getVisibility();
        return !(visibility == View.GONE || visibility == View.INVISIBLE);
    }

    /**
     * 从Resources获取虚拟按键高度
     */
    public static int getNavigationBarHeightFromResources(Context context) {
        int h = 0;
        // The dimension is resolved by name at runtime; id 0 means it was not found, and the
        // method then returns 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            h = context.getResources().getDimensionPixelSize(id);
        }
        return h;
    }

    public static boolean hasSoftNavigationBar(Activity activty) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = activty.getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            // On API 17 and later, an on-screen bar is inferred when the real display height
            // differs from the usable height. For example, 2340 real against 2210 usable means 130
            // px are taken by system UI.
            return realDisplaySize.y != displaySize.y;
        } else {
            // On older devices, the absence of both a hardware menu key and a back key is taken to
            // mean on-screen keys.
            boolean hasMenuKey = ViewConfiguration.get(activty).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * 有虚拟导航栏时从Resources获取其高度，否则为0
     */
    public static int getNavigationBarHeightCompat(Activity activity) {
        if (!hasSoftNavigationBar(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The dimension is read whenever an on-screen bar was detected, whether or not the bar is
        // currently shown.
        return resources.getDimensionPixelSize(id);
    }


    /**
     * 监听底部高度的改变
     *
     * @param activity
     * @param listener 1.底部导航栏消失/出现的监听；2.导航栏高度变化
     */
    public static void applyBottomInsetListener(Activity activity, final OnInsetsChangedListener listener) {
        // navBarHeight is captured once at registration as the fully shown bar height, and every
        // later inset is compared against it.
        final int navBarHeight = getNavigationBarHeightCompat(activity);
        // The insets listener is only set on API 20 and later; on earlier versions nothing is
        // registered and the listener never fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                    int height = 0;
                    boolean isVisible = false;
                    if (windowInsetsCompat != null) {
                        height = windowInsetsCompat.getSystemWindowInsetBottom();
                        // The bar counts as visible only when the bottom inset equals the full bar
                        // height exactly. For example, an inset of 60 with a 130 bar is reported
                        // as height 60 with isVisible false.
                        if (height == navBarHeight) { //navBarHeight 底部导航栏完全显示的高度
                            isVisible = true;
                        }
                    }

                    // Bottom insets larger than navBarHeight are dropped without calling the
                    // listener.
                    if (listener != null && height <= navBarHeight) {
                        listener.onInsetsChanged(isVisible, height);
                    }

                    // The insets are passed on to the default handling so the decor view still
                    // applies them after the listener runs.
                    return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
                }
            });
        }
    }

    public static int getFullScreenHeight(Activity activity){
        int fullScreenHeight = 0;
        int navigationBarHeigh = NavigationBarUtils.getNavigationBarHeightCompat(activity);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int winHeight = display.getHeight();
        // For example, a display height of 2210 plus a bar height of 130 gives 2340. With no
        // on-screen bar detected, the display height is returned unchanged.
        if (navigationBarHeigh != 0) {
            fullScreenHeight = winHeight + navigationBarHeigh;
        } else {
            fullScreenHeight = winHeight;
        }
        return fullScreenHeight;
    }

    /**
     * 导航栏高度改变回调接口
     */
    public interface OnInsetsChangedListener {
        /**
         * @param isVisible 底部导航栏是否完全显示
         * @param height    改变后底部导航高度
         */
        void onInsetsChanged(boolean isVisible, int height);

    }

}
