/*
 * Startup task named "InitUT" that calls AnalyticsTask.initTracker for the application and
 * discards any Exception it throws; getInstance lazily creates and reuses the single instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.AnalyticsTask;

/**
 * 初始化UT
 */
public class UTInit extends StartupTask {

    private static UTInit instance;

    public static UTInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new UTInit(application, "InitUT");
        }

        return instance;
    }


    private UTInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        try {
            // If initTracker fails with an Exception, doTask still returns normally, but Errors
            // are not caught.
            AnalyticsTask.getInstance(this.application).initTracker();
        } catch (Exception e) {

        }
    }
}
