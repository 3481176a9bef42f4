/*
 * Startup task that looks up the send-service bridge in BridgeRegistry and calls initSendService
 * on it, skipping silently when none is registered; each method first consults the IpChange
 * dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.SendServiceBridge;

/**
 * 发送服务
 */

public class SendServiceInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        // Static initializer; it runs on class load, before the constructor, and only reports a
        // fixed integer through ReportUtil.
        ReportUtil.addClassCallTime(-1712069319);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public SendServiceInit(@NonNull String name) {
        super(name);
    }

    /**
     * May return null when the registry field has not been set; callers must check, as execute
     * does.
     */
    @Nullable
    public SendServiceBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154026")) {
            return (SendServiceBridge) ipChange.ipc$dispatch("154026", new Object[]{this, application});
        }
        return BridgeRegistry.sendServiceBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        // When this branch is taken, the map and application go to the dispatcher and
        // initSendService is not called here.
        if (AndroidInstantRuntime.support(ipChange, "154017")) {
            ipChange.ipc$dispatch("154017", new Object[]{this, application, initHashMap});
            return;
        }
        SendServiceBridge bridge = getBridge(application);
        if (bridge != null) bridge.initSendService();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154035")) {
            return (String) ipChange.ipc$dispatch("154035", new Object[]{this});
        }
        // Fixed label returned regardless of the name given to the constructor.
        return "InitSendService";
    }
}
