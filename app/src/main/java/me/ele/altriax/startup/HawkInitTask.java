/*
 * Initializes Hawk and then its registry as a launch task named "InitHawk", tracing each step as
 * its own section. A static flag limits the work to once per process, even if doRun is called
 * again or more than one instance exists.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.HawkDelegate;

public class HawkInitTask extends LaunchTask {
    private static HawkInitTask instance;
    /**
     * compareAndSet flips the flag from false to true atomically, so only the first caller across
     * threads enters the block.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static HawkInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new HawkInitTask(application, "InitHawk");
        }
        return instance;
    }

    private HawkInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        //不允许再次初始化
        if (initialized.compareAndSet(false, true)) {
            // initHawk runs before initRegistry, each bracketed by its own trace section; if a
            // call throws, its endSection is skipped and the flag stays true, so no later run
            // retries.
            HawkDelegate hawkDelegate = HawkDelegate.getInstance(application);
            AltriaXTrace.beginSection("initHawk");
            hawkDelegate.initHawk();
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("initHawkRCMap");
            hawkDelegate.initRegistry();
            AltriaXTrace.endSection();
        }
    }
}
