/*
 * Runs network and experiment setup in three stages, each bound to a launcher callback. The K2
 * event fetches experiments, `handleStart` registers Orange listeners, and `handleStop`
 * initializes Jarvis. Each stage has its own static flag, so it runs at most once per process. The
 * stages do not depend on each other's flags, so their order comes only from when the callbacks
 * fire.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAj;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.bootstrap.JarvisInit;

public class NetworkInitTask extends TraceStarter implements BridgeCallbackAj {
    private static NetworkInitTask instance;
    private static final AtomicBoolean stageOneDone = new AtomicBoolean(false);
    private static final AtomicBoolean stageTwoDone = new AtomicBoolean(false);
    private static final AtomicBoolean stageThreeDone = new AtomicBoolean(false);

    public static NetworkInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new NetworkInitTask(context);
        }
        return instance;
    }

    /**
     * A failed cast is swallowed, and the call returns the current instance, which may be null.
     */
    public static NetworkInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new NetworkInitTask((ApplicationContext)application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public NetworkInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventK2() {
        // Only the first K2 event calls `getExperiments`; later events do nothing.
        if (stageOneDone.compareAndSet(false, true)) {
            JarvisInit.getExperiments();
        }
    }

    @Override
    public void handleStart() {
        if (stageTwoDone.compareAndSet(false, true)) {
            JarvisInit.initOrangeListeners();
        }
    }

    @Override
    public void handleStop() {
        // Independent of the first two stages: it runs even if they never did.
        if (stageThreeDone.compareAndSet(false, true)) {
            JarvisInit.initJarvis();
        }
    }
}
