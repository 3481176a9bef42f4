/*
 * Starts device-id setup for the network service as a startup task named
 * initNetServiceDeviceIdAsync. getInstance caches a single instance, and doTask looks up
 * NetServiceTask for the task's application and calls initDeviceId on it.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.NetServiceTask;

public class NetServiceDeviceIdTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static NetServiceDeviceIdTask instance;

    static {
        ReportUtil.addClassCallTime(-77826611);
    }

    public static NetServiceDeviceIdTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        // A patched getInstance may return any NetServiceDeviceIdTask, and the cached instance
        // field is then neither read nor set.
        if (AndroidInstantRuntime.support(change, "108420")) {
            return (NetServiceDeviceIdTask) change.ipc$dispatch("108420", new Object[]{application});
        }
        if (instance == null) {
            instance = new NetServiceDeviceIdTask(application, StartupTaskNames.initNetServiceDeviceIdAsync);
        }
        return instance;
    }

    public NetServiceDeviceIdTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // When the patch handles doTask, it receives this task as its only argument and
        // initDeviceId is not called here.
        if (AndroidInstantRuntime.support(change, "108433")) {
            change.ipc$dispatch("108433", new Object[]{this});
            return;
        }
        NetServiceTask.getInstance(application).initDeviceId();
    }
}
