/*
 * Runs APMLauncher.initActivityManagerProxy for the application as a launch task named by
 * InitTaskNames.initApmProxyAsync.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.monitor.APMLauncher;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class ApmProxyInitTask extends LaunchTask {

    private static ApmProxyInitTask instance;

    /**
     * First call builds the shared task; later calls return it, ignoring their argument.
     */
    public static ApmProxyInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApmProxyInitTask(application, InitTaskNames.initApmProxyAsync);
        }
        return instance;
    }

    /**
     * Public, so tasks with other names can be built beside the shared one.
     */
    public ApmProxyInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        APMLauncher.initActivityManagerProxy(application);
    }
}
