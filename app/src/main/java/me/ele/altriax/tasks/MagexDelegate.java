/*
 * Starts the Magex-related subsystems during launch, each at most once per process. Static
 * AtomicInteger flags guard config creation, EMagex initialization and the resource/database
 * setup, so repeated or concurrent launcher calls do nothing after the first. The two synchronous
 * steps record their duration in milliseconds through RealTimeReporter. The database step is
 * handed to TaskCoordinator instead of running inline.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LMagexBridge;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.lmagex.LMagexPerformanceTracker;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.magex.PrepushConfigBootstrap;

public class MagexDelegate extends TraceHelper implements LMagexBridge {
    private static MagexDelegate instance;
    private static final String TAG = "LMagexDelegateX";

    /**
     * Flags start at 0 and move to 1 only through compareAndSet, so each flag lets exactly one
     * caller through. They are never reset.
     */
    private static final AtomicInteger configInitialized = new AtomicInteger(0);
    private static final AtomicInteger emagexInitialized = new AtomicInteger(0);
    private static final AtomicInteger databaseInitialized = new AtomicInteger(0);

    /**
     * Durations from both timed initializers go to this shared reporter, under "lmagexTime" and
     * "emagexTime".
     */
    private final RealTimeReporter timeRecorder = RealTimeReporter.getInstance();

    public static MagexDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new MagexDelegate(context);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the exception from the cast is swallowed
     * and the existing instance, possibly null, is returned.
     */
    public static MagexDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new MagexDelegate((ApplicationContext) application);
            }
        } catch (Exception ignore) {
        }
        return instance;
    }

    public MagexDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initMagexConfig() {
        if (configInitialized.compareAndSet(0, 1)) {
            TLog.loge("Launcher", TAG, " initLMagexConfig <<<");
            // Measured with uptimeMillis and covers only the getOrCreateInitConfig call.
            long start = SystemClock.uptimeMillis();
            TaskMonitor taskMonitor = new TaskMonitor("Init EMagex");
            EMagexBootstrap.getOrCreateInitConfig(context, taskMonitor);
            timeRecorder.onTimedEvent("lmagexTime", SystemClock.uptimeMillis() - start);
            TLog.loge("Launcher", TAG, " initLMagexConfig >>>");
        }
    }

    @Override
    public void initEmagex() {
        // Logged on every call. The inner ">>>" log appears only on the first, guarded run.
        TLog.logi("Launcher", TAG, "initEMagex <<<");
        if (emagexInitialized.compareAndSet(0, 1)) {
            long start = SystemClock.uptimeMillis();
            TLog.logi("Launcher", TAG, "initEMagex >>>");

            EMagexBootstrap.initEleme(context);
            TLog.logi("Launcher", TAG, "initEMagex >>> finish");
            timeRecorder.onTimedEvent("emagexTime", SystemClock.uptimeMillis() - start);

            // Set after initEleme and its timing, so it is assigned once, together with the rest
            // of this block.
            LMagexInitializer.remoteConfig = LMagexPerformanceTracker.getInstance();
        }
    }

    @Override
    public void initSyncDatabase() {
        // The flag is set when the task is submitted, not when it finishes, so later calls are
        // skipped even while the task is still pending. Inside the task, resources are set up
        // before the prepush config.
        if (databaseInitialized.compareAndSet(0, 1)) {
            TaskCoordinator.execute(new LaunchRunnable("EMagex#initSyncDatabase") {
                @Override
                public void runTask() {
                    EMagexBootstrap.initResources();
                    PrepushConfigBootstrap.init();
                }
            });
        }
    }

    /**
     * Intentionally a no-op: this bridge callback needs no work here.
     */
    @Override
    public void onLaunchStage() {
    }
}
