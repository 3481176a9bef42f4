/*
 * Initializes River at launch: execute looks up the River bridge in BridgeRegistry and calls
 * initRiver, and does nothing if the registry holds null. resolveBridge exposes the same lookup to
 * the InitTask base. Every method first asks AndroidInstantRuntime whether $ipChange handles that
 * method, and if so hands the call off and returns.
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
import me.ele.altriax.launcher.biz.bridge.callback.RiverBridge;

public class RiverInitializer extends InitTask {
    /**
     * Static hook consulted before every method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(934160952);
    }

    /**
     * pendingKeys is passed directly to InitTask.
     */
    public RiverInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getRiverTask(app);
    }

    @Nullable
    public RiverBridge getRiverTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153933")) {
            return (RiverBridge) change.ipc$dispatch("153933", new Object[]{this, app});
        }
        return BridgeRegistry.riverBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153896")) {
            change.ipc$dispatch("153896", new Object[]{this, context, env});
            return;
        }
        RiverBridge bridge = getRiverTask(context);
        // A missing bridge makes this step a quiet no-op.
        if (null != bridge) {
            bridge.initRiver();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153947")) {
            return (String) change.ipc$dispatch("153947", new Object[]{this});
        }
        // Label returned when the call is not dispatched.
        return "InitRiver";
    }

}
