/*
 * Runs the dynamic-feature launch step by calling onFeature on
 * LauncherBridges.dynamicFeatureBridge. findBridge reads that static field each call, so
 * assignments made after construction count. createDelegate returns the same object, and run skips
 * the call when the field is null.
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
import me.ele.altriax.launcher.biz.bridge.callback.DynamicFeatureBridge;

public class InitDynamicFeatureTask extends InitTask {
    /**
     * Static hook consulted first by findBridge, getName and run; a true result from support
     * routes the call to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    public InitDynamicFeatureTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DynamicFeatureBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Dispatch result for a handled id, otherwise the current dynamicFeatureBridge value,
        // possibly null.
        return AndroidInstantRuntime.support(ipChange, "152114") ? (DynamicFeatureBridge) ipChange.ipc$dispatch("152114", new Object[]{this, application}) : LauncherBridges.dynamicFeatureBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Default task name.
        return AndroidInstantRuntime.support(ipChange, "152126") ? (String) ipChange.ipc$dispatch("152126", new Object[]{this}) : "InitDynamicFeature";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegate is findBridge's result unchanged, null when no bridge is set.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152082")) {
            ipChange.ipc$dispatch("152082", new Object[]{this, application, hashMap});
            return;
        }
        DynamicFeatureBridge dynamicFeatureBridge = findBridge(application);
        // A null bridge makes run return without work.
        if (dynamicFeatureBridge != null) {
            dynamicFeatureBridge.onFeature();
        }
    }
}
