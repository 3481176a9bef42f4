/*
 * Runs the device ID step of NetServiceTask as a launch task named by
 * InitTaskNames.initNetServiceDeviceIdAsync; doRun fetches NetServiceTask for the inherited
 * application field and calls initDeviceId.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.NetServiceTask;

public class NetServiceDeviceIdInitTask extends LaunchTask {

    private static NetServiceDeviceIdInitTask instance;

    /**
     * First call creates the shared task; later calls return that task and ignore the application
     * they pass.
     */
    public static NetServiceDeviceIdInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new NetServiceDeviceIdInitTask(application, InitTaskNames.initNetServiceDeviceIdAsync);
        }
        return instance;
    }

    public NetServiceDeviceIdInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        NetServiceTask.getInstance(application).initDeviceId();
    }
}
