/*
 * Triggers the BF biz request setup at startup. execute gets BridgeRegistry.bfBizRequestBridge
 * through getBridge and calls initBFBizRequest on it, or does nothing when the field is null.
 * resolveBridge hands the same lookup to InitTask as a plain Object, and getName returns a fixed
 * label. Every method begins by asking AndroidInstantRuntime.support whether the static $ipChange
 * hook handles that method's key. If so, the call goes to ipc$dispatch with this and its
 * arguments, and the local body is skipped.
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
import me.ele.altriax.launcher.biz.bridge.entries.BFBizRequestBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitBFBizRequest extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-762752108);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public InitBFBizRequest(@NonNull String type) {
        super(type);
    }

    @Nullable
    public BFBizRequestBridge getBridge(@NonNull Application application) {
        // Copying the static hook to a local keeps the support check and the dispatch on one
        // reference, even if the field is reassigned in between.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154122")) {
            return (BFBizRequestBridge) change.ipc$dispatch("154122",
                    new Object[]{this, application});
        }
        return BridgeRegistry.bfBizRequestBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap taskMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154099")) {
            change.ipc$dispatch("154099", new Object[]{this, application, taskMap});
            return;
        }
        BFBizRequestBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initBFBizRequest();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154148")) {
            return (String) change.ipc$dispatch("154148", new Object[]{this});
        }
        return "InitBFBizRequest";
    }


}
