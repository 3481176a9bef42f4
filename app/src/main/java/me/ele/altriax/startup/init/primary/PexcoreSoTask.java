/*
 * Runs NdkCore.isSoInstalled as a startup task named initPexcoreSoAsync. getInstance hands out one
 * cached task, and doTask makes the call. The application the task was built with is passed to
 * super but is not used by doTask itself.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pexode.common.NdkCore;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;

public class PexcoreSoTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static PexcoreSoTask instance;

    static {
        ReportUtil.addClassCallTime(1435795904);
    }

    public static PexcoreSoTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108403")) {
            return (PexcoreSoTask) change.ipc$dispatch("108403", new Object[]{application});
        }
        // The application argument matters only here, on the first unpatched call.
        if (instance == null) {
            instance = new PexcoreSoTask(application, StartupTaskNames.initPexcoreSoAsync);
        }
        return instance;
    }

    public PexcoreSoTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108413")) {
            change.ipc$dispatch("108413", new Object[]{this});
            return;
        }
        // Any returned value is dropped; only the side effects of the call count for this task.
        NdkCore.isSoInstalled();
    }
}
