/*
 * Runs the Econfig launch step by calling onConfig on LauncherBridges.econfigBridge. findBridge
 * reads that static field on every call. createDelegate returns the same object, and run calls it
 * only when it is non-null.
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
import me.ele.altriax.launcher.biz.bridge.callback.EconfigBridge;

public class InitEconfigTask extends InitTask {
    /**
     * Static hook: when support reports true for a method id, findBridge, getName and run return
     * ipc$dispatch's result.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the same text getName returns, but getName uses its own literal, so editing one does
     * not change the other.
     */
    private static final String NAME = "InitEconfig";

    public InitEconfigTask(String str) {
        super(str);
    }

    @Nullable
    public EconfigBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Hook result, else the live econfigBridge field, which may be null.
        return AndroidInstantRuntime.support(ipChange, "152283") ? (EconfigBridge) ipChange.ipc$dispatch("152283", new Object[]{this, application}) : LauncherBridges.econfigBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152289") ? (String) ipChange.ipc$dispatch("152289", new Object[]{this}) : "InitEconfig";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152266")) {
            ipChange.ipc$dispatch("152266", new Object[]{this, application, hashMap});
            return;
        }
        EconfigBridge econfigBridge = findBridge(application);
        // Null guard makes a missing Econfig bridge skip the step.
        if (econfigBridge != null) {
            econfigBridge.onConfig();
        }
    }
}
