/*
 * Startup task that initializes Hawk and then its registry through HawkInitTask, timing each step
 * in its own trace section. A static flag lets this work run at most once, even if doTask is
 * called again.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.HawkInitTask;

/**
 * 初始化Hawk
 */
public class HawkInit extends StartupTask {

    /**
     * Lazily created on the first getInstance call; application arguments from later calls are not
     * used.
     */
    private static HawkInit instance;


    public static HawkInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new HawkInit(application, "InitHawk");
        }

        return instance;
    }


    /**
     * Static, so it guards the work across all calls; compareAndSet lets exactly one caller flip
     * it from false to true, even when calls happen at the same time.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);


    private HawkInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // Only the first call gets past this check; if initHawk or initRegistry throws, the flag
        // stays true and the work is never retried.
        if (initialized.compareAndSet(false, true)) {
            HawkInitTask hawkTask = HawkInitTask.getInstance(this.application);
            // initHawk runs before initRegistry, each in its own trace section.
            AltriaXTrace.beginSection("initHawk");
            hawkTask.initHawk();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("initHawkRCMap");
            hawkTask.initRegistry();
            AltriaXTrace.endSection();
        }
    }
}
