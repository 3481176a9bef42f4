package com.lorradex.adlaunch;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorradex.adsdk.AppContext2;

/** Unit conversions, screen sizes and small view helpers used by the ad views. */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : AppContext2.getContext();
        return ctx != null ? ctx.getResources().getDisplayMetrics() : null;
    }

    /** Pixels per dp; 1 when no context is known. */
    public static float getDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm != null ? dm.density : 1f;
    }

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    /** Pixels to whole dp, rounded to the nearest dp. */
    public static int pxToDp(Context context, float px) {
        return Math.round(px / getDensity(context));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    /** A swipe's length in raw pixels, in dp. */
    public static int getSwipeDistance(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm != null ? dm.widthPixels : 0;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm != null ? dm.heightPixels : 0;
    }

    /** The system's status bar height in pixels, 0 when the platform gives none. */
    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : AppContext2.getContext();
        if (ctx == null) {
            return 0;
        }
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height above the content, that of the status bar, in pixels. */
    public static int getTopHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /** Sets the visibility of a view that may be null, only when it changes. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    /**
     * Sets the click listener of a view that may be null. The name says which part of the ad the
     * view is; binding does not need it.
     */
    public static void bindClick(View view, View.OnClickListener listener, String name) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClickListener(View view, View.OnClickListener listener, String name) {
        bindClick(view, listener, name);
    }

    public static void setClickListener(View view, View.OnClickListener listener, String name) {
        bindClick(view, listener, name);
    }

    /** Sets the touch listener of a view that may be null; the name as in bindClick. */
    public static void bindTouch(View view, View.OnTouchListener listener, String name) {
        if (view != null) {
            view.setOnTouchListener(listener);
        }
    }

    public static void bindTouchListener(View view, View.OnTouchListener listener, String name) {
        bindTouch(view, listener, name);
    }

    /** Removes a view from the group that holds it, if any. */
    public static void detachFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The view's top-left corner on the screen in pixels; {0, 0} for a null view. */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getLocation(View view) {
        return getLocationOnScreen(view);
    }

    /** The view's width and height in pixels; {0, 0} for a null view. */
    public static int[] getViewSize(View view) {
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : new int[2];
    }

    public static int[] getSize(View view) {
        return getViewSize(view);
    }
}
