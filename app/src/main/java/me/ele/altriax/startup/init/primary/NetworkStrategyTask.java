/*
 * Puts strategy-center initialization on the startup task list under the name
 * initNetworkStrategyAsync. The static getInstance creates and keeps one task for the first
 * Application passed in. doTask, the TimedTask override, calls initStrategyCenter on the
 * StrategyCenterTask for that application.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.StrategyCenterTask;

public class NetworkStrategyTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static NetworkStrategyTask instance;

    static {
        // The static initializer runs once, when the class is first initialized, ahead of any
        // getInstance call or instance creation.
        ReportUtil.addClassCallTime(1304215837);
    }

    public static NetworkStrategyTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108410")) {
            return (NetworkStrategyTask) change.ipc$dispatch("108410", new Object[]{application});
        }
        if (instance == null) {
            instance = new NetworkStrategyTask(application, StartupTaskNames.initNetworkStrategyAsync);
        }
        return instance;
    }

    /**
     * Public, so callers can also build extra tasks with other names; those are separate from the
     * one cached by getInstance.
     */
    public NetworkStrategyTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108421")) {
            change.ipc$dispatch("108421", new Object[]{this});
            return;
        }
        StrategyCenterTask.getInstance(application).initStrategyCenter();
    }
}
