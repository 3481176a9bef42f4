package com.alibaba.triver;

import android.app.Application;

import com.alibaba.triver.impl.TriverEnvProxy;

/**
 * The mini-app SDK's entry. The mini-app kernel itself is not had here; starting the SDK hands the
 * application to the SDK's environment, which the mini-app classes read it from.
 */
public class TRiverSDK {
    private static volatile boolean initialized;

    /** Once per process; later calls return at once. */
    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        TriverEnvProxy.init(application);
        initialized = true;
    }
}
