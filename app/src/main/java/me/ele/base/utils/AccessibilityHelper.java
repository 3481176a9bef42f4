/*
 * Reports whether accessibility and touch exploration are both switched on, and sends spoken
 * announcements through the system accessibility manager. The on/off result is computed once and
 * kept in a static cache.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import me.ele.foundation.Application;

public final class AccessibilityHelper {

    /**
     * Null until the first query; after that it is never reassigned, so later changes to system
     * settings are not seen.
     */
    private static Boolean enabledCache = null;

    private AccessibilityHelper() {
    }

    public static boolean isAccessibilityActive() {
        if (enabledCache != null) {
            return enabledCache;
        }

        // Stores whatever the query returns, including false from a missing context or manager.
        enabledCache = queryAccessibilityActive(Application.getApplicationContext());

        return enabledCache;
    }

    public static boolean queryAccessibilityActive(Context context) {
        if (context == null) {
            return false;
        }

        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return false;
        }

        boolean enabled = manager.isEnabled();
        boolean touch = manager.isTouchExplorationEnabled();
        // Both must be on, so accessibility enabled without touch exploration gives false.
        boolean result = enabled && touch;
        if (enabledCache == null) {
            enabledCache = result;
        }
        return result;
    }

    public static void announce(Context context, CharSequence event) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!am.isEnabled()) { // Skip if accessibility is not enabled
            return;
        }

        // TYPE_ANNOUNCEMENT exists only from Jelly Bean on, so older releases send a focus event
        // that carries the text instead.
        AccessibilityEvent e = AccessibilityEvent.obtain(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                AccessibilityEvent.TYPE_VIEW_FOCUSED :
                AccessibilityEvent.TYPE_ANNOUNCEMENT);
        e.getText().add(event);
        e.setClassName(AccessibilityHelper.class.getName());
        e.setPackageName(context.getPackageName());

        am.sendAccessibilityEvent(e);
    }
}
