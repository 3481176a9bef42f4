/*
 * Runs initEleWeex on the OfflineCache found in BridgeRegistry.offlineCache, as the launcher task
 * named InitWeex. runTask resolves that object through createDelegate and calls it only when it is
 * non-null, so nothing happens if the field was never set. Each method first lets
 * AndroidInstantRuntime decide whether $ipChange should handle the call, passing this instance and
 * the arguments packed into an Object array.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.OfflineCache;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WeexInitTask extends DelegateTask<OfflineCache> {
    private static transient IpChange $ipChange;

    public WeexInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public OfflineCache createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231234")) {
            return (OfflineCache) change.ipc$dispatch("231234", new Object[]{this, application});
        }
        return BridgeRegistry.offlineCache;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231211")) {
            change.ipc$dispatch("231211", new Object[]{this, application, map});
            return;
        }
        // If createDelegate is dispatched, the OfflineCache used here is whatever the dispatched
        // call returned, not necessarily the registry field.
        OfflineCache task = createDelegate(application);
        if(task!=null) {
            task.initEleWeex();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231241")) {
            return (String) change.ipc$dispatch("231241", new Object[]{this});
        }
        return "InitWeex";
    }
}
