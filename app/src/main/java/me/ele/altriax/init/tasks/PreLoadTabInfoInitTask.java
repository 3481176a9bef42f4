/*
 * Runs tab container setup as a launch task named by InitTaskNames.initPreLoadTabInfoV2Async;
 * doRun gets TabContainerDelegate for the inherited application field and calls initTabContainer.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.TabContainerDelegate;

public class PreLoadTabInfoInitTask extends LaunchTask {

    private static PreLoadTabInfoInitTask instance;

    /**
     * First call creates the shared task; later calls return it unchanged and ignore the
     * application argument.
     */
    public static PreLoadTabInfoInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreLoadTabInfoInitTask(application, InitTaskNames.initPreLoadTabInfoV2Async);
        }
        return instance;
    }

    public PreLoadTabInfoInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        TabContainerDelegate.getInstance(application).initTabContainer();
    }
}
