/*
 * Startup task that runs initGandalfAsync on the bridge held in LauncherBridges.gandalfBridge.
 * That is the same field InitGandalf reads; this class differs only in which bridge method
 * initialize calls. initialize obtains the bridge via getBridge, and createDelegate returns that
 * same object. getBridge, initialize and getName each first ask AndroidInstantRuntime.support
 * about $ipChange with their own id. When it is supported, they forward this and their arguments
 * to ipc$dispatch and use its result in place of their own body.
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
import me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge;

public class InitGandalfAsync extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitGandalfAsync(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Returns null when LauncherBridges.gandalfBridge has not been set.
        return getBridge(application);
    }

    @Nullable
    public GandalfBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152407")) {
            return (GandalfBridge) change.ipc$dispatch("152407", new Object[]{this, application});
        }
        // Read fresh on each call rather than cached, so later assignment of the field takes
        // effect.
        return LauncherBridges.gandalfBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152382")) {
            change.ipc$dispatch("152382", new Object[]{this, application, threadToSdkMap});
            return;
        }
        GandalfBridge bridge = getBridge(application);
        // A null bridge leaves this task as a no-op rather than throwing.
        if (bridge != null) {
            bridge.initGandalfAsync();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152433")) {
            return (String) change.ipc$dispatch("152433", new Object[]{this});
        }
        // This fixed label is what separates this task from InitGandalf, which uses the same
        // bridge field.
        return "InitGandalfAsync";
    }
}
