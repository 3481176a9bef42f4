/*
 * Startup task that initializes the so loader through HotfixTask. getInstance lazily creates, then
 * reuses, one instance named "InitSoLoader".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.HotfixTask;

/**
 * 初始化so loader
 */
public class SoLoaderInit extends StartupTask {
    
    /**
     * Created on the first getInstance call; the application passed to later calls is ignored.
     */
    private static SoLoaderInit instance;
    
    public static SoLoaderInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SoLoaderInit(application, "InitSoLoader");
        }
        return instance;
    }
    
    public SoLoaderInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }
    
    @Override
    public void doTask() {
        // Reads the inherited application field directly; the loader itself is set up inside
        // HotfixTask.initSoLoader.
        HotfixTask.getInstance(application).initSoLoader();
    }
}
