/*
 * Startup task that resets the Warlock cache task for the application. getInstance lazily creates
 * one instance named "InitECache" and returns it on every later call.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.WarlockCacheTask;

/**
 * EC 初始化
 */
public class EcacheInit extends StartupTask {

    /**
     * Held after the first getInstance call; application arguments from later calls are not used.
     */
    private static EcacheInit instance;


    public static EcacheInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new EcacheInit(application, "InitECache");
        }

        return instance;
    }


    private EcacheInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // The work is delegated: the cache task is looked up for this application and its onReset
        // is called.
        WarlockCacheTask.getInstance(this.application).onReset();
    }
}
