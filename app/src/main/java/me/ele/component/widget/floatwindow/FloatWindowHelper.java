/*
 * Places floating views directly on an activity's decor FrameLayout and moves or resizes them,
 * keeping their margins inside the screen and below the status bar. The add methods funnel into
 * addViewWithGravity, which builds FrameLayout params with a resolved height and clamped margins
 * before addViewToDecor attaches the view on top. resizeAndMoveView later updates those same
 * params. Screen size, bar heights and the WindowManager are static caches filled lazily on first
 * use and kept for the rest of the process, with -1 marking a value not yet computed.
 */
package me.ele.component.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindowHelper {
    private static WindowManager windowManager;
    private static int statusBarHeight=-1;
    private static int navigationBarHeight=-1;
    private static int  screenWidth = -1;
    private static int  screenHeight = -1;

    public static void addViewAtPosition(Activity context, View view, int leftMargin, int topMargin) {
        addViewWithSize(context, view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, leftMargin, topMargin);
    }

    public static void addViewWithSize(Activity context, View view, int width, int height, int leftMargin, int topMargin) {
        addViewWithGravity(context, view, width, height, leftMargin, topMargin, -1);
    }

    /**
     * Margins are clamped against the view's current size, which is 0 for a view not yet laid out,
     * so a fresh view is only kept on screen by its top-left corner.
     */
    public static void addViewWithGravity(Activity context, View view, int width, int height, int leftMargin, int topMargin, int gravity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, resolveHeight(context, height), gravity);
        layoutParams.topMargin = clampVertical(view, topMargin);
        layoutParams.leftMargin = clampHorizontal(view, leftMargin);
        addViewToDecor(context, view, layoutParams);
    }

    public static void addViewToDecor(Activity context, View view, FrameLayout.LayoutParams layoutParams) {
        if (context == null || view == null) {
            return;
        }
        View contentView = context.getWindow().getDecorView();
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        FrameLayout decor = (FrameLayout) contentView;
        if (decor.getChildCount() < 0) {
            return;
        }
        // Detaching first lets a view already shown elsewhere be moved here, since a view that
        // still has a parent cannot be added again.
        removeFromParent(view);
        decor.addView(view, layoutParams);
        // Raises the view above the decor's children that were added earlier.
        view.bringToFront();
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    public static void detachView(View view){
        removeFromParent(view);
    }

    public static void removeViewFromDecor(Activity context, View view) {
        if (context == null || view == null) {
            return;
        }
        View contentView = context.getWindow().getDecorView();
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        FrameLayout decor = (FrameLayout) contentView;
        if (decor.getChildCount() < 0) {
            return;
        }
        decor.removeView(view);
    }

    /**
     * Keeps the current laid-out width and height, so any WRAP_CONTENT value in the params becomes
     * a fixed pixel size.
     */
    public static void moveView(View view, int leftMargin, int topMargin) {
        resizeAndMoveView(view, view.getWidth(), view.getHeight(), leftMargin, topMargin);
    }

    public static void resizeAndMoveView(View view, int width, int height, int leftMargin, int topMargin) {
        // Only views carrying FrameLayout.LayoutParams, as the add methods set, are changed; any
        // other view is left alone.
        if (view != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.width = width;
            lp.height = resolveHeight(view.getContext(), height);
            lp.topMargin = clampVertical(view, topMargin);
            lp.leftMargin = clampHorizontal(view, leftMargin);
            view.bringToFront();
            view.setLayoutParams(lp);
        }
    }

    /**
     * Example: on a 1080 px wide screen, a 200 px wide view asked for x = 950 would reach 1150, so
     * it is pulled back to 880. Negative x becomes 0.
     */
    public static int clampHorizontal(View view, int translateX) {
        int width = getScreenWidth(view.getContext());
        if (translateX < 0) {
            return 0;
        }
        return translateX + view.getWidth() >= width ? width - view.getWidth() : translateX;
    }

    /**
     * The top limit is the status bar height: with a 72 px bar, y = 30 returns 72. The bottom
     * limit works like clampHorizontal, against the cached screen height.
     */
    public static int clampVertical(View view, int translateY) {
        int height = getScreenHeight(view.getContext());
        if (translateY - getStatusBarHeight(view.getContext()) < 0) {
            return getStatusBarHeight(view.getContext());
        }
        return translateY + view.getHeight() >= height ? height - view.getHeight() : translateY;
    }

    /**
     * Cached after the first call, so later display size changes are not picked up.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            Point point = new Point();
            initWindowManager(context);
            windowManager.getDefaultDisplay().getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == -1) {
            Point point = new Point();
            initWindowManager(context);
            windowManager.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    private static int resolveHeight(Context context, int layoutHeight) {
        // fill the cached bar heights before they are read below
        getNavigationBarHeight(context);
        getStatusBarHeight(context);
        // -1 is the value of MATCH_PARENT, so a match-parent request becomes an explicit pixel
        // height computed from the screen and bar sizes. Any other value is returned unchanged.
        if (layoutHeight == -1) {
            if (navigationBarHeight != 0) {
                layoutHeight = getScreenHeight(context) - getNavigationBarHeight(context) + getStatusBarHeight(context);
            } else {
                layoutHeight = getScreenHeight(context) - getStatusBarHeight(context);
            }
        }
        return layoutHeight;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == -1) {
            try {
                // read the internal status_bar_height dimen id by reflection
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = (Integer) clazz.getField("status_bar_height").get(object);
                // If the lookup throws, the field stays -1, so callers see -1 and the next call
                // tries again.
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navigationBarHeight == -1) {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Devices reporting a hardware menu or back key get 0 for the navigation bar;
            // otherwise the platform's navigation_bar_height dimen is used.
            if (!hasMenuKey && !hasBackKey) {
                Resources resources = context.getResources();
                int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = resources.getDimensionPixelSize(id);
            } else {
                navigationBarHeight = 0;
            }
        }
        return navigationBarHeight;
    }

    private static void initWindowManager(Context context) {
        if (windowManager == null) {
            // The application context is used so the static field does not keep an activity
            // reachable.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
    }
}
