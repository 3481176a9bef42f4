/*
 * Startup task that, when run, asks the shared resource delegate for this application to
 * initialize its resources. Exceptions from that call are not caught here.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.ResourceDelegate;

/**
 * @Description: init orange
 */
public class OrangeInitTask extends StartupTask {

    private static OrangeInitTask instance;

    /**
     * Builds the single instance on the first call, under the name "InitOrange". Later calls
     * return it and ignore their application argument.
     */
    public static OrangeInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new OrangeInitTask(application, "InitOrange");
        }
        return instance;
    }

    private OrangeInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        ResourceDelegate.getInstance(application).initResources();
    }

}
