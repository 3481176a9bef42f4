/*
 * Defines a launcher init task that fetches the user-agent bridge held in a static BridgeRegistry
 * field and, on execution, calls its handleStop method if that field is set. Both resolveBridge
 * and execute go through getInitializer, so the registry field is the only place the bridge comes
 * from. Each method first offers the call to the $ipChange hook under its own key and returns the
 * hook's result instead when the hook supports that key.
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
import me.ele.altriax.launcher.biz.bridge.entries.UserAgentBridge;

public class UserAgentInitTask extends InitTask {
    // Hot-patch hook; when set, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-76379313);
    }

    /**
     * The name goes to InitTask as given, yet getName returns a fixed string unless the hook
     * answers.
     */
    public UserAgentInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return getInitializer(application);
    }

    @Nullable
    public UserAgentBridge getInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154062")) {
            return (UserAgentBridge) change.ipc$dispatch("154062",
                    new Object[]{this, application});
        }
        return BridgeRegistry.userAgentBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap creation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154007")) {
            change.ipc$dispatch("154007", new Object[]{this, application, creation});
            return;
        }
        // The field is read on each call, so a bridge registered after construction is still used;
        // when it is null, execute simply returns.
        UserAgentBridge bridge = getInitializer(application);
        if (bridge != null) {
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154075")) {
            return (String) change.ipc$dispatch("154075", new Object[]{this});
        }
        return "InitUserAgentMust";
    }
}
