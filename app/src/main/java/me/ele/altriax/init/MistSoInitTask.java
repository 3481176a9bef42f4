/*
 * Startup task that loads the Mist libraries through the MistTask singleton for the application
 * and drops any exception. The instance, named "InitMistSo", is built on the first getInstance
 * call and reused afterwards.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.MistTask;

public class MistSoInitTask extends StartupTask {
    private static MistSoInitTask instance;

    public static MistSoInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new MistSoInitTask(application, "InitMistSo");
        }
        return instance;
    }

    private MistSoInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        MistTask mistTask = MistTask.getInstance(application);
        try {
            // Only Exception is caught, so an Error thrown while loading the libraries still
            // propagates to the task runner.
            mistTask.loadMistLibraries();
        } catch (Exception e) {

        }
    }
}
