/*
 * Wraps network service setup in a launch task named InitNetServiceAsync, reached through one
 * lazily created shared instance; doRun passes the stored application to NetServiceTask and calls
 * initNetService. Only the application from the first getInstance call is kept, since every later
 * call returns the cached task.
 */
package me.ele.altriax.init.async;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.NetServiceTask;

public class NetServiceInitTask extends LaunchTask {

    private static transient IpChange $ipChange;
    private static NetServiceInitTask instance;

    public static NetServiceInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // If the instant runtime supports this id, its handler returns the task instead and no
        // instance is created or cached here.
        if (AndroidInstantRuntime.support(ipChange, "101154")) {
            return (NetServiceInitTask) ipChange.ipc$dispatch("101154", new Object[]{application});
        }

        if (instance == null) {
            instance = new NetServiceInitTask(application, "InitNetServiceAsync");
        }
        return instance;
    }

    public NetServiceInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        IpChange ipChange = $ipChange;
        // The dispatched handler replaces the body entirely, so initNetService is not called on
        // this path.
        if (AndroidInstantRuntime.support(ipChange, "101158")) {
            ipChange.ipc$dispatch("101158", new Object[]{this});
            return;
        }
        NetServiceTask.getInstance(application).initNetService();
    }
}
