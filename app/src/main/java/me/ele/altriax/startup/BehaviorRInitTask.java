/*
 * Provides a launch task named "InitBehaviorR" with one cached instance; its run step performs no
 * initialization work at all.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class BehaviorRInitTask extends LaunchTask {
    private static BehaviorRInitTask instance;

    /**
     * The first call fixes the application stored in the task, and later arguments are ignored.
     */
    public static BehaviorRInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new BehaviorRInitTask(application, "InitBehaviorR");
        }
        return instance;
    }

    private BehaviorRInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doRun() {
        // 空实现
    }
}
