/*
 * Startup task that calls initPizza on LauncherBridges.pizzaBridge when that field is set. The
 * bridge is looked up through resolveBridge on each call rather than cached, and the same lookup
 * supplies the delegate object from createDelegate. Each hooked method passes this and its
 * arguments to the $ipChange patch hook when it claims the method's id, and returns that result
 * instead of running its own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.entries.PizzaBridge;

public class InitPizzaTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    /**
     * The name is passed to InitTask; getName below does not use it and returns a fixed string
     * unless patched.
     */
    public InitPizzaTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public PizzaBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152477")) {
            return (PizzaBridge) change.ipc$dispatch("152477",new Object[]{this,application});
        }
        return LauncherBridges.pizzaBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152454")) {
            change.ipc$dispatch("152454",new Object[]{this,application,sharedMap});
            return;
        }
        PizzaBridge pizzaBridge = resolveBridge(application);
        if (pizzaBridge != null) {
            pizzaBridge.initPizza();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152493")) {
            return (String) change.ipc$dispatch("152493",new Object[]{this});
        }
        return "InitPizza";
    }
}
