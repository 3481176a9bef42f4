/*
 * Starts external-link prefetching during launch: execute takes the prefetch bridge from
 * BridgeRegistry and calls handleStart on it, and does nothing if none is registered. The bridge
 * lookup is shared with resolveBridge. Each method first checks through AndroidInstantRuntime
 * whether $ipChange claims the call, and if so returns its dispatched result instead.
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

public class PrefetchExternalLinkInitializer extends InitTask {
    /**
     * Static hook consulted before each method body runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-473679792);
    }

    /**
     * Forwards pendingKeys to InitTask.
     */
    public PrefetchExternalLinkInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getPrefetchExternalLinkTask(app);
    }

    @Nullable
    public PrefetchBridge getPrefetchExternalLinkTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154405")) {
            return (PrefetchBridge) change.ipc$dispatch("154405", new Object[]{this, app});
        }
        return BridgeRegistry.prefetchBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154361")) {
            change.ipc$dispatch("154361", new Object[]{this, context, env});
            return;
        }
        PrefetchBridge bridge = getPrefetchExternalLinkTask(context);
        // A null bridge makes this step a silent no-op.
        if (null != bridge) {
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154422")) {
            return (String) change.ipc$dispatch("154422", new Object[]{this});
        }
        // Fixed task label used when the call is not dispatched.
        return "InitPrefetchExternalLink";
    }

}
