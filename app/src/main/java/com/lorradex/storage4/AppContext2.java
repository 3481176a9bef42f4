/*
 * Holds the first non-null application context passed to setContext, for process-wide access.
 */
package com.lorradex.storage4;

import android.content.Context;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0,1,921,23})
public class AppContext2 {
    public volatile static Context context;

    public static void setContext(Context context) {
        // Later calls never replace a context once one is set.
        if (AppContext2.context != null) {
            return;
        }

        if (context == null) {
            return;
        }

        AppContext2.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
