/*
 * Startup task that loads the tracker adapter's torch config through a static call that takes no
 * application or context. A single instance named "InitLTrackerTorchConfig" is created on the
 * first getInstance call and returned on every later call.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.adapter.LTrackerAdapter;

import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * @Description: init torch config
 */
public class LTrackerTorchInitTask extends StartupTask {

    private static LTrackerTorchInitTask instance;

    /**
     * The application goes only to the superclass constructor; doTask never reads it.
     */
    public static LTrackerTorchInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new LTrackerTorchInitTask(application, "InitLTrackerTorchConfig");
        }
        return instance;
    }

    private LTrackerTorchInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        LTrackerAdapter.initTorchConfig();
    }

}
