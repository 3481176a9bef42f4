/*
 * Startup task that calls onFirstBrushFinish on the ReceiverHandler held in
 * BridgeRegistry.receiverHandler. The handler flows from the static field through getBridge into
 * createDelegate's return value and into runTask's single call. Each method first checks
 * AndroidInstantRuntime.support for its key and lets $ipChange handle the call when that check
 * passes.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ReceiverHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitFirstBrushFinishBiz extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitFirstBrushFinishBiz(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ReceiverHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231337")) {
            return (ReceiverHandler) ipChange.ipc$dispatch("231337", new Object[]{this, application});
        }
        // Returns the field as is, and a null here means runTask does nothing.
        return BridgeRegistry.receiverHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231323")) {
            // The dispatch result is discarded since runTask is void, and control ends here.
            ipChange.ipc$dispatch("231323", new Object[]{this, application, hashMap});
            return;
        }
        ReceiverHandler bridge = getBridge(application);
        if (bridge != null) {
            // Called only when a handler is present, and at most once per run.
            bridge.onFirstBrushFinish();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231347")) {
            return (String) ipChange.ipc$dispatch("231347", new Object[]{this});
        }
        // Fixed string.
        return "InitFirstBrushFinishBiz";
    }
}
