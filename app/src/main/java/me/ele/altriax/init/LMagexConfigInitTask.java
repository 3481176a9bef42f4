/*
 * Startup task named "InitLMagexConfig" that, when run, has the Magex delegate singleton for the
 * application initialise its config. getInstance creates the one instance on its first call and
 * reuses it afterwards.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.MagexDelegate;

/**
 * @Description: init l magex config
 */
public class LMagexConfigInitTask extends StartupTask {

    private static LMagexConfigInitTask instance;

    public static LMagexConfigInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new LMagexConfigInitTask(application, "InitLMagexConfig");
        }
        return instance;
    }

    private LMagexConfigInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // No exception is caught here, so a failure in config setup reaches the task runner.
        MagexDelegate.getInstance(application).initMagexConfig();
    }

}
