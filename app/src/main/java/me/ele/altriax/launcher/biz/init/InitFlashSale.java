/*
 * Startup task that calls startFlashSale on the ProviderHandler in BridgeRegistry.providerHandler.
 * InitFlashSaleIdle reads the same field and calls markReady on it, so both tasks drive one shared
 * handler. Every method offers its call to $ipChange first via AndroidInstantRuntime.support and
 * only runs its own body when that returns false.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ProviderHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitFlashSale extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitFlashSale(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ProviderHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231530")) {
            return (ProviderHandler) ipChange.ipc$dispatch("231530", new Object[]{this, application});
        }
        // Read at call time; the two tasks share the object only because both read this same
        // field.
        return BridgeRegistry.providerHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The same reference runTask will use, or null.
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231519")) {
            ipChange.ipc$dispatch("231519", new Object[]{this, application, hashMap});
            return;
        }
        ProviderHandler bridge = getBridge(application);
        // With no handler there is no call, and the task finishes quietly.
        if (bridge != null) {
            bridge.startFlashSale();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231538")) {
            return (String) ipChange.ipc$dispatch("231538", new Object[]{this});
        }
        // Constant, not the constructor argument.
        return "InitFlashSale";
    }
}
