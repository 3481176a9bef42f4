/*
 * Wraps AccessibilityManager for two jobs: checking whether both accessibility and touch
 * exploration are on, and sending a spoken announcement when accessibility is enabled.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccessibilityUtils {
    private static transient IpChange $ipChange;
    /**
     * Holds the first result of isAccessibilityTouchEnabled; it is set once and later calls do not
     * update it.
     */
    private static Boolean cachedEnabled;

    private AccessibilityUtils() {
    }

    /**
     * 辅助功能是否开启
     */
    public static boolean isAccessibilityTouchEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106533")) {
            return ((Boolean) change.ipc$dispatch("106533", new Object[] { context })).booleanValue();
        } else if(context == null) {
            return false;
        } else {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if(accessibilityManager == null) {
                return false;
            } else {
                boolean firstCondition = accessibilityManager.isEnabled();
                boolean secondCondition = accessibilityManager.isTouchExplorationEnabled();
                // True only when both flags are on, so accessibility on with touch exploration off
                // gives false. Each call queries the manager afresh.
                boolean bothEnabled = firstCondition && secondCondition;
                if(cachedEnabled == null) {
                    cachedEnabled = bothEnabled;
                }
                return bothEnabled;
            }
        }
    }

    /**
     * 无障碍朗读，仅在开启无障碍模式时有效
     */
    public static void announceForAccessibility(Context context, CharSequence text) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "106530")) {
            change.ipc$dispatch("106530", new Object[]{context, text});
        } else {
            // The context must be non-null here, unlike in isAccessibilityTouchEnabled. When
            // accessibility is off, no event is sent.
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context
                    .ACCESSIBILITY_SERVICE);
            if(accessibilityManager.isEnabled()) {
                // API levels below 16 use TYPE_VIEW_FOCUSED; from 16 on the event is
                // TYPE_ANNOUNCEMENT, carrying the text, this class name and the app package.
                AccessibilityEvent e = AccessibilityEvent.obtain(Build.VERSION.SDK_INT < 16 ? AccessibilityEvent
                        .TYPE_VIEW_FOCUSED : AccessibilityEvent.TYPE_ANNOUNCEMENT);
                e.getText().add(text);
                e.setClassName(AccessibilityUtils.class.getName());
                e.setPackageName(context.getPackageName());
                accessibilityManager.sendAccessibilityEvent(e);
            }
        }
    }
}
