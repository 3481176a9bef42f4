/*
 * Wraps APM setup as a launch task named by InitTaskNames.initApmAsync; doRun gets ApmDelegate for
 * the inherited application field and calls initApm.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ApmDelegate;

public class ApmInitTask extends LaunchTask {

    private static ApmInitTask instance;

    /**
     * First call creates the shared task; later calls return that same task whatever application
     * they pass.
     */
    public static ApmInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApmInitTask(application, InitTaskNames.initApmAsync);
        }
        return instance;
    }

    public ApmInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }


    @Override
    public void doRun() {
        ApmDelegate.getInstance(application).initApm();
    }
}
