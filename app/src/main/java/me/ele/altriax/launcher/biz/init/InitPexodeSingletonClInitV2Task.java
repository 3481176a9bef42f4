/*
 * Startup task that resolves the PhenixV2Bridge from LauncherBridges.phenixV2Bridge and calls its
 * init, doing nothing when that field is null. Unlike InitPexodeSingletonClInitTask, which calls
 * init on LauncherBridges.jsonBridge, it works on the PhenixV2Bridge field. execute and
 * createDelegate both go through resolveBridge, so the delegate is the object init is called on.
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
import me.ele.altriax.launcher.biz.bridge.callback.PhenixV2Bridge;

public class InitPexodeSingletonClInitV2Task extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPexodeSingletonClInitV2Task(@NonNull String name) {
        super(name);
    }

    @Nullable
    public PhenixV2Bridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152033")) {
            return (PhenixV2Bridge) change.ipc$dispatch("152033",new Object[]{this,application});
        }
        return LauncherBridges.phenixV2Bridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        // When the hook supports "152007" the whole call, including the bridge lookup and init, is
        // delegated and this body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152007")) {
            change.ipc$dispatch("152007",new Object[]{this,application,sharedMap});
            return;
        }
        PhenixV2Bridge phenixV2Bridge = resolveBridge(application);
        if (phenixV2Bridge != null) {
            phenixV2Bridge.init();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    /**
     * Can be overridden through the hook under id "152043"; the fallback name is a constant,
     * independent of the name given to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152043")) {
            return (String) change.ipc$dispatch("152043",new Object[]{this});
        }
        return "InitPexodeSingletonClInitV2";
    }
}
