package me.ele.eleadapter.business.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Applies theme drawables to views and detaches layout listeners.
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void applyBackground(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
