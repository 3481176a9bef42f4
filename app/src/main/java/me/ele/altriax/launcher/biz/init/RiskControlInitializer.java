/*
 * Initializes risk control during launcher startup: execute fetches the risk-control bridge from
 * BridgeRegistry and calls initRiskControl, and skips the call when nothing is registered.
 * resolveBridge returns the same bridge to the InitTask base. Each method begins by letting
 * AndroidInstantRuntime check whether $ipChange claims its key, and if so returns through
 * ipc$dispatch instead.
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
import me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge;

public class RiskControlInitializer extends InitTask {
    /**
     * Static hook checked first in each method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1428617914);
    }

    /**
     * Forwards pendingKeys unchanged to InitTask.
     */
    public RiskControlInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getRiskControlTask(app);
    }

    @Nullable
    public RiskControlBridge getRiskControlTask(@NonNull Application app) {
        IpChange change = $ipChange;
        // When supported, the call and its arguments go to ipc$dispatch, and the result is cast to
        // RiskControlBridge.
        if (AndroidInstantRuntime.support(change, "153897")) {
            return (RiskControlBridge) change.ipc$dispatch("153897", new Object[]{this, app});
        }
        return BridgeRegistry.riskControlBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153890")) {
            change.ipc$dispatch("153890", new Object[]{this, context, env});
            return;
        }
        RiskControlBridge bridge = getRiskControlTask(context);
        // Without a bridge, initRiskControl is skipped and no error is raised.
        if (null != bridge) {
            bridge.initRiskControl();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153927")) {
            return (String) change.ipc$dispatch("153927", new Object[]{this});
        }
        return "InitRiskControl";
    }

}
