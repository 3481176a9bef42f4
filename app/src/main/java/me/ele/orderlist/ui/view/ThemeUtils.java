/*
 * Checks that a context's theme defines colorPrimary and fails fast with IllegalArgumentException
 * otherwise, as a test for an AppCompat-derived theme.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.content.res.TypedArray;

import me.ele.R;

public class ThemeUtils {

    private static final int[] THEME_ATTRS = new int[] {
        R.attr.colorPrimary
    };

    ThemeUtils() {}

    static void checkAppCompatTheme(Context context) {
        TypedArray ta = context.obtainStyledAttributes(THEME_ATTRS);
        // Index 0 is the single colorPrimary entry in THEME_ATTRS; the result is captured before
        // recycling the array.
        final boolean failed = !ta.hasValue(0);
        ta.recycle();
        if (failed) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat theme "
                + "(or descendant) with the design library.");
        }
    }
}
