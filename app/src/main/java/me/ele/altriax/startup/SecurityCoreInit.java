/*
 * Start-up task that calls SecurityGuardManagerDelegate.initSecurityCoreComponent for the
 * Application given to the first getInstance call. It shares that delegate with SecurityGuardInit,
 * which calls initSecurityManagerSync instead. This class sets no order between the two.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;

/**
 * desc 安全
 */
public class SecurityCoreInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private SecurityCoreInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }


    public static SecurityCoreInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101077")) {
            return (SecurityCoreInit) change.ipc$dispatch("101077", new Object[]{application});
        }
        // Later calls reuse this instance and ignore their argument.
        if (instance == null) {
            instance = new SecurityCoreInit(application, "InitSecurityCoreComponent");
        }
        return instance;
    }

    private static SecurityCoreInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101093")) {
            change.ipc$dispatch("101093", new Object[]{this});
            return;
        }
        // Each doRun calls the delegate again, and exceptions are not caught here.
        SecurityGuardManagerDelegate.getInstance(application).initSecurityCoreComponent();
    }
}
