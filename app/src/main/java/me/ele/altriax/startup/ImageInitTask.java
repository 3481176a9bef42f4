/*
 * Sets up the image loader's data stores as a launch task named "InitImage".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ImageLoaderDelegate;

public class ImageInitTask extends LaunchTask {

    private static ImageInitTask instance;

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
    public void doRun() {

        // Exceptions from initDataStores are swallowed so the launch continues; the stores may
        // then be left uninitialized with nothing reported.
        try {
            ImageLoaderDelegate.getInstance(application).initDataStores();
        } catch (Exception ignored) {
        }
    }
}
