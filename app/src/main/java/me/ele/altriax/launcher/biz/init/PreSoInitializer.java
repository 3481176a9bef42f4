/*
 * Runs the PreSo step of launcher startup: execute looks up the PreSo bridge in BridgeRegistry and
 * calls initPreSo on it, and does nothing if the registry holds null. resolveBridge hands the same
 * lookup to the InitTask base. Each method first asks AndroidInstantRuntime whether $ipChange
 * handles its key, and if so forwards the call there.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreSoBridge;

public class PreSoInitializer extends InitTask {
    /**
     * Static hook read at the start of every method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(932565131);
    }

    /**
     * pendingKeys goes straight to the InitTask constructor.
     */
    public PreSoInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getPreSoTask(app);
    }

    @Nullable
    public PreSoBridge getPreSoTask(@NonNull Application app) {
        IpChange change = $ipChange;
        // On a hit, this and app go to ipc$dispatch in an Object array, and the result is cast to
        // PreSoBridge.
        if (AndroidInstantRuntime.support(change, "153977")) {
            return (PreSoBridge) change.ipc$dispatch("153977", new Object[]{this, app});
        }
        return BridgeRegistry.preSoBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153960")) {
            change.ipc$dispatch("153960", new Object[]{this, context, env});
            return;
        }
        PreSoBridge bridge = getPreSoTask(context);
        // Skips initPreSo when no bridge is registered.
        if (null != bridge) {
            bridge.initPreSo();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153995")) {
            return (String) change.ipc$dispatch("153995", new Object[]{this});
        }
        return "InitPreSo";
    }

}
