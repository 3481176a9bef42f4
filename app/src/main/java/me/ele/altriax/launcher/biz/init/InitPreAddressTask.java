/*
 * Startup task that retrieves LauncherBridges.preAddressBridge and invokes initPreAddress on it
 * when the field is non-null. Bridge lookup lives in resolveBridge, which both execute and
 * createDelegate call, so patching that one method moves the task's target and its delegate
 * together. Every method except the constructor and createDelegate can be replaced at runtime
 * through the static $ipChange hook, keyed by a string id per method.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreAddressBridge;

public class InitPreAddressTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPreAddressTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public PreAddressBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152161")) {
            return (PreAddressBridge) change.ipc$dispatch("152161",new Object[]{this,application});
        }
        return LauncherBridges.preAddressBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        // Reading the hook into a local means a patch installed mid-call does not split the check
        // and the dispatch across two different hooks.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152145")) {
            change.ipc$dispatch("152145",new Object[]{this,application,sharedMap});
            return;
        }
        PreAddressBridge preAddressBridge = resolveBridge(application);
        if (preAddressBridge != null) {
            preAddressBridge.initPreAddress();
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
        if (AndroidInstantRuntime.support(change,"152177")) {
            return (String) change.ipc$dispatch("152177",new Object[]{this});
        }
        return "InitPreAddress";
    }
}
