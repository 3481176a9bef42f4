/*
 * Startup task that calls handleError on the PreInitTask obtained for the application. One
 * instance, named StartupTaskNames.initPreSharePreferenceAsync, is built lazily by getInstance,
 * and doTask makes that call unless a hot patch supplied through $ipChange handles it.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.PreInitTask;

public class PreSharePreferenceTask extends TimedTask {
    private static transient IpChange $ipChange;
    /**
     * Holds the singleton, and is null before the first getInstance call.
     */
    private static PreSharePreferenceTask instance;

    static {
        ReportUtil.addClassCallTime(-85802977);
    }

    public static PreSharePreferenceTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108432")) {
            return (PreSharePreferenceTask) change.ipc$dispatch("108432", new Object[]{application});
        }
        // The application passed on the first call is the one the task keeps.
        if (instance == null) {
            instance = new PreSharePreferenceTask(application, StartupTaskNames.initPreSharePreferenceAsync);
        }
        return instance;
    }

    public PreSharePreferenceTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108438")) {
            change.ipc$dispatch("108438", new Object[]{this});
            return;
        }
        // Only handleError is invoked on PreInitTask; doTask runs no other PreInitTask step.
        PreInitTask.getInstance(application).handleError();
    }
}
