/*
 * Initializes Qigsaw during launcher startup: execute looks up the Qigsaw bridge in BridgeRegistry
 * and calls initQigsaw, and does nothing if none is registered. resolveBridge exposes the same
 * lookup to the InitTask base. Every method first checks through AndroidInstantRuntime whether
 * $ipChange handles its key, and if so returns through ipc$dispatch without running its body.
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
import me.ele.altriax.launcher.biz.bridge.entries.QigsawBridge;

public class QigsawInitializer extends InitTask {
    /**
     * Static hook checked before each method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1134844530);
    }

    /**
     * Forwards pendingKeys to InitTask.
     */
    public QigsawInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getQigsawTask(app);
    }

    @Nullable
    public QigsawBridge getQigsawTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154113")) {
            return (QigsawBridge) change.ipc$dispatch("154113", new Object[]{this, app});
        }
        return BridgeRegistry.qigsawBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154090")) {
            change.ipc$dispatch("154090", new Object[]{this, context, env});
            return;
        }
        QigsawBridge bridge = getQigsawTask(context);
        // A null bridge ends the step quietly.
        if (null != bridge) {
            bridge.initQigsaw();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154121")) {
            return (String) change.ipc$dispatch("154121", new Object[]{this});
        }
        // Fixed label returned on the normal, non-dispatched path.
        return "InitQigsaw";
    }

}
