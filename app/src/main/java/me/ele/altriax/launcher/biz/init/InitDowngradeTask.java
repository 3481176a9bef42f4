/*
 * Runs the downgrade launch step by calling onDowngrade on LauncherBridges.downgradeBridge.
 * findBridge reads that static field each call, createDelegate returns the same object, and run
 * calls it only when present. Without a bridge, the step finishes without doing anything.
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
import me.ele.altriax.launcher.biz.bridge.callback.DowngradeBridge;

public class InitDowngradeTask extends InitTask {
    /**
     * Static hook shared by instances; findBridge, getName and run consult it before their own
     * bodies.
     */
    private static transient IpChange $ipChange;

    public InitDowngradeTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DowngradeBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Dispatch result when the hook handles this id; otherwise the current downgradeBridge
        // field, which can be null.
        return AndroidInstantRuntime.support(ipChange, "152171") ? (DowngradeBridge) ipChange.ipc$dispatch("152171", new Object[]{this, application}) : LauncherBridges.downgradeBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152195") ? (String) ipChange.ipc$dispatch("152195", new Object[]{this}) : "InitDowngrade";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegate and bridge are one object; a null bridge gives a null delegate.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152165")) {
            ipChange.ipc$dispatch("152165", new Object[]{this, application, hashMap});
            return;
        }
        // The map parameter goes only to the dispatch call; this path does not read it.
        DowngradeBridge downgradeBridge = findBridge(application);
        // Null guard turns a missing bridge into a skipped step.
        if (downgradeBridge != null) {
            downgradeBridge.onDowngrade();
        }
    }
}
