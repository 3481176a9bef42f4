/*
 * Startup task that runs the static Mist init step and ignores any exception it throws. Its
 * sibling MistSoInitTask loads the Mist libraries through the same MistTask singleton.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.MistTask;

public class MistInitTask extends StartupTask {
    private static MistInitTask instance;

    public static MistInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new MistInitTask(application, "InitMist");
        }
        return instance;
    }

    private MistInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        MistTask mistTask = MistTask.getInstance(application);
        try {
            // The catch covers Exception only, so an Error thrown during init still propagates.
            MistTask.runMistInit();
        } catch (Exception e) {

        }
    }

}
