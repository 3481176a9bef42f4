/*
 * Runs NdkCore.isSoInstalled as a launch task named by InitTaskNames.initPexcoreSoAsync.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.pexode.common.NdkCore;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class PexcoreSoInitTask extends LaunchTask {

    private static PexcoreSoInitTask instance;

    /**
     * First call creates the shared task; later calls return it and ignore their application.
     */
    public static PexcoreSoInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PexcoreSoInitTask(application, InitTaskNames.initPexcoreSoAsync);
        }
        return instance;
    }

    public PexcoreSoInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        // The boolean result is not kept; only the call's own work takes effect.
        NdkCore.isSoInstalled();
    }
}
