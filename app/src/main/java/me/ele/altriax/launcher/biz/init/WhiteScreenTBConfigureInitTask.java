/*
 * Defines a launcher init task that calls initWhiteScreenTBConfigure on the bridge kept in
 * BridgeRegistry.whiteScreenBridge. getInitializer is the one lookup both resolveBridge and
 * execute rely on, and neither caches its result, so each call reads the static field afresh.
 * Before running its own body, every method asks AndroidInstantRuntime whether the $ipChange hook
 * supports its key and, if so, returns whatever the hook dispatch gives.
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
import me.ele.altriax.launcher.biz.bridge.entries.WhiteScreenBridge;

public class WhiteScreenTBConfigureInitTask extends InitTask {
    // Hot-patch hook; when set, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(866463831);
    }

    /**
     * The name reaches InitTask unchanged; getName ignores it and reports a constant.
     */
    public WhiteScreenTBConfigureInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return getInitializer(application);
    }

    @Nullable
    public WhiteScreenBridge getInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153948")) {
            return (WhiteScreenBridge) change.ipc$dispatch("153948",
                    new Object[]{this, application});
        }
        return BridgeRegistry.whiteScreenBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap creation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153943")) {
            change.ipc$dispatch("153943", new Object[]{this, application, creation});
            // Returning here keeps the bridge call below from also running once the hook has
            // handled execute.
            return;
        }
        WhiteScreenBridge bridge = getInitializer(application);
        if (bridge != null) {
            bridge.initWhiteScreenTBConfigure();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153980")) {
            return (String) change.ipc$dispatch("153980", new Object[]{this});
        }
        return "InitWhiteScreenTBConfigure";
    }
}
