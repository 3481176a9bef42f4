/*
 * Invokes onInitConfig on the ConfigInitBridge stored in LauncherBridges.configInitBridge,
 * skipping the call when none is stored. resolveBridge is the one place that reads the field, and
 * both execute and createDelegate go through it. resolveBridge, execute and getName each give the
 * static hook first refusal and return its dispatch result when supported.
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
import me.ele.altriax.launcher.biz.bridge.callback.ConfigInitBridge;

public class InitPopLayerTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPopLayerTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ConfigInitBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151875")) {
            return (ConfigInitBridge) change.ipc$dispatch("151875",new Object[]{this,application});
        }
        // Read on each call, not cached, so the field must be assigned before execute for
        // onInitConfig to run.
        return LauncherBridges.configInitBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151861")) {
            change.ipc$dispatch("151861",new Object[]{this,application,sharedMap});
            return;
        }
        ConfigInitBridge configInitBridge = resolveBridge(application);
        // Null means no ConfigInitBridge is registered; execute then returns without calling
        // anything.
        if (configInitBridge != null) {
            configInitBridge.onInitConfig();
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
        if (AndroidInstantRuntime.support(change,"151888")) {
            return (String) change.ipc$dispatch("151888",new Object[]{this});
        }
        return "InitPopLayer";
    }
}
