/*
 * Startup task named InitBuildPhenix that hands its work to the ImageLoaderInitTask instance for
 * this Application by calling handleResult.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.ImageLoaderInitTask;

public class PhenixInitTask extends TimedTask {
    private static PhenixInitTask instance;

    /**
     * The first call creates and stores the instance; later calls reuse it and ignore the
     * argument.
     */
    public static PhenixInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PhenixInitTask(application, "InitBuildPhenix");
        }
        return instance;
    }

    private PhenixInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
         ImageLoaderInitTask.getInstance(application).handleResult();
    }
}
