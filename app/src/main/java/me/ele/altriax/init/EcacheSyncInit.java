/*
 * Startup task that runs EConfigInitTask's initTask for the application. getInstance lazily
 * creates one shared instance and returns that instance from then on.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.EConfigInitTask;

/**
 * EC 初始化
 */
public class EcacheSyncInit extends StartupTask {

    /**
     * Created on the first getInstance call; the application given to later calls is ignored.
     */
    private static EcacheSyncInit instance;


    public static EcacheSyncInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new EcacheSyncInit(application, "InitECache");
        }

        return instance;
    }


    private EcacheSyncInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // All the work is delegated to the config task, which is looked up with this task's
        // application.
        EConfigInitTask.getInstance(this.application).initTask();
    }
}
