/*
 * Startup task that calls initEmagex on the LMagexBridge held in BridgeRegistry.updateChecker.
 * InitEMagexDatabase reads the same field and calls initSyncDatabase on it, so both tasks act on
 * one shared object. Like the other methods here, getBridge and runTask defer to $ipChange
 * whenever AndroidInstantRuntime.support reports their key as handled.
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

public class InitEMagex extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitEMagex(@NonNull String str) {
        super(str);
    }

    @Nullable
    public LMagexBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231294")) {
            return (LMagexBridge) ipChange.ipc$dispatch("231294", new Object[]{this, application});
        }
        // No null guard here, so the caller decides what to do when the field is empty.
        return BridgeRegistry.updateChecker;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // This is the same object runTask uses, since both go through getBridge.
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231282")) {
            ipChange.ipc$dispatch("231282", new Object[]{this, application, hashMap});
            return;
        }
        LMagexBridge bridge = getBridge(application);
        // The call is skipped when updateChecker holds null, so running the task early does
        // nothing rather than fail.
        if (bridge != null) {
            bridge.initEmagex();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231313")) {
            return (String) ipChange.ipc$dispatch("231313", new Object[]{this});
        }
        return "InitEMagex";
    }
}
