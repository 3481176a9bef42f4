/*
 * Runs the image loader delegate's Phenix build step as a launch task named "InitBuildPhenix",
 * sharing the ImageLoaderDelegate used by the image and APNG decoder tasks.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ImageLoaderDelegate;

public class PhenixBuildInitTask extends LaunchTask {
    private static PhenixBuildInitTask instance;

    /**
     * The first call fixes the application; later calls reuse the cached instance.
     */
    public static PhenixBuildInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PhenixBuildInitTask(application, "InitBuildPhenix");
        }
        return instance;
    }

    private PhenixBuildInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        ImageLoaderDelegate.getInstance(application).initPhenixBuild();
    }
}
