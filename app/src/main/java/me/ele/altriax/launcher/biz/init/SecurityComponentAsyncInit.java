/*
 * Startup task whose execute fetches the shared security bridge from BridgeRegistry and calls its
 * handleError, skipping the call when no bridge is registered, while every method first offers
 * itself to the IpChange dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.SecurityBridge;

/**
 * 安全组件初始化（异步）
 */

public class SecurityComponentAsyncInit extends InitTask {
    /**
     * Static dispatcher checked at the top of each method; when AndroidInstantRuntime.support
     * accepts the method's key, the local body is skipped and the dispatcher's result is used.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(530631731);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public SecurityComponentAsyncInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154155")) {
            return (SecurityBridge) ipChange.ipc$dispatch("154155", new Object[]{this, application});
        }
        // The registry field is read on each call, not cached, so a bridge set after construction
        // is still found.
        return BridgeRegistry.securityBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154144")) {
            ipChange.ipc$dispatch("154144", new Object[]{this, application, initHashMap});
            return;
        }
        // Routing through getBridge lets a redirected getBridge also decide which bridge execute
        // uses.
        SecurityBridge bridge = getBridge(application);
        if (bridge != null) bridge.handleError();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154162")) {
            return (String) ipChange.ipc$dispatch("154162", new Object[]{this});
        }
        return "InitSecurityComponentAsync";
    }
}
