/*
 * Runs the transfer step at launch by calling onTransfer on LauncherBridges.alipayTransferBridge.
 * getBridge is the only lookup: execute2 uses it for the call and createDelegate returns it, so
 * both reflect the field's value at call time. Each method forwards to $ipChange's ipc$dispatch
 * and returns that result when AndroidInstantRuntime.support accepts its key.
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
import me.ele.altriax.launcher.biz.bridge.callback.AlipayTransferBridge;

/**
 * Launcher task that runs the Alipay transfer setup through the LauncherBridges.alipayTransferBridge
 * bridge.
 */
public class AlipayTransferTask extends InitTask {
    private static transient IpChange $ipChange;

    public AlipayTransferTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AlipayTransferBridge getBridge(@NonNull Application application) {
        // The local copy keeps the support check and the dispatch on one reference. The
        // Application only reaches the dispatcher.
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "151904") ? LauncherBridges.alipayTransferBridge : (AlipayTransferBridge) ipChange.ipc$dispatch("151904", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151891")) {
            ipChange.ipc$dispatch("151891", new Object[]{this, application, hashMap});
            return;
        }
        AlipayTransferBridge bridge = getBridge(application);
        // Without a bridge the transfer step is skipped and no exception is raised.
        if (bridge != null) {
            bridge.onTransfer();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "151915") ? "InitAlipayTransfer" : (String) ipChange.ipc$dispatch("151915", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
