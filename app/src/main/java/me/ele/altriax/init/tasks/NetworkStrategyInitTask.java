/*
 * Runs strategy center setup as a launch task named by InitTaskNames.initNetworkStrategyAsync;
 * doRun gets StrategyCenterTask for the inherited application field and calls initStrategyCenter.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.StrategyCenterTask;

public class NetworkStrategyInitTask extends LaunchTask {
    private static NetworkStrategyInitTask instance;

    /**
     * Lazily creates one shared task on first call; every later call returns it, whatever
     * application is passed.
     */
    public static NetworkStrategyInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new NetworkStrategyInitTask(application, InitTaskNames.initNetworkStrategyAsync);
        }
        return instance;
    }

    public NetworkStrategyInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        StrategyCenterTask.getInstance(application).initStrategyCenter();
    }
}
