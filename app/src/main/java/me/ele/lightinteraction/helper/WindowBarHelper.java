/*
 * Static helpers for Android system bars. They let a window draw under transparent status and
 * navigation bars, read the bar heights from framework dimension resources, and read the theme's
 * bar colors. They also read a framework boolean about the navigation bar. The methods share no
 * state; SceneDecorator combines the transparency calls with colored placeholder views and the
 * theme colors.
 */
package me.ele.lightinteraction.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class WindowBarHelper {

    /**
     * make status bar make transparent
     *
     * @param window target window
     */
    public static void makeStatusBarTransparent(Window window) {
        if (window == null) {
            return;
        }

        // setStatusBarColor only takes effect when the translucent flag is cleared and the window
        // draws the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Existing visibility flags are ORed in so earlier settings survive. LAYOUT_STABLE with
        // LAYOUT_FULLSCREEN lets the content extend under the status bar.
        int vis = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(
                vis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * make navigation bar make transparent
     *
     * @param window target window
     */
    public static void makeNavigationBarTransparent(Window window) {
        if (window == null) {
            return;
        }
        // setNavigationBarContrastEnforced exists from API 29. Turning it off keeps the system
        // from drawing its own contrast scrim over the transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_HIDE_NAVIGATION only lets the layout extend under the navigation bar; it does not
        // hide the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Get status bar height
     *
     * @param context Context object
     * @return status bar height in pixel
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, so the height falls
        // back to 0.
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(@NonNull Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Same lookup as the status bar height; the resource value is returned without checking
        // whether a navigation bar is actually shown.
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * get navigation bar color and status bar color from current theme color attribute
     *
     * @param activity Activity object
     * @return color array, index 0 is navigation bar color and index 1 is status bar color.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static int[] getBarColors(Activity activity) {
        // The defaults (transparent navigation bar, opaque black status bar) are returned when an
        // attribute is unset or reading the theme throws.
        int[] colors = new int[]{0x00000000, 0xFF000000};
        TypedArray typedArray = null;
        try {
            Resources.Theme theme = activity.getTheme();
            // Typed-array indexes follow the order of this attribute array, which is why index 0
            // is the navigation color and index 1 the status color.
            typedArray = theme.obtainStyledAttributes(
                    new int[]{android.R.attr.navigationBarColor, android.R.attr.statusBarColor}
            );
            colors[0] = typedArray.getColor(0, colors[0]);
            colors[1] = typedArray.getColor(1, colors[1]);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // recycle is guarded separately so a failure there cannot stop the colors from being
            // returned.
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return colors;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean result = false;
        Resources resources = context.getResources();
        // Returns the inverse of the framework boolean: true only when config_showNavigationBar
        // exists and is false. It returns false when the resource is absent.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            result = !resources.getBoolean(id);
        }
        return result;
    }

}
