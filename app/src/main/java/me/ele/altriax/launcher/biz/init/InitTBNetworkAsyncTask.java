/*
 * Launch task that starts networking through NetworkBridge.initNetwork, reaching
 * BridgeRegistry.networkBridge through createInitializer. resolveBridge returns the same bridge
 * typed as Object. InitTBNetworkTask makes the identical initNetwork call, so the two differ only
 * in task name and dispatch keys.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.NetworkBridge;

public class InitTBNetworkAsyncTask extends InitTask {
    /**
     * Static hook checked by createInitializer, execute and getName before their bodies.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1788969904);
    }

    public InitTBNetworkAsyncTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public NetworkBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // An accepted key returns whatever ipc$dispatch yields, cast to NetworkBridge, and the
        // registry is not read.
        if (AndroidInstantRuntime.support(change, "154208")) {
            return (NetworkBridge) change.ipc$dispatch("154208", new Object[]{this, application});
        }
        return BridgeRegistry.networkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154203")) {
            change.ipc$dispatch("154203", new Object[]{this, application, params});
            return;
        }
        NetworkBridge initializer = createInitializer(application);
        // The bridge may be absent, and in that case the task does nothing. Neither application
        // nor params is passed to initNetwork.
        if (initializer != null) {
            initializer.initNetwork();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154236")) {
            return (String) change.ipc$dispatch("154236", new Object[]{this});
        }
        // Constant id, independent of the name given to the constructor.
        return "InitTBNetworkAsync";
    }
}
