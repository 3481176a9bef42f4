/*
 * Startup task that sets up the global navigation bar by calling initGlobalNaviBar on the bridge
 * stored in LauncherBridges.globalNaviBarBridge. getBridge is the single place the bridge is
 * looked up; createDelegate returns it as the delegate and initialize invokes it. Every method
 * first asks the instant-run runtime whether the hot-patch hook supports its key. When it does,
 * the call is dispatched to the hook with this instance and the arguments, and the method returns
 * immediately.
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
import me.ele.altriax.launcher.biz.bridge.callback.GlobalNaviBarBridge;

public class InitGlobalNaviBar extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;
    private static final String NAME = "InitGlobalNaviBar";

    public InitGlobalNaviBar(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public GlobalNaviBarBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152256")) {
            // A patch must return a GlobalNaviBarBridge or null, or this cast fails.
            return (GlobalNaviBarBridge) change.ipc$dispatch("152256", new Object[]{this, application});
        }
        return LauncherBridges.globalNaviBarBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152245")) {
            change.ipc$dispatch("152245", new Object[]{this, application, threadToSdkMap});
            return;
        }
        GlobalNaviBarBridge bridge = getBridge(application);
        // A null field means no call is made and the task ends without error.
        if (bridge != null) {
            bridge.initGlobalNaviBar();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152280")) {
            return (String) change.ipc$dispatch("152280", new Object[]{this});
        }
        // Fixed task name returned when no patch handles the call.
        return "InitGlobalNaviBar";
    }
}
