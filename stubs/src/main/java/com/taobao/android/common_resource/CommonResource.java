// Stand-in for the shared-resources module's CommonResource: only the members that the program calls,
// plus init to hand it the application context.
package com.taobao.android.common_resource;

import android.content.Context;

/**
 * Holds the application context for code that reads shared resources. Until init is called,
 * getContext returns null and callers use their built-in defaults.
 */
public class CommonResource {

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
