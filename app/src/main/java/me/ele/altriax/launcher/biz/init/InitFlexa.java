/*
 * Startup task that calls onLaunch on the ConfigLoader held in BridgeRegistry.configLoader.
 * getBridge reads that static field, createDelegate returns the result unchanged, and runTask
 * calls onLaunch on it only when it is not null. Each method first checks
 * AndroidInstantRuntime.support with its key and returns through $ipChange.ipc$dispatch when that
 * check succeeds.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigLoader;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitFlexa extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitFlexa(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ConfigLoader getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231351")) {
            // The dispatched value is cast to ConfigLoader before it is returned.
            return (ConfigLoader) ipChange.ipc$dispatch("231351", new Object[]{this, application});
        }
        // Whatever the field holds at this moment, null included.
        return BridgeRegistry.configLoader;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231332")) {
            ipChange.ipc$dispatch("231332", new Object[]{this, application, hashMap});
            return;
        }
        ConfigLoader bridge = getBridge(application);
        // Without a loader in the registry, the task does nothing.
        if (bridge != null) {
            bridge.onLaunch();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231359")) {
            return (String) ipChange.ipc$dispatch("231359", new Object[]{this});
        }
        // Local-path name, fixed regardless of the constructor argument.
        return "InitFlexa";
    }
}
