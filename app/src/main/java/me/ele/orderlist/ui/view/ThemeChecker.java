/*
 * Checks whether the context's theme defines colorPrimary and throws IllegalArgumentException if
 * it does not.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.content.res.TypedArray;

import me.ele.R;

public class ThemeChecker {
    private static final int[] colorPrimaryAttrs;

    ThemeChecker() {
    }

    static void checkAppCompatTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(colorPrimaryAttrs);
        // Reads the result before recycle, because the array must not be used after recycling, and
        // recycling before throwing releases it on both paths.
        boolean failed = !a.hasValue(0);
        a.recycle();
        if (failed) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat theme (or descendant) with the design library.");
        }
    }

    static {
        colorPrimaryAttrs = new int[]{R.attr.colorPrimary};
    }
}
