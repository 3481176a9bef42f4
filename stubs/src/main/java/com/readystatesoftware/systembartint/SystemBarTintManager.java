// Stand-in for the SystemBarTint library: only the members that the program calls.
package com.readystatesoftware.systembartint;

import android.app.Activity;
import android.content.res.Resources;

/** Reads the system bar sizes of an activity's window. */
public class SystemBarTintManager {

    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        this.config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /** The system bar sizes, read once from the platform's dimension resources. */
    public static class SystemBarConfig {

        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            this.statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
        }

        /** Height of the status bar in pixels, or 0 when the platform does not define it. */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        private static int getInternalDimensionSize(Resources res, String key) {
            int resourceId = res.getIdentifier(key, "dimen", "android");
            return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }
    }
}
