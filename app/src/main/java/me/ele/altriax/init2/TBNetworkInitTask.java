package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.NetworkDelegate;

/**
 * Startup task named "InitTBNetworkAsync" that only calls NetworkDelegate's initNetworkIfPermitted with the
 * application held by StartupTask.
 */
public class TBNetworkInitTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static TBNetworkInitTask sInstance;

    /**
     * One shared instance is created on first use; the application passed on later calls is
     * ignored.
     */
    public static TBNetworkInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "84073")) {
            if (sInstance == null) {
                sInstance = new TBNetworkInitTask(application, "InitTBNetworkAsync");
            }
            return sInstance;
        }
        return (TBNetworkInitTask) ipChange.ipc$dispatch("84073", new Object[]{application});
    }

    public TBNetworkInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // If the runtime has a replacement for this key, it runs instead and initNetworkIfPermitted is not
        // called.
        if (AndroidInstantRuntime.support(ipChange, "84088")) {
            ipChange.ipc$dispatch("84088", new Object[]{this});
        } else {
            NetworkDelegate.getInstance(application).initNetworkIfPermitted();
        }
    }
}
