/*
 * Initializes the Magex engines in three once-only stages tied to launcher callbacks.
 * `handleStart` fetches the EMagex init config and `handleStop` runs `initEleme`, each timed into
 * the real-time recorder. `handleError` queues resource and prepush setup as a background task.
 * The constructor is public and there is no singleton, yet the guards are static, so every stage
 * runs at most once per process even across several instances.
 */
package me.ele.altriax.tasks;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAl;
import me.ele.altriax.launcher.real.time.data.RealTimeDataRecorder;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.tracker.LMagexTracker;
import me.ele.android.emagex.EMagexInitializer;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.component.magex.PrepushConfigLoader;

public class MagexInitTask extends TraceStarter implements BridgeCallbackAl {
    /**
     * Fetched once in the constructor and reused by both timed stages.
     */
    private final RealTimeDataRecorder timeTracker;
    private static final AtomicInteger emagexInitDone = new AtomicInteger(0);
    private static final AtomicInteger lmagexInitDone = new AtomicInteger(0);
    private static final AtomicInteger syncDatabaseDone = new AtomicInteger(0);

    public MagexInitTask(@NonNull ApplicationContext context) {
        super(context);
        this.timeTracker = RealTimeDataRecorder.getInstance();
    }

    @Override
    public void handleStart() {
        if (emagexInitDone.compareAndSet(0, 1)) {
            // The elapsed time is uptime after minus uptime before. For example, 5000 and 5180
            // record 180 ms under the given key.
            long t1 = SystemClock.uptimeMillis();
            PerformanceMonitor monitor = new PerformanceMonitor("Init EMagex");
            EMagexInitializer.getInitConfig(context, monitor);
            timeTracker.record("lmagexTime", SystemClock.uptimeMillis() - t1);
        }
    }

    @Override
    public void handleStop() {
        if (lmagexInitDone.compareAndSet(0, 1)) {
            long t1 = SystemClock.uptimeMillis();
            EMagexInitializer.initEleme(context);
            timeTracker.record("emagexTime", SystemClock.uptimeMillis() - t1);
            // Installed only after `initEleme` returns, inside the same once-only block.
            LMagexConfig.globalStorage = LMagexTracker.getInstance();
        }
    }

    @Override
    public void handleError() {
        // The flag is set before queuing, so the background task is submitted at most once even if
        // it later fails.
        if (syncDatabaseDone.compareAndSet(0, 1)) {
            TaskExecutor2.execute(new LaunchTask("EMagex#initSyncDatabase") {
                @Override
                public void execute() {
                    EMagexInitializer.initResources();
                    PrepushConfigLoader.install();
                }
            });
        }
    }

    @Override
    public void onEventM() {
        // Intentionally empty.
    }
}
