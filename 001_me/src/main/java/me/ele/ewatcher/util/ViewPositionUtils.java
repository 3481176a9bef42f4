/*
 * Tests whether a view's bounds overlap the physical screen, using the real display size read once
 * when the class is initialized. ApmContext must already hold the application at that point, or
 * initialization fails.
 */
package me.ele.ewatcher.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import me.ele.ewatcher.core.ApmContext;

public class ViewPositionUtils {
    private static final String TAG = "ViewUtils";
    public static final int screenHeight;
    public static final int screenWidth;

    static {
        WindowManager wm = (WindowManager) ApmContext.getInstance().getApplication().getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bar areas, so the sizes cover the full display. They are
        // never refreshed afterwards.
        wm.getDefaultDisplay().getRealMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    public static boolean isVisibleOnScreen(View view, View root) {
        int[] locationOnScreen = ViewPositionUtils.getLocationOnScreen(view, root);
        int top = locationOnScreen[1];
        int bottom = locationOnScreen[1] + view.getHeight();
        int left = locationOnScreen[0];
        int right = locationOnScreen[0] + view.getWidth();
        // The edges are compared strictly: a view with top -50 and height 50 has bottom 0 and
        // counts as off screen. The last check also rejects zero-height views.
        return (top < screenHeight &&
                bottom > 0 &&
                right > 0 &&
                (left < screenWidth) &&
                (bottom - top > 0));
    }

    public static boolean isVisibleOnScreenLoose(View view, View root) {
        int[] locationOnScreen = ViewPositionUtils.getLocationOnScreen(view, root);
        int top = locationOnScreen[1];
        int bottom = locationOnScreen[1] + view.getHeight();
        int left = locationOnScreen[0];
        int right = locationOnScreen[0] + view.getWidth();
        // Same test without the height check, so a zero-height view inside the screen passes.
        return (top < screenHeight &&
                bottom > 0 &&
                right > 0 &&
                (left < screenWidth));
    }

    public static int[] getLocationOnScreen(View view, View currentRootView) {
        int[] location = new int[2];
        // These coordinates are relative to the view's window.
        view.getLocationInWindow(location);
        return location;
    }
}
