/*
 * Startup task that starts ApmLaunchTask asynchronously for the application. getInstance gives one
 * lazily built instance named StartupTaskNames.initAPMAsync, and doTask, unless a hot patch
 * handles it, calls startAsync on the ApmLaunchTask instance for the application.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.ApmLaunchTask;

public class APMTask extends TimedTask {
    private static transient IpChange $ipChange;
    /**
     * Shared singleton, set only by getInstance.
     */
    private static APMTask instance;

    static {
        ReportUtil.addClassCallTime(1970979808);
    }

    public static APMTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108404")) {
            return (APMTask) change.ipc$dispatch("108404", new Object[]{application});
        }
        if (instance == null) {
            instance = new APMTask(application, StartupTaskNames.initAPMAsync);
        }
        return instance;
    }

    public APMTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A supported patch key routes doTask to the patch, which returns without starting APM
        // here.
        if (AndroidInstantRuntime.support(change, "108415")) {
            change.ipc$dispatch("108415", new Object[]{this});
            return;
        }
        // Uses the inherited application field, which the constructor's super call sets.
        ApmLaunchTask.getInstance(application).startAsync();
    }
}
