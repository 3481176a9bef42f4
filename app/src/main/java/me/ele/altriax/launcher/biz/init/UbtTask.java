/*
 * Startup task that initializes UBT through LauncherBridges.ubtBridge, calling initUbt only when a
 * bridge is set. getBridge is the single lookup used by createDelegate and execute, and it
 * re-reads the static field each time. Every method checks the instant-patch hook first and
 * returns the patch's result when the hook supports that method.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.api.UbtBridge;

public class UbtTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public UbtTask(@NonNull String name) {
        super(name);
    }

    /**
     * The delegate returned is the bridge itself. A null here means no UBT bridge was set at call
     * time, or a patch returned null.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    @Nullable
    public UbtBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152166")) {
            return (UbtBridge) ipChange.ipc$dispatch("152166", new Object[]{this, context});
        }
        return LauncherBridges.ubtBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152153")) {
            ipChange.ipc$dispatch("152153", new Object[]{this, context, resultMap});
            return;
        }
        // With no bridge, the task ends without running initUbt and without reporting anything.
        UbtBridge ubtBridge = getBridge(context);
        if (ubtBridge != null) {
            ubtBridge.initUbt();
        }
    }

    /**
     * Fixed name, regardless of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152192")) {
            return (String) ipChange.ipc$dispatch("152192", new Object[]{this});
        }
        return "InitUBT";
    }
}
