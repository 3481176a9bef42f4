/*
 * Initializes prefetching at launch: execute fetches the prefetch bridge from BridgeRegistry and
 * calls initPrefetch, and skips the call if the registry holds null. resolveBridge returns that
 * same bridge to the base class. Each method first asks AndroidInstantRuntime whether $ipChange
 * takes over its key, and if so forwards to ipc$dispatch and returns.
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
import me.ele.altriax.launcher.biz.bridge.entries.PrefetchBridge;

public class PrefetchInitializer extends InitTask {
    /**
     * Static hook shared by all instances and tested first in each method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2078256565);
    }

    /**
     * Hands pendingKeys to the InitTask constructor as given.
     */
    public PrefetchInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getPrefetchTask(app);
    }

    @Nullable
    public PrefetchBridge getPrefetchTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153907")) {
            return (PrefetchBridge) change.ipc$dispatch("153907", new Object[]{this, app});
        }
        return BridgeRegistry.prefetchBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153894")) {
            change.ipc$dispatch("153894", new Object[]{this, context, env});
            return;
        }
        PrefetchBridge bridge = getPrefetchTask(context);
        // Without a registered bridge, initPrefetch is not called and nothing else happens.
        if (null != bridge) {
            bridge.initPrefetch();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153925")) {
            return (String) change.ipc$dispatch("153925", new Object[]{this});
        }
        return "InitPrefetch";
    }

}
