/*
 * Runs the REST request send-listener step at launch: execute fetches the bridge from
 * BridgeRegistry and calls its handleStop method, and does nothing when the registry field is
 * null. resolveBridge returns that same bridge for the InitTask base. Each method first lets
 * AndroidInstantRuntime decide whether $ipChange takes the call, in which case the local body is
 * skipped.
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
import me.ele.altriax.launcher.biz.bridge.entries.RestReqSendListenerBridge;

public class RestReqSendListenerInitializer extends InitTask {
    /**
     * Static hook read at the start of each method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1509937966);
    }

    /**
     * pendingKeys goes straight to the InitTask constructor.
     */
    public RestReqSendListenerInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getRestReqSendListenerTask(app);
    }

    @Nullable
    public RestReqSendListenerBridge getRestReqSendListenerTask(@NonNull Application app) {
        IpChange change = $ipChange;
        // On a hit, this and app are packed into an Object array for ipc$dispatch, and the result
        // is cast to the bridge type.
        if (AndroidInstantRuntime.support(change, "154257")) {
            return (RestReqSendListenerBridge) change.ipc$dispatch("154257", new Object[]{this, app});
        }
        return BridgeRegistry.restReqSendListenerBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154254")) {
            change.ipc$dispatch("154254", new Object[]{this, context, env});
            return;
        }
        RestReqSendListenerBridge bridge = getRestReqSendListenerTask(context);
        // Skips handleStop when no bridge exists.
        if (null != bridge) {
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154261")) {
            return (String) change.ipc$dispatch("154261", new Object[]{this});
        }
        return "InitRestReqSendListener";
    }

}
