/*
 * Runs JarvisConfigManager setup in three launcher-driven stages: fetching experiments,
 * initializing the Jarvis config, then the full init. Each stage has its own static AtomicBoolean,
 * so it runs at most once per process. Nothing here enforces the order between stages; that order
 * comes from the caller.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;
import me.ele.startup.JarvisConfigManager;

public class SdkInitDelegate extends TraceHelper implements JarvisBridge {
    private static SdkInitDelegate instance;

    /**
     * Each flag flips from false to true only through compareAndSet in its stage method, and is
     * never reset.
     */
    private static final AtomicBoolean stageOneDone = new AtomicBoolean(false);
    private static final AtomicBoolean stageTwoDone = new AtomicBoolean(false);
    private static final AtomicBoolean stageThreeDone = new AtomicBoolean(false);

    /**
     * Creates the delegate lazily. Later calls return the first instance, whatever context is
     * passed.
     */
    public static SdkInitDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new SdkInitDelegate(context);
        }
        return instance;
    }

    /**
     * A failed cast from Application is swallowed, and the current instance is returned, which may
     * be null.
     */
    public static SdkInitDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new SdkInitDelegate((ApplicationContext) application);
            }
        } catch (Exception ignore) {
        }
        return instance;
    }

    public SdkInitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initStageOne() {
        if (stageOneDone.compareAndSet(false, true)) {
            JarvisConfigManager.getExperiments();
        }
    }

    @Override
    public void initStageTwo() {
        if (stageTwoDone.compareAndSet(false, true)) {
            JarvisConfigManager.initJarvisConfig();
        }
    }

    @Override
    public void initStageThree() {
        if (stageThreeDone.compareAndSet(false, true)) {
            JarvisConfigManager.init();
        }
    }
}
