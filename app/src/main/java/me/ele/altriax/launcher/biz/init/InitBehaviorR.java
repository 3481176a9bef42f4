/*
 * Runs the BehaviorR setup as a startup task. execute takes BridgeRegistry.behaviorRBridge through
 * getBridge and calls initBehaviorR on it, and skips the call when the field is null.
 * resolveBridge exposes that lookup to InitTask as an untyped Object, and getName returns a fixed
 * label. Every method first lets the static $ipChange hook claim the call: if
 * AndroidInstantRuntime.support accepts the method's key, ipc$dispatch runs with this and the
 * arguments instead of the code below.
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
import me.ele.altriax.launcher.biz.bridge.entries.BehaviorRBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitBehaviorR extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(886166124);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public InitBehaviorR(@NonNull String type) {
        super(type);
    }

    @Nullable
    public BehaviorRBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154291")) {
            return (BehaviorRBridge) change.ipc$dispatch("154291",
                    new Object[]{this, application});
        }
        return BridgeRegistry.behaviorRBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap taskMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154264")) {
            change.ipc$dispatch("154264", new Object[]{this, application, taskMap});
            // Returning here keeps the local lookup from also running after the dispatched
            // version, so this method does not call initBehaviorR a second time.
            return;
        }
        BehaviorRBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initBehaviorR();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154300")) {
            return (String) change.ipc$dispatch("154300", new Object[]{this});
        }
        return "InitBehaviorR";
    }


}
