package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The device's navigation bar: whether it has hardware keys, whether the on-screen bar shows, and
 * the bar's height. Where the window cannot tell, the shown state set by setDefaultNavigatorShown
 * is answered.
 */
public class NavigationBarCompat {

    private static volatile boolean sDefaultNavigatorShown = true;

    /** True when the device has a menu or back key instead of an on-screen bar. */
    public static boolean hasPhysicalNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        return ViewConfiguration.get(context).hasPermanentMenuKey()
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !systemShowsNavigationBar(context);
    }

    public static void setDefaultNavigatorShown(boolean shown) {
        sDefaultNavigatorShown = shown;
    }

    /** Whether the on-screen bar shows now: read from the activity's window when it is laid out. */
    public static boolean hasVirtualNavigationBar(Context context) {
        if (context == null || !systemShowsNavigationBar(context)) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            View decor = ((Activity) context).getWindow().getDecorView();
            if (decor instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) decor;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child.getId() == android.R.id.navigationBarBackground) {
                        return child.getVisibility() == View.VISIBLE && child.getHeight() > 0;
                    }
                }
            }
        }
        return sDefaultNavigatorShown;
    }

    /** The on-screen bar's height in pixels, 0 when the system names none. */
    public static int getHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static boolean systemShowsNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 ? res.getBoolean(id) : !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
