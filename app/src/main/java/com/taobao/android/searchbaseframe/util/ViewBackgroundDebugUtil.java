/*
 * Logs a view and each of its ancestor views with their backgrounds, recursing up the parent
 * chain.
 */
package com.taobao.android.searchbaseframe.util;

import android.view.View;

public class ViewBackgroundDebugUtil {
    public static void print(View view) {
        if (view == null) {
            return;
        }
        SearchLog.logD("fatal", "view: " + view + "   background: " + view.getBackground());
        // Recursion stops at the first parent that is not a View.
        if (view.getParent() instanceof View) {
            print((View) view.getParent());
        }
    }
}
