/*
 * Initializes the UT analytics tracker for the application as a launch task named "InitUT".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.UtAnalyticsDelegate;

public class UtInitTask extends LaunchTask {

    private static UtInitTask instance;

    /**
     * One cached instance; the first caller's application is kept for all runs.
     */
    public static UtInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new UtInitTask(application, "InitUT");
        }
        return instance;
    }

    private UtInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doRun() {
        // Exceptions from initTracker are swallowed, so a tracker failure does not stop the launch
        // task.
        try {
            UtAnalyticsDelegate.getInstance(this.application).initTracker();
        } catch (Exception ignored) {
        }

    }
}
