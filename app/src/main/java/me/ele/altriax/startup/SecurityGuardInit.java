/*
 * Start-up task that calls SecurityGuardManagerDelegate.initSecurityManagerSync for the
 * Application given to the first getInstance call. SecurityCoreInit uses the same delegate for its
 * core-component step.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;

public class SecurityGuardInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private SecurityGuardInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static SecurityGuardInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101036")) {
            return (SecurityGuardInit) change.ipc$dispatch("101036", new Object[]{application});
        }
        // Later calls reuse this instance whatever Application they pass.
        if (instance == null) {
            instance = new SecurityGuardInit(application, "InitSecurityGuardManager");
        }
        return instance;
    }

    private static SecurityGuardInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101051")) {
            change.ipc$dispatch("101051", new Object[]{this});
            return;
        }
        // Runs on whichever thread calls doRun. Exceptions from the delegate are not caught.
        SecurityGuardManagerDelegate.getInstance(application).initSecurityManagerSync();
    }
}
