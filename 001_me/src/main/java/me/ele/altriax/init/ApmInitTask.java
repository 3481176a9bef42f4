/*
 * Runs the APM startup sequence at most once per process. The first doTask call executes the
 * SendInitTask singleton and then runs the ApmDelegate2 steps in a fixed order: core, launch
 * business data, then second part. Each step gets its own trace section. The task is reached
 * through a lazily created singleton named "InitAPMAsyncV2".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.init2.SendInitTask;
import me.ele.altriax.tasks.ApmDelegate2;

public class ApmInitTask extends StartupTask {

    private static ApmInitTask instance;
    /**
     * Static, so it gates all calls. It starts at 0 and is never reset, so only the first
     * successful compareAndSet runs the body.
     */
    private static final AtomicInteger startedFlag = new AtomicInteger(0);

    public static ApmInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApmInitTask(application, "InitAPMAsyncV2");
        }
        return instance;
    }

    private ApmInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // A repeated call, from this thread or another, sees 1 and returns without doing anything.
        if (startedFlag.compareAndSet(0, 1)) {
            SendInitTask.getInstance(application).execute();

            AltriaXTrace.beginSection("initAPM");
            ApmDelegate2.getInstance(application).initCore();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("initAPMLaunchBizData");
            ApmDelegate2.getInstance(application).initLaunchBizData();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("initAPMSecondPart");
            ApmDelegate2.getInstance(application).initSecondPart();
            AltriaXTrace.endSection();
        }
    }
}
