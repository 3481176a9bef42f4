/*
 * Startup task that reads SlimLadyBridge from BridgeRegistry and calls performAction on it,
 * leaving things unchanged when no bridge is registered; each method may first hand its call to
 * the IpChange dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.SlimLadyBridge;

public class SlimLadyInit extends InitTask {
    /**
     * Static, so one dispatcher value applies to every instance of this task.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2054629381);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    /**
     * The name goes straight to InitTask; this class adds no instance state of its own.
     */
    public SlimLadyInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SlimLadyBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154130")) {
            // The dispatcher's return value is cast to SlimLadyBridge; null passes the cast and
            // then makes execute skip performAction.
            return (SlimLadyBridge) ipChange.ipc$dispatch("154130", new Object[]{this, application});
        }
        return BridgeRegistry.slimLadyBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154096")) {
            ipChange.ipc$dispatch("154096", new Object[]{this, application, initHashMap});
            return;
        }
        SlimLadyBridge bridge = getBridge(application);
        // The null check guards against running before the registry holds a SlimLadyBridge.
        if (bridge != null) bridge.performAction();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154152")) {
            return (String) ipChange.ipc$dispatch("154152", new Object[]{this});
        }
        return "InitSlimLady";
    }
}
