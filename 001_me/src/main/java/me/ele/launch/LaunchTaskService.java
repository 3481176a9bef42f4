/*
 * Implements the launch lifecycle callbacks registered for LaunchLifecycle. One set of
 * initialisation runs at startup, another runs in the deferred phase, and a third callback records
 * when the so download finishes.
 */
package me.ele.launch;

import javax.inject.Singleton;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.download.tracker.SoDownloadTracker;
import me.ele.altriax.tasks.BehaviorRTask;
import me.ele.altriax.tasks.ImInitTask;
import me.ele.altriax.tasks.WalleTask;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.launch.lifecycle.LaunchLifecycle;

@Singleton
@ModuleRegistration(
        moduleClass = LaunchLifecycle.class
)
public class LaunchTaskService implements LaunchLifecycle {

    /**
     * Runs the BehaviorR and Walle initialisers in sequence, each through its singleton obtained
     * with the application instance.
     */
    @Override
    public void runStartupTasks() {
        BehaviorRTask.getInstance(BaseApplication.get()).initBehaviorR();
        WalleTask.getInstance(BaseApplication.get()).initWalle2();
    }

    /**
     * Only IM initialisation is held back to the deferred phase.
     */
    @Override
    public void runDeferredTasks() {
        ImInitTask.getInstance(BaseApplication.get()).initIm();
    }

    @Override
    public void onSoDownloaded() {
        // Reads the version once, so the launch-time log and the download tracker receive the same
        // value.
        String versionName = AppUtils2.getVersionName(BaseApplication.get());
        AltriaXLaunchTime.v("AltriaX so down completed", versionName);

        SoDownloadTracker.track(versionName);
    }

}
