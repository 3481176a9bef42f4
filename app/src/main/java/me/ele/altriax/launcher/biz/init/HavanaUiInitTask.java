/*
 * Runs one launcher init step that calls initHavanaUI on the CartSubBridge read from
 * BridgeRegistry.cartSubBridge. execute is the entry point and obtains the bridge through
 * resolveTask. resolveBridge returns that same lookup as an Object, and getName gives the step's
 * label. Each keyed method runs its own body only when the patch hook does not accept its key.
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
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;

public class HavanaUiInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-561203393);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HavanaUiInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public CartSubBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154271")) {
            // The hook receives this and the Application, and its return value replaces the
            // registry read entirely.
            return (CartSubBridge) change.ipc$dispatch("154271",
                    new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154260")) {
            change.ipc$dispatch("154260", new Object[]{this, application, extra});
            return;
        }
        CartSubBridge bridge;
        bridge = this.resolveTask(application);
        // With a null bridge nothing is called and execute returns normally.
        if (bridge != null) {
            bridge.initHavanaUI();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154274")) {
            return (String) change.ipc$dispatch("154274", new Object[]{this});
        }
        // Fixed text, returned when no patch takes over getName.
        return "InitHavanaUI";
    }
}
