/*
 * Checks that a context's theme defines colorPrimary, as a test for an AppCompat-based theme, and
 * throws IllegalArgumentException when it does not.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.content.res.TypedArray;

import me.ele.R;

public class ThemeCheck {

    private static final int[] themeAttrs = new int[]{
        R.attr.colorPrimary
    };

    ThemeCheck() {
    }

    static void checkDesignTheme(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(themeAttrs);
        // Index 0 is the single entry in themeAttrs. The array is recycled before any exception is
        // thrown, so it is released on both paths.
        boolean hasAppCompatTheme = typedArray.hasValue(0);
        typedArray.recycle();
        if (!hasAppCompatTheme) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat theme (or descendant) with the design library.");
        }
    }

}
