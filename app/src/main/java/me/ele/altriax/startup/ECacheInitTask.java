/*
 * Resets the warlock cache task during launch, through a launch task named "InitECache".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.WarlockCacheTask;

public class ECacheInitTask extends LaunchTask {
    private static ECacheInitTask instance;

    /**
     * Builds the instance on first use; the application given then is kept for every run.
     */
    public static ECacheInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ECacheInitTask(application, "InitECache");
        }
        return instance;
    }

    private ECacheInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doRun() {
        WarlockCacheTask.getInstance(application).onReset();
    }
}
