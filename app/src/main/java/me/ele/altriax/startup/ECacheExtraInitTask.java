/*
 * Runs the EConfig init task's setup step during launch, wrapped as a launch task named
 * "InitECache".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.EConfigInitTask;

public class ECacheExtraInitTask extends LaunchTask {
    private static ECacheExtraInitTask instance;

    /**
     * Builds the instance on first use; the application given then is the one doRun passes on.
     */
    public static ECacheExtraInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ECacheExtraInitTask(application, "InitECache");
        }
        return instance;
    }

    private ECacheExtraInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        EConfigInitTask.getInstance(application).initTask();
    }
}
