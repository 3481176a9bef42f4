/* Stand-in for the experiment (A/B switch) SDK: switches come from its server, which is not here; the
 * switches that a run gives it locally are the only ones open. */
package com.alibaba.evo;

import android.content.Context;

public class EVO {
    private static final String PREFS = "evo_switches";

    public static boolean isSwitchOpened(Context context, String key) {
        return context != null && key != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
