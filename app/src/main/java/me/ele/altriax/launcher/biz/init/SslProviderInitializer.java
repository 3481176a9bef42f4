/*
 * Initializes the SSL provider during launcher startup: execute fetches the SSL provider bridge
 * from BridgeRegistry and calls initSslProvider, and skips the call if nothing is registered.
 * resolveBridge returns that same bridge to the InitTask base. Each method first asks
 * AndroidInstantRuntime whether $ipChange claims its key, and if so returns the dispatched result
 * without running its own code.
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
import me.ele.altriax.launcher.biz.bridge.entries.SslProviderBridge;

public class SslProviderInitializer extends InitTask {
    /**
     * Static hook checked before each method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(390051657);
    }

    /**
     * Hands pendingKeys to the InitTask constructor.
     */
    public SslProviderInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getSslProviderTask(app);
    }

    @Nullable
    public SslProviderBridge getSslProviderTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154449")) {
            return (SslProviderBridge) change.ipc$dispatch("154449", new Object[]{this, app});
        }
        return BridgeRegistry.sslProviderBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154409")) {
            change.ipc$dispatch("154409", new Object[]{this, context, env});
            return;
        }
        SslProviderBridge bridge = getSslProviderTask(context);
        // With no bridge, initSslProvider is not called and the step simply ends.
        if (null != bridge) {
            bridge.initSslProvider();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154480")) {
            return (String) change.ipc$dispatch("154480", new Object[]{this});
        }
        // Fixed label returned when the call is not dispatched.
        return "InitSSLProvider";
    }

}
