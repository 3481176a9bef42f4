/*
 * Startup task that calls markReady on the ProviderHandler in BridgeRegistry.providerHandler, the
 * same handler InitFlashSale uses for startFlashSale. Neither task checks whether the other has
 * run, so the handler receives the two calls in whatever order the tasks execute. Each method
 * first lets $ipChange take over when AndroidInstantRuntime.support accepts its key.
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

public class InitFlashSaleIdle extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitFlashSaleIdle(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ProviderHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231175")) {
            return (ProviderHandler) ipChange.ipc$dispatch("231175", new Object[]{this, application});
        }
        // Looked up on each call instead of being kept in a field of this task.
        return BridgeRegistry.providerHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231164")) {
            // The array packs this, application and hashMap in that order.
            ipChange.ipc$dispatch("231164", new Object[]{this, application, hashMap});
            return;
        }
        ProviderHandler bridge = getBridge(application);
        // Guards against an unset handler, so markReady is skipped if the field is null.
        if (bridge != null) {
            bridge.markReady();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231193")) {
            return (String) ipChange.ipc$dispatch("231193", new Object[]{this});
        }
        return "InitFlashSaleIdle";
    }
}
