/*
 * Calls onPreLaunch on LauncherBridges.preLaunchBridge when that static field is set, and
 * otherwise does nothing. Both execute and createDelegate go through resolveBridge, so they see
 * the same bridge. For resolveBridge, execute and getName, the static hook is checked first and,
 * if it supports the call, the dispatch result is returned in place of the default body.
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
import me.ele.altriax.launcher.biz.bridge.callback.PreLaunchBridge;

public class InitPreLaunchTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPreLaunchTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public PreLaunchBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152116")) {
            return (PreLaunchBridge) change.ipc$dispatch("152116",new Object[]{this,application});
        }
        return LauncherBridges.preLaunchBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152087")) {
            change.ipc$dispatch("152087",new Object[]{this,application,sharedMap});
            return;
        }
        // Stored in a local so the null check and the onPreLaunch call use one value even if the
        // static field is reassigned between them.
        PreLaunchBridge preLaunchBridge = resolveBridge(application);
        if (preLaunchBridge != null) {
            preLaunchBridge.onPreLaunch();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152136")) {
            return (String) change.ipc$dispatch("152136",new Object[]{this});
        }
        // Fixed name, independent of the constructor argument.
        return "InitPreLaunch";
    }
}
