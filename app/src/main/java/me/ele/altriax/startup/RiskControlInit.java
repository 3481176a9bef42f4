/*
 * Start-up task that runs RiskControlDelegate.initRiskControl for the Application given to the
 * first getInstance call. It swallows any Exception from that call, so the launch continues.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.RiskControlDelegate;

public class RiskControlInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private RiskControlInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static RiskControlInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101080")) {
            return (RiskControlInit) change.ipc$dispatch("101080", new Object[]{application});
        }
        // Later calls return this first instance whatever Application they pass.
        if (instance == null) {
            instance = new RiskControlInit(application, "InitRiskControl");
        }
        return instance;
    }

    private static RiskControlInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101091")) {
            change.ipc$dispatch("101091", new Object[]{this});
            return;
        }
        // Only Exception is caught; an Error thrown by the delegate still propagates.
        try {
            RiskControlDelegate.getInstance(application).initRiskControl();
        } catch (Exception e) {
        }
    }
}
