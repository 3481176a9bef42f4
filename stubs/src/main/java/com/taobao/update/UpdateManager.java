// Stand-in for the update SDK's entry point (com.taobao.update.UpdateManager).
package com.taobao.update;

import com.taobao.update.framework.UpdateRuntime;

/** Holds the settings the app starts the update SDK with. */
public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    private volatile Config config;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config, boolean checkNow) {
        this.config = config;
        if (config != null) {
            UpdateRuntime.sUpdateIntervalDays = config.updateIntervalDays;
        }
    }

    /** The settings given to init, or null before it. */
    public Config getConfig() {
        return config;
    }
}
