/*
 * Launch task that calls initNetworkMust on the NetworkBridge in BridgeRegistry. Among the network
 * tasks here, it is the only one using that entry point, although all of them share the same
 * registry field. createInitializer supplies the bridge to both execute and resolveBridge, and
 * each guarded method first lets the static $ipChange hook claim its key.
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

public class InitTBNetworkMustTask extends InitTask {
    /**
     * Class-wide hook that AndroidInstantRuntime.support checks at the top of each guarded method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-357574059);
    }

    public InitTBNetworkMustTask(@NonNull String name) {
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
        // If the key is accepted, ipc$dispatch receives this and the application, and its result
        // replaces the registry lookup.
        if (AndroidInstantRuntime.support(change, "154178")) {
            return (NetworkBridge) change.ipc$dispatch("154178", new Object[]{this, application});
        }
        return BridgeRegistry.networkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154174")) {
            change.ipc$dispatch("154174", new Object[]{this, application, params});
            return;
        }
        NetworkBridge initializer = createInitializer(application);
        // Skipped when the registry holds no bridge. The application and params stay unused on
        // this path.
        if (initializer != null) {
            initializer.initNetworkMust();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154197")) {
            return (String) change.ipc$dispatch("154197", new Object[]{this});
        }
        // getName returns this literal whatever name the constructor received.
        return "InitTBNetworkMust";
    }
}
