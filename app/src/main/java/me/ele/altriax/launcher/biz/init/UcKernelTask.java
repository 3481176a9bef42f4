/*
 * Startup task that calls startUCKernel on LauncherBridges.ucKernelBridge, the field also read by
 * the async, must and sub-process kernel tasks. getBridge provides the bridge to both
 * createDelegate and execute. execute calls only when the bridge is non-null. Every method first
 * tries the instant-patch hook and skips its own body when a patch supports it.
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
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;

public class UcKernelTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public UcKernelTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * No caching; the shared field is read each time.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152470")) {
            return (UCKernelBridge) ipChange.ipc$dispatch("152470", new Object[]{this, context});
        }
        return LauncherBridges.ucKernelBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152446")) {
            ipChange.ipc$dispatch("152446", new Object[]{this, context, resultMap});
            return;
        }
        // A null bridge makes the task a no-op. Exceptions from startUCKernel are not caught here.
        UCKernelBridge ucBridge = getBridge(context);

        if (ucBridge != null) {
            ucBridge.startUCKernel();
        }
    }

    /**
     * Fixed name, whatever the constructor received.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152479")) {
            return (String) ipChange.ipc$dispatch("152479", new Object[]{this});
        }
        return "InitUCKernel";
    }
}
