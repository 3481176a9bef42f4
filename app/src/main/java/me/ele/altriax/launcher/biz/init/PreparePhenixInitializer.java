/*
 * Runs the Phenix preparation step at launch: execute gets the Phenix bridge from BridgeRegistry
 * and calls its handleError method, and does nothing when no bridge is set. resolveBridge returns
 * the same object to InitTask. Before its own body, each method lets AndroidInstantRuntime check
 * whether $ipChange should handle the call instead.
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
import me.ele.altriax.launcher.biz.bridge.entries.PhenixBridge;

public class PreparePhenixInitializer extends InitTask {
    /**
     * Static hook tested at the top of every method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(772407715);
    }

    /**
     * pendingKeys is passed unchanged to InitTask.
     */
    public PreparePhenixInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getPreparePhenixTask(app);
    }

    @Nullable
    public PhenixBridge getPreparePhenixTask(@NonNull Application app) {
        IpChange change = $ipChange;
        // When supported, the arguments go to ipc$dispatch and the result is cast to PhenixBridge.
        if (AndroidInstantRuntime.support(change, "154230")) {
            return (PhenixBridge) change.ipc$dispatch("154230", new Object[]{this, app});
        }
        return BridgeRegistry.phenixBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154224")) {
            change.ipc$dispatch("154224", new Object[]{this, context, env});
            return;
        }
        PhenixBridge bridge = getPreparePhenixTask(context);
        // Guards handleError so a missing bridge does not throw.
        if (null != bridge) {
            bridge.handleError();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154237")) {
            return (String) change.ipc$dispatch("154237", new Object[]{this});
        }
        return "InitPreparePhenix";
    }

}
