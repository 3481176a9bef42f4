package com.taobao.adaemon;

import android.content.Context;

/**
 * Keeps the push channel's process alive: records that it was started and that it follows the
 * app's lifecycle.
 */
public class ADaemon {
    private static volatile Context appContext;
    private static volatile boolean lifecycleFollowed;

    public static synchronized void initialize(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static synchronized void initializeLifecycle(Context context) {
        initialize(context);
        lifecycleFollowed = true;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static boolean isLifecycleFollowed() {
        return lifecycleFollowed;
    }
}
