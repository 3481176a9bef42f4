/*
 * Starts the bayonet setup as a startup task. execute reads BridgeRegistry.bayonetBridge through
 * getBridge and calls initBayonet on it, or does nothing when the field is null. resolveBridge
 * returns the same bridge untyped so generic InitTask code can reach it, and getName reports a
 * fixed label. Each method checks the static $ipChange hook with AndroidInstantRuntime.support
 * against its own key. When that check passes, ipc$dispatch receives this and the arguments, and
 * its result replaces the method's own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.BayonetBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitBayonet extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1460612332);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public InitBayonet(@NonNull String type) {
        super(type);
    }

    @Nullable
    public BayonetBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154118")) {
            // ipc$dispatch returns Object, so the result is cast back to BayonetBridge, and a
            // value of any other type would throw ClassCastException here.
            return (BayonetBridge) change.ipc$dispatch("154118",
                    new Object[]{this, application});
        }
        return BridgeRegistry.bayonetBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap taskMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154085")) {
            change.ipc$dispatch("154085", new Object[]{this, application, taskMap});
            return;
        }
        BayonetBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initBayonet();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154147")) {
            return (String) change.ipc$dispatch("154147", new Object[]{this});
        }
        return "InitBayonet";
    }


}
