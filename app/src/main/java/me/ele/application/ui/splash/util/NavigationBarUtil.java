/*
 * Decides whether a navigation bar is present and how tall it is in pixels, using three separate
 * signals. The first is a global setting chosen by device brand, the second is the activity's
 * navigationBarBackground view, and the third is the gap between the display's real height and its
 * usable height. getVisibleNavBarHeight reads the system navigation_bar_height dimension only
 * after the screen-gap check passes, and the activity-height, screen-height and insets methods
 * build on it. listenNavBarInsets turns window inset changes into visible/height callbacks.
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
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NavigationBarUtil {
    private static transient IpChange $ipChange;

    /**
     * visible is true only when the inset equals the bar height captured at registration, and
     * bottomInset is the raw bottom inset.
     */
    public interface NavBarInsetsListener {
        void onInsetsChanged(boolean visible, int bottomInset);
    }

    /**
     * Returns 0 whenever hasNavBar reports a non-zero setting. Otherwise the context is cast to
     * Activity, so passing any other Context throws ClassCastException.
     */
    public static int getNavBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35821")) {
            return ((Integer) ipChange.ipc$dispatch("35821", new Object[]{context})).intValue();
        } else if (hasNavBar(context)) {
            return 0;
        } else {
            return getNavBarHeightForActivity((Activity) context);
        }
    }

    public static boolean hasNavBar(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35848")) {
            return ((Boolean) ipChange.ipc$dispatch("35848", new Object[]{context})).booleanValue();
        }
        // A missing setting reads as the default 0, so it counts the same as an explicit 0 and
        // yields false.
        return Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0) != 0;
    }

    public static String getNavBarSettingKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35807")) {
            return (String) ipChange.ipc$dispatch("35807", new Object[0]);
        }
        // Brand matching ignores case. An empty brand and any unlisted brand fall back to
        // "navigationbar_is_min", so every device gets some key.
        String phoneBrand = Build.BRAND;
        if (TextUtils.isEmpty(phoneBrand)) {
            return "navigationbar_is_min";
        }
        if (phoneBrand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        }
        if (phoneBrand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        }
        if (phoneBrand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        }
        if (phoneBrand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        }
        return "navigationbar_is_min";
    }

    public static int getNavBarHeightForActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "35801")) {
            // Non-zero only when the navigationBarBackground view is visible and the real and
            // usable screen heights also differ.
            return hasNavBarForActivity(activity) ? getVisibleNavBarHeight(activity) : 0;
        }
        return ((Integer) ipChange.ipc$dispatch("35801", new Object[]{activity})).intValue();
    }

    public static boolean hasNavBarForActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35842")) {
            return ((Boolean) ipChange.ipc$dispatch("35842", new Object[]{activity})).booleanValue();
        }
        View navigationBarView = activity.findViewById(android.R.id.navigationBarBackground);
        if (navigationBarView == null) {
            return false;
        }
        int visibility = navigationBarView.getVisibility();
        // 8 is View.GONE and 4 is View.INVISIBLE, so only VISIBLE counts as a shown bar. A layout
        // without this view id gives false.
        return visibility != 8 && visibility != 4;
    }

    public static int getNavBarHeightFromRes(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35812")) {
            return ((Integer) ipChange.ipc$dispatch("35812", new Object[]{context})).intValue();
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension doesn't exist, so the result stays 0 in that
        // case.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean hasNavBarOnScreen(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35834")) {
            return ((Boolean) ipChange.ipc$dispatch("35834", new Object[]{activity})).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 17) {
            Display d = activity.getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            // getSize leaves out system decoration such as the bar, while getRealSize includes it.
            // For example, a real height of 2340 against a usable 2208 means a bar takes 132 px,
            // and the method returns true.
            return realDisplaySize.y != displaySize.y;
        } else {
            // Before API 17 there is no real size to compare. A device with neither a permanent
            // menu key nor a back key (key code 4) is therefore taken to have an on-screen bar.
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
            return (hasMenuKey || hasBackKey) ? false : true;
        }
    }

    public static int getVisibleNavBarHeight(Activity activity) {
        Resources res;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35817")) {
            return ((Integer) ipChange.ipc$dispatch("35817", new Object[]{activity})).intValue();
        } else if (!hasNavBarOnScreen(activity)) {
            return 0;
        } else {
            res = activity.getResources();
            return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
    }

    public static void listenNavBarInsets(final Activity activity, final NavBarInsetsListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35829")) {
            ipChange.ipc$dispatch("35829", new Object[]{activity, listener});
            return;
        }
        // The height is captured once here, so later changes don't update the value the callback
        // compares against.
        final int navBarHeight = getVisibleNavBarHeight(activity);
        // Below API 20 no listener is installed and the callback is never invoked.
        if (Build.VERSION.SDK_INT >= 20) {
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                private static transient IpChange $ipChange;

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    boolean isVisible;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35782")) {
                        return (WindowInsetsCompat) ipChange.ipc$dispatch("35782", new Object[]{this, v, insets});
                    }
                    int inset = 0;
                    if (insets != null) {
                        inset = insets.getSystemWindowInsetBottom();
                        // With navBarHeight 126, an inset of 126 reports (true, 126) and an inset
                        // of 0 reports (false, 0). A larger inset, such as 800, is filtered out
                        // below and reaches no callback. Null insets report (false, 0).
                        if (inset == navBarHeight) {
                            isVisible = true;
                        } else {
                            isVisible = false;
                        }
                    } else {
                        isVisible = false;
                    }
                    NavBarInsetsListener navBarInsetsListener = listener;
                    if (navBarInsetsListener != null && inset <= navBarHeight) {
                        navBarInsetsListener.onInsetsChanged(isVisible, inset);
                    }
                    // Passing the insets on to the default handling lets the decor view apply them
                    // as it would without this listener.
                    return ViewCompat.onApplyWindowInsets(v, insets);
                }
            });
        }
    }

    public static int getScreenHeightWithNav(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35825")) {
            return ((Integer) ipChange.ipc$dispatch("35825", new Object[]{activity})).intValue();
        }
        // Display.getHeight gives the usable height, so adding the visible bar height gives the
        // full height, for example 2208 + 132 = 2340.
        return activity.getWindowManager().getDefaultDisplay().getHeight() + getVisibleNavBarHeight(activity);
    }
}
