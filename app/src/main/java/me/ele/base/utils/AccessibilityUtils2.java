/*
 * Reports whether a screen reader is active and sends spoken announcements to it through the
 * system AccessibilityManager. isTalkBackEnabled reads a static Boolean that stays null until the
 * first check, then fills it from checkAccessibilityEnabled using the application context.
 * checkAccessibilityEnabled also fills that cache while it is still null, so whichever of the two
 * runs first fixes the value that later isTalkBackEnabled calls return. The announcement method
 * queries the manager on its own and never consults the cache.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.foundation.Application;

public final class AccessibilityUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Null means not yet checked; it is only ever assigned a non-null value and never cleared
     * here, so isTalkBackEnabled keeps returning the first result even if accessibility is toggled
     * later.
     */
    private static Boolean accessibilityEnabledCache;

    private AccessibilityUtils2() {
    }

    /**
     * 判断是否开启了talk back
     *
     * @return true : status on
     */
    public static boolean isTalkBackEnabled() {
        // If the instant runtime reports a patch for this method id, the call and its result go to
        // $ipChange and the body below is skipped; every method in these classes opens with the
        // same guard.
        if (AndroidInstantRuntime.support($ipChange, "70348")) {
            return (Boolean) $ipChange.ipc$dispatch("70348", new Object[0]);
        }
        if (accessibilityEnabledCache != null) {
            return accessibilityEnabledCache;
        }
        accessibilityEnabledCache = checkAccessibilityEnabled(Application.getApplicationContext());
        return accessibilityEnabledCache;
    }

    /**
     * Checks whether accessibility and touch exploration are both enabled;
     * the first result is cached.
     *
     * @param context      current app context
     */
    public static boolean checkAccessibilityEnabled(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "70338")) {
            return (Boolean) $ipChange.ipc$dispatch("70338", new Object[]{context});
        }
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean isEnabled = manager.isEnabled();
        boolean isExplorationEnabled = manager.isTouchExplorationEnabled();
        // Both must hold: isEnabled is true when any accessibility service runs, while touch
        // exploration is the explore-by-touch mode that screen readers such as TalkBack switch on.
        boolean accessibilityEnabled = isEnabled && isExplorationEnabled;
        // A null context or manager returns false above without touching the cache.
        if (accessibilityEnabledCache == null) {
            accessibilityEnabledCache = accessibilityEnabled;
        }
        return accessibilityEnabled;
    }

    public static void sendAccessibilityAnnouncement(final Context context, final CharSequence text) {
        if (AndroidInstantRuntime.support($ipChange, "70331")) {
            $ipChange.ipc$dispatch("70331", new Object[]{context, text});
            return;
        }
        AccessibilityManager accessibility =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When no accessibility service is on there is no listener, so nothing is built or sent;
        // context is dereferenced directly and must be non-null.
        if (!accessibility.isEnabled()) {
            return;
        }
        // TYPE_ANNOUNCEMENT exists only from Jelly Bean (API 16), so older releases carry the text
        // in a view-focused event instead.
        AccessibilityEvent event = AccessibilityEvent.obtain(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ?
                AccessibilityEvent.TYPE_VIEW_FOCUSED : AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        event.setClassName(AccessibilityUtils2.class.getName());
        event.setPackageName(context.getPackageName());
        accessibility.sendAccessibilityEvent(event);
    }

}
