/*
 * Wraps network and Mtop setup in a launch task named InitMtopAsync, reached through one lazily
 * created shared instance; doRun passes the stored application to NetworkInitDelegate. The first
 * application given to getInstance is the one kept, because later calls return the cached task and
 * ignore their argument.
 */
package me.ele.altriax.init.async;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.NetworkInitDelegate;

public class MtopInitTask extends LaunchTask {

    private static transient IpChange $ipChange;
    private static MtopInitTask instance;

    public static MtopInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this method id, the dispatched handler supplies the
        // task and the lazy creation below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "101221")) {
            return (MtopInitTask) ipChange.ipc$dispatch("101221", new Object[]{application});
        }

        if (instance == null) {
            instance = new MtopInitTask(application, "InitMtopAsync");
        }
        return instance;
    }

    public MtopInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101233")) {
            ipChange.ipc$dispatch("101233", new Object[]{this});
            return;
        }
        NetworkInitDelegate.getInstance(application).initNetworkAndMtop();
    }
}
