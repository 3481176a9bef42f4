/*
 * Runs the security component step at launch: execute takes the security component bridge from
 * BridgeRegistry and calls its handleStop method, and does nothing when the registry field is
 * null. resolveBridge hands the same bridge to the InitTask base. Before each method body,
 * AndroidInstantRuntime checks whether $ipChange handles that method's key, and if so the call is
 * forwarded.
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
import me.ele.altriax.launcher.biz.bridge.entries.SecurityComponentBridge;

public class SecurityComponentInitializer extends InitTask {
    /**
     * Static hook shared by all instances and read in every method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1167342537);
    }

    /**
     * Passes pendingKeys unchanged to InitTask.
     */
    public SecurityComponentInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getSecurityComponentTask(app);
    }

    @Nullable
    public SecurityComponentBridge getSecurityComponentTask(@NonNull Application app) {
        IpChange change = $ipChange;
        // On a hit, this and app go to ipc$dispatch, and the result is cast to
        // SecurityComponentBridge.
        if (AndroidInstantRuntime.support(change, "154239")) {
            return (SecurityComponentBridge) change.ipc$dispatch("154239", new Object[]{this, app});
        }
        return BridgeRegistry.securityComponentBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154200")) {
            change.ipc$dispatch("154200", new Object[]{this, context, env});
            return;
        }
        SecurityComponentBridge bridge = getSecurityComponentTask(context);
        // Skips handleStop when no bridge is registered.
        if (null != bridge) {
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154246")) {
            return (String) change.ipc$dispatch("154246", new Object[]{this});
        }
        return "InitSecurityComponent";
    }

}
