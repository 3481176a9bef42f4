/*
 * Defines a launcher init task whose execution calls initWVUCWebViewClient on the bridge stored in
 * BridgeRegistry.wvucWebViewClientBridge. resolveBridge exposes the same object through
 * getInitializer, so both paths see whatever the field holds at that moment. Every method checks
 * the $ipChange hook first, and when AndroidInstantRuntime reports support for that method's key,
 * the hook's return value replaces the body below it.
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
import me.ele.altriax.launcher.biz.bridge.entries.WVUCWebViewClientBridge;

public class WVUCWebViewClientInitTask extends InitTask {
    // Hot-patch hook; when set, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-604163023);
    }

    public WVUCWebViewClientInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return getInitializer(application);
    }

    @Nullable
    public WVUCWebViewClientBridge getInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154233")) {
            return (WVUCWebViewClientBridge) change.ipc$dispatch("154233",
                    new Object[]{this, application});
        }
        // Returns null when nothing has stored the bridge; resolveBridge passes that null on and
        // execute skips its call.
        return BridgeRegistry.wvucWebViewClientBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap creation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154189")) {
            // The creation map is handed only to the hook; the body below does not use it.
            change.ipc$dispatch("154189", new Object[]{this, application, creation});
            return;
        }
        WVUCWebViewClientBridge bridge = getInitializer(application);
        if (bridge != null) {
            bridge.initWVUCWebViewClient();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154273")) {
            return (String) change.ipc$dispatch("154273", new Object[]{this});
        }
        // This fixed value, not the constructor's name argument, is what getName reports.
        return "InitWVUCWebViewClInit";
    }
}
