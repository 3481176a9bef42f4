/* Stand-in for the push SDK's config: keeps the switch that the app sets; no push service here. */
package org.android.agoo.common;

import android.content.Context;

public class Config {
    private static final String PREFS = "agoo_config";

    /** Stores the push switch for this app. */
    public static void a(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", true);
    }
}
