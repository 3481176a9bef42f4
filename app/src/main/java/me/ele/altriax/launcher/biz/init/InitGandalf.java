/*
 * Startup task that runs the initGandalf step of the bridge held in LauncherBridges.gandalfBridge.
 * initialize gets that bridge through getBridge and calls initGandalf on it, and createDelegate
 * returns the same bridge object. getBridge, initialize and getName each first ask
 * AndroidInstantRuntime.support whether $ipChange handles their own id. When it does, they pass
 * this and their arguments to ipc$dispatch and return its result instead of running their own
 * body. getName gives the fixed label InitGandalf.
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

public class InitGandalf extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitGandalf(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // The delegate is the bridge itself, so it is null whenever getBridge returns null.
        return getBridge(application);
    }

    @Nullable
    public GandalfBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152311")) {
            return (GandalfBridge) change.ipc$dispatch("152311", new Object[]{this, application});
        }
        // The static field is read on every call, so a bridge assigned after this task was built
        // is still found.
        return LauncherBridges.gandalfBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152290")) {
            change.ipc$dispatch("152290", new Object[]{this, application, threadToSdkMap});
            return;
        }
        GandalfBridge bridge = getBridge(application);
        // With no bridge set, the task skips initGandalf and returns without error.
        if (bridge != null) {
            bridge.initGandalf();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152345")) {
            return (String) change.ipc$dispatch("152345", new Object[]{this});
        }
        return "InitGandalf";
    }
}
