/*
 * Launch task that calls initNetwork on the NetworkBridge from BridgeRegistry, the same call
 * InitTBNetworkAsyncTask makes. createInitializer is the single lookup point: execute uses it
 * before calling the bridge, and resolveBridge returns its result typed as Object. Each guarded
 * method first offers its own key to the static $ipChange hook.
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

public class InitTBNetworkTask extends InitTask {
    /**
     * Static hook passed to AndroidInstantRuntime.support before each guarded body runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(355732012);
    }

    public InitTBNetworkTask(@NonNull String name) {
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
        // An accepted key routes this and the application to ipc$dispatch and returns the cast
        // result instead of the registry field.
        if (AndroidInstantRuntime.support(change, "154468")) {
            return (NetworkBridge) change.ipc$dispatch("154468", new Object[]{this, application});
        }
        return BridgeRegistry.networkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154438")) {
            change.ipc$dispatch("154438", new Object[]{this, application, params});
            return;
        }
        NetworkBridge initializer = createInitializer(application);
        // Because the registry field may be null, the bridge is only called when present. The
        // application and params are not forwarded to it.
        if (initializer != null) {
            initializer.initNetwork();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154484")) {
            return (String) change.ipc$dispatch("154484", new Object[]{this});
        }
        // Fixed task id, unaffected by the constructor argument.
        return "InitTBNetwork";
    }
}
