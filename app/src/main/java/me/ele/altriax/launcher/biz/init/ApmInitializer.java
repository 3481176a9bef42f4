/*
 * Runs the APM step of launcher startup as an InitTask: execute fetches the APM bridge from
 * BridgeRegistry and calls initApm on it, and does nothing when no bridge is registered. Every
 * method first lets AndroidInstantRuntime decide whether $ipChange takes the call, and in that
 * case skips its own body.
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
import me.ele.altriax.launcher.biz.bridge.entries.ApmBridge;

public class ApmInitializer extends InitTask {
    /**
     * Static hook shared by all instances and checked at the top of every method below.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2028093110);
    }

    /**
     * Passes pendingKeys to InitTask unchanged.
     */
    public ApmInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getApmTask(app);
    }

    @Nullable
    public ApmBridge getApmTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154469")) {
            return (ApmBridge) change.ipc$dispatch("154469", new Object[]{this, app});
        }
        return BridgeRegistry.apmBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154435")) {
            change.ipc$dispatch("154435", new Object[]{this, context, env});
            return;
        }
        ApmBridge bridge = getApmTask(context);
        // A null bridge means none is registered, and the step ends without error.
        if (null != bridge) {
            bridge.initApm();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154475")) {
            return (String) change.ipc$dispatch("154475", new Object[]{this});
        }
        return "InitAPM";
    }

}
