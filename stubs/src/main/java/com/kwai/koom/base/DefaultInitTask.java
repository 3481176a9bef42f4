// Stand-in for the memory monitor's set-up task (com.kwai.koom.base.DefaultInitTask).
// The native monitor is not rebuilt: set-up only records the application.
package com.kwai.koom.base;

import android.app.Application;

public final class DefaultInitTask {
    public static final DefaultInitTask INSTANCE = new DefaultInitTask();

    private DefaultInitTask() {
    }

    public void init(Application application) {
        MonitorManager.application = application;
    }
}
