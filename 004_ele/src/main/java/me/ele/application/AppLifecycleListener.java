/*
 * Starts the shared AppStateMonitor when the application is created or comes back to the
 * foreground, and stops it when the application exits or moves to the background, so the monitor's
 * running state follows whether the app is in use.
 */
package me.ele.application;

import android.app.Activity;
import android.os.Bundle;

import me.ele.AppStateMonitor;
import me.ele.base.BaseApplication;

public class AppLifecycleListener extends BaseApplication.SimpleLifecycleCallbacks {

    @Override
    public void onApplicationCreate(Activity activity, Bundle savedInstanceState) {
        ((AppStateMonitor) BaseApplication.getInstance(AppStateMonitor.class)).start();
    }

    @Override
    public void onApplicationExit() {
        ((AppStateMonitor) BaseApplication.getInstance(AppStateMonitor.class)).stop();
    }

    @Override
    public void onApplicationResume(Activity activity, long totalTime) {
        ((AppStateMonitor) BaseApplication.getInstance(AppStateMonitor.class)).start();
    }

    @Override
    public void onApplicationBackground(Activity activity) {
        ((AppStateMonitor) BaseApplication.getInstance(AppStateMonitor.class)).stop();
    }
}
