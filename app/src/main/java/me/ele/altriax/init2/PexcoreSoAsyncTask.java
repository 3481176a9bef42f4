/*
 * Startup task under TaskNames.INIT_PEXCORE_SO_ASYNC that calls NdkCore.isSoInstalled during
 * startup. getInstance keeps one lazily created task, and doTask makes that single call.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pexode.common.NdkCore;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;

public class PexcoreSoAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static PexcoreSoAsyncTask instance;
    public static PexcoreSoAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84064")) {
            return (PexcoreSoAsyncTask) $ipChange.ipc$dispatch("84064", new Object[] { application });
        }
        if (instance == null) {
            // The first call creates the task; later calls get the same object whatever
            // application they pass.
            instance = new PexcoreSoAsyncTask(application, TaskNames.INIT_PEXCORE_SO_ASYNC);
        }
        return instance;
    }

    public PexcoreSoAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84069")) {
            $ipChange.ipc$dispatch("84069", new Object[] { this });
            return;
        }
        // The result of isSoInstalled is discarded and application is not used. The task's whole
        // effect is whatever this call does inside NdkCore.
        NdkCore.isSoInstalled();
    }
}
