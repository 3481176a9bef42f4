/*
 * Decides whether a view lies on screen by comparing its window position and size with the display
 * size, which is read once when the class loads. Both visibility checks follow the same steps and
 * differ only in how far down the view's top edge may sit.
 */
package com.taobao.monitor.terminator.utils;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.monitor.terminator.common.Global;

public class ViewUtils {
    private static final String TAG = "ViewUtils";
    /**
     * 屏幕 宽高参数
     */
    public static final int screenHeight;
    public static final int screenWidth;

    static {
        // Runs once at class load, so the global context must already be available; the sizes are
        // not refreshed later.
        WindowManager windowManager = (WindowManager) Global.instance().context()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    /**
     * View是否在可交互区域
     */
    public static boolean isInVisibleArea(View view, View rootView) {

        int[] loc = getAbsLocationInWindow(view, rootView);

        final int top = loc[1];
        final int bottom = loc[1] + view.getHeight();

        final int left = loc[0];
        final int right = loc[0] + view.getWidth();

        // The view must overlap the screen on every side, because edges that only touch count as
        // outside.
        if (top >= screenHeight) {
            return false;
        }
        if (bottom <= 0) {
            return false;
        }

        if (right <= 0) {
            return false;
        }
        if (left >= screenWidth) {
            return false;
        }

        // The difference equals the view's height, so a zero-height view is never reported as
        // visible.
        if (bottom - top > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 屏幕上方85%区域算是可见
     */
    public static boolean isInVisibleAreaAboveBottom(View view, View rootView) {

        int[] loc = getAbsLocationInWindow(view, rootView);

        final int top = loc[1];
        final int bottom = loc[1] + view.getHeight();

        final int left = loc[0];
        final int right = loc[0] + view.getWidth();

        // For example, with a screen height of 2000 the limit is 1700: a top of 1700 returns
        // false, while a top of 1699 goes on to the remaining checks.
        if (top >= screenHeight * 0.85f) {
            return false;
        }
        if (bottom <= 0) {
            return false;
        }

        if (right <= 0) {
            return false;
        }
        if (left >= screenWidth) {
            return false;
        }

        if (bottom - top > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int[] getAbsLocationInWindow(View view, View rootView) {

        // Index 0 holds x and index 1 holds y, both in window coordinates.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
        
    }

    /**
     * The group's children in order.
     */
    public static View[] getChildren(ViewGroup group) {
        return com.taobao.monitor.impl.data.ViewUtils.getChildren(group);
    }
}
