/*
 * Decides whether a view's rectangle overlaps the device screen, using the view's position in its
 * window and the full display size read once when the class loads. Both checks get the position
 * from getWindowLocation; isVisibleOnScreen also rejects views whose height is zero or negative.
 */
package me.ele.whitescreendetector.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import me.ele.whitescreendetector.app.AppContext2;

public class ViewUtils2 {
    public final static int screenHeight;
    public final static int screenWidth;

    private static final String TAG = "ViewUtils";

    static {
        // Real metrics give the full display size. The values are fixed at class load, so a later
        // rotation does not update them.
        WindowManager wm = (WindowManager) AppContext2.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    public static boolean isVisibleOnScreen(View view, View rootView) {
        int[] location = getWindowLocation(view, rootView);
        // Example: with screenHeight 2000, a view at top 1950 with height 100 has bottom 2050, and
        // it still counts as visible because it overlaps the screen.
        int top = location[1];
        int bottom = location[1] + view.getHeight();
        int left = location[0];
        int right = location[0] + view.getWidth();

        // view is not visible
        if (top >= screenHeight
            || bottom <= 0
            || right <= 0
            || left >= screenWidth
            || bottom - top <= 0) {
            return false;
        }

        return true;
    }

    public static boolean isInScreenBounds(View view, View rootView) {

        // Same overlap test as isVisibleOnScreen but without the height check, so a zero-height
        // view lying on screen returns true.
        int[] location = getWindowLocation(view, rootView);
        int top = location[1];
        int bottom = location[1] + view.getHeight();
        int left = location[0];
        int right = location[0] + view.getWidth();

        if (top >= screenHeight
            || bottom <= 0
            || right <= 0
            || left >= screenWidth) {
            return false;
        }

        return true;
    }

    public static int[] getWindowLocation(View view, View rootView) {
        // Index 0 receives x and index 1 receives y, both in window coordinates.
        int[] loc = new int[2];
        view.getLocationInWindow(loc);

        return loc;
    }
}
