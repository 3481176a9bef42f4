/*
 * Startup task that calls initSyncDatabase on the LMagexBridge in BridgeRegistry.updateChecker,
 * the same object InitEMagex uses for initEmagex. Neither task waits for the other, so the two
 * bridge calls happen in whatever order the tasks are run. Every method first offers its work to
 * $ipChange via AndroidInstantRuntime.support and runs locally only when that check fails.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.LMagexBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitEMagexDatabase extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitEMagexDatabase(@NonNull String str) {
        super(str);
    }

    @Nullable
    public LMagexBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231589")) {
            return (LMagexBridge) ipChange.ipc$dispatch("231589", new Object[]{this, application});
        }
        // Fetched on each call instead of being kept in the task, so it reflects the registry at
        // call time.
        return BridgeRegistry.updateChecker;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231576")) {
            // The hashMap argument goes to the dispatched method along with application.
            ipChange.ipc$dispatch("231576", new Object[]{this, application, hashMap});
            return;
        }
        LMagexBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initSyncDatabase();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231600")) {
            return (String) ipChange.ipc$dispatch("231600", new Object[]{this});
        }
        // The name string is fixed and does not read the constructor argument.
        return "InitEMagexDatabase";
    }
}
