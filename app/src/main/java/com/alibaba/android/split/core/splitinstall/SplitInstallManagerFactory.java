package com.alibaba.android.split.core.splitinstall;

import android.content.Context;

/**
 * The process's one SplitInstallManager, made on first use over the install service of the
 * application context.
 */
public class SplitInstallManagerFactory {

    private static volatile SplitInstallManager sManager;

    public static SplitInstallManager create(Context context) {
        if (sManager == null) {
            synchronized (SplitInstallManagerFactory.class) {
                if (sManager == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sManager = new SplitInstallManagerImpl(new SplitInstallService(app), app);
                }
            }
        }
        return sManager;
    }
}
