package com.taobao.monitor.impl.data;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View geometry for the page load calculation, and the view tag keys that mark views for it
 * ("x-apm-no" under TAG_APM leaves a view out). The keys lie in package 0x7f, type 0x7f, which
 * aapt never hands out, so they cannot meet the app's own ids.
 */
public class ViewUtils {

    public static final int TAG_APM = 0x7f7f0011;
    public static final int TAG_APM_SCROLL = 0x7f7f0012;
    public static final int TAG_APM_ENABLE_LOG = 0x7f7f0013;
    public static final int TAG_APM_LOG_VIEW_MAX_SIZE = 0x7f7f0014;

    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Where the view's top left corner is inside the ancestor, in pixels.
     */
    public static int[] getAbsLocationInWindow(View view, View ancestor) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (ancestor != null) {
            int[] origin = new int[2];
            ancestor.getLocationInWindow(origin);
            location[0] -= origin[0];
            location[1] -= origin[1];
        }
        return location;
    }

    public static View[] getChildren(ViewGroup group) {
        View[] children = new View[group.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = group.getChildAt(i);
        }
        return children;
    }

    /**
     * Whether some of the view lies inside the page root's part of the screen.
     */
    public static boolean isInVisibleArea(View view, View pageRoot) {
        int[] location = getAbsLocationInWindow(view, pageRoot);
        int right = Math.min(Math.min(screenWidth, pageRoot.getWidth()), location[0] + view.getWidth());
        int bottom = Math.min(Math.min(screenHeight, pageRoot.getHeight()), location[1] + view.getHeight());
        int left = Math.max(0, location[0]);
        int top = Math.max(0, location[1]);
        return right > left && bottom > top;
    }

    /**
     * Whether the part of the view shown inside the page root covers at least the given share of
     * the root's visible area, e.g. 0.7f.
     */
    public static boolean isMasterView(View view, View pageRoot, float ratio) {
        int rootWidth = Math.min(screenWidth, pageRoot.getWidth());
        int rootHeight = Math.min(screenHeight, pageRoot.getHeight());
        if (rootWidth <= 0 || rootHeight <= 0) {
            return false;
        }
        int[] location = getAbsLocationInWindow(view, pageRoot);
        int width = Math.min(rootWidth, location[0] + view.getWidth()) - Math.max(0, location[0]);
        int height = Math.min(rootHeight, location[1] + view.getHeight()) - Math.max(0, location[1]);
        if (width <= 0 || height <= 0) {
            return false;
        }
        return (float) width * height >= ratio * rootWidth * rootHeight;
    }
}
