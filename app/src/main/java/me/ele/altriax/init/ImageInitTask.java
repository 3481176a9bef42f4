/*
 * Startup task that, when run, asks the image loader singleton for the application to set up its
 * data stores. Any exception from that step is swallowed, so a failure there does not reach the
 * task runner.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.ImageLoaderTask;

/**
 * @Description: init image
 */
public class ImageInitTask extends StartupTask {

    private static ImageInitTask instance;

    /**
     * The first call fixes the application and the name "InitImage". Later calls return that same
     * instance and ignore their argument.
     */
    public static ImageInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ImageInitTask(application, "InitImage");
        }
        return instance;
    }

    private ImageInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        try {
            ImageLoaderTask.getInstance(application).initDataStores();
        } catch (Exception e) {
            // ignored
        }
    }

}
