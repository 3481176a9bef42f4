/*
 * Process-wide switch, on by default, checked by ViewContextInjector before it wraps a view's
 * context.
 */
package me.ele.naivetoast.compat;

public class ToastConfig {

    /**
     * Affects only later injections; contexts already wrapped stay wrapped.
     */
    public static void setEnabled(boolean enabled) {
        ToastConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static boolean enabled = true;
}
