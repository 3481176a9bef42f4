/*
 * Marks a view as important for accessibility, or hides it together with its entire subtree from
 * accessibility services.
 */
package com.taobao.android.searchbaseframe.util;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewAccessibilityUtil {
    public static void changeViewAccessibility(View view, boolean isImportant){
        if (isImportant) {
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
