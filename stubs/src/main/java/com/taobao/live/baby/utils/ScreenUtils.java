// Stand-in for the live shop module's screen helpers (com.taobao.live.baby.utils.ScreenUtils): only the members that
// the program calls.
package com.taobao.live.baby.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

public class ScreenUtils {

    /** True when the activity's display is taller or wider than its usable area, i.e. a navigation bar takes room. */
    public static boolean isNavigationBarExist(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y != usable.y || real.x != usable.x;
    }

    /** Height of the system navigation bar in pixels, read from the framework's dimension, or 0. */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenHeightPx(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }
}
