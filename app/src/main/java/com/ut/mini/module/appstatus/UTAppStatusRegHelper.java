package com.ut.mini.module.appstatus;

import android.app.Application;

/**
 * Hooks the app status monitor into the application's activity callbacks, and registers
 * listeners with it.
 */
public class UTAppStatusRegHelper {

    public static void registeActivityLifecycleCallbacks(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(UTActivityLifecycleCallbacks.getInstance());
        }
    }

    public static void registerAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        UTAppStatusMonitor.getInstance().registerAppStatusCallbacks(callbacks);
    }
}
