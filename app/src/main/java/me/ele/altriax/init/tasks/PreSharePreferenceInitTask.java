/*
 * Runs SharedPreferences preloading as a launch task named by
 * InitTaskNames.initPreSharePreferenceAsync; doRun gets PreSharePreferenceDelegate for the
 * inherited application field and calls preloadSharedPreferences.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.PreSharePreferenceDelegate;

public class PreSharePreferenceInitTask extends LaunchTask {

    private static PreSharePreferenceInitTask instance;

    /**
     * First call creates the shared task with the fixed name; later calls return it and ignore the
     * application they pass.
     */
    public static PreSharePreferenceInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreSharePreferenceInitTask(application, InitTaskNames.initPreSharePreferenceAsync);
        }
        return instance;
    }

    public PreSharePreferenceInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        PreSharePreferenceDelegate.getInstance(application).preloadSharedPreferences();
    }
}
