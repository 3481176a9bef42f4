/*
 * Start-up task that asks HotfixDelegate to load the SoLoader for the Application given to the
 * first getInstance call.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.HotfixDelegate;

public class SoLoaderInit extends LaunchTask {
    private static transient IpChange $ipChange;

    /**
     * Public, so instances can also be made outside getInstance. Those instances are separate from
     * the cached one.
     */
    public SoLoaderInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static SoLoaderInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101099")) {
            return (SoLoaderInit) change.ipc$dispatch("101099", new Object[]{application});
        }
        if (instance == null) {
            instance = new SoLoaderInit(application, "InitSoLoader");
        }
        return instance;
    }

    private static SoLoaderInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101109")) {
            change.ipc$dispatch("101109", new Object[]{this});
            return;
        }
        // There is no once-only guard or catch here, so repeat runs and failures are left to the
        // delegate and to the caller.
        HotfixDelegate.getInstance(application).loadSoLoader();
    }
}
