package me.ele.message.util;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Tells accessibility services which widget class a view stands for, so a plain view can be
 * announced as, for example, a button.
 */
public final class ViewTagHelper {

    private ViewTagHelper() {
    }

    /**
     * A null view is ignored. The delegate replaces any accessibility delegate set before.
     */
    public static void tagView(View view, final String className) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }
}
