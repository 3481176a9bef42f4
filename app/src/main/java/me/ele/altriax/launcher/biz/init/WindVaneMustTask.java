/*
 * Runs the WindVane setup step that must run, using LauncherBridges.ucKernelBridge, the bridge
 * field it shares with WindVaneAsyncTask. Here execute2 calls initWindVaneMust, and only when the
 * bridge is non-null; createDelegate returns the same bridge. Each method begins by checking
 * AndroidInstantRuntime.support against $ipChange with its own key, and when that check passes,
 * the call is handed to ipc$dispatch and its result is returned instead.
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

/**
 * Launcher task for the WindVane setup that must run. It is the counterpart of the async task and
 * shares the same LauncherBridges.ucKernelBridge bridge.
 */
public class WindVaneMustTask extends InitTask {
    private static transient IpChange $ipChange;

    public WindVaneMustTask(@NonNull String str) {
        super(str);
    }

    /**
     * No caching: the static field is read on each call, so a bridge stored later is still found.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152119") ? LauncherBridges.ucKernelBridge : (UCKernelBridge) ipChange.ipc$dispatch("152119", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152106")) {
            ipChange.ipc$dispatch("152106", new Object[]{this, application, hashMap});
            return;
        }
        // A missing bridge makes this step a no-op despite the task's name, because nothing else
        // in execute2 performs any setup.
        UCKernelBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initWindVaneMust();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152137") ? "InitWindVaneMust" : (String) ipChange.ipc$dispatch("152137", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegates to getBridge, so the delegate matches what execute2 acts on.
        return getBridge(application);
    }
}
