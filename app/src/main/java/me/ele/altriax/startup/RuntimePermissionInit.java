/*
 * Start-up task that initialises the runtime-permission module through PermissionInitializer.init,
 * passing the Application and a fixed int argument. getInstance caches one task named
 * "RuntimePermission", built from the first Application given.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.runtimepermission.PermissionInitializer;

public class RuntimePermissionInit extends LaunchTask {
    private static transient IpChange $ipChange;

    public static RuntimePermissionInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101149")) {
            return (RuntimePermissionInit) change.ipc$dispatch("101149", new Object[]{application});
        }
        // Later calls return the cached task and ignore their argument.
        if (instance == null) {
            instance = new RuntimePermissionInit(application, "RuntimePermission");
        }
        return instance;
    }

    private static RuntimePermissionInit instance;

    /**
     * Public, so instances can also be built without getInstance. Such instances are separate from
     * the cached one.
     */
    public RuntimePermissionInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101175")) {
            change.ipc$dispatch("101175", new Object[]{this});
            return;
        }
        // Runs on every doRun; nothing in this class stops a second init.
        PermissionInitializer.init(application, 1145);
    }
}
