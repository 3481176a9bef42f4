package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.ImageLoaderTask;

/**
 * Calls initPhenixPrepare on the ImageLoaderTask bound to this application. Nothing here prevents
 * repeated calls, so each doTask repeats it.
 */
public class PreparePhenixInitTask extends StartupTask {

    private static PreparePhenixInitTask instance;

    public static PreparePhenixInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreparePhenixInitTask(application, "InitPreparePhenix");
        }
        return instance;
    }

    private PreparePhenixInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        ImageLoaderTask.getInstance(application).initPhenixPrepare();
    }
}
