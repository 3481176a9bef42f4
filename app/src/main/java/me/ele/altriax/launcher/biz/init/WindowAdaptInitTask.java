/*
 * Runs a launcher step that reads a ResumeListener from the static BridgeRegistry and triggers its
 * resume callback, skipping it when that registry field is null. Each method checks the $ipChange
 * hook first; if it supports the method's key, the call and its arguments go to ipc$dispatch and
 * the local body is not run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ResumeListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WindowAdaptInitTask extends DelegateTask<ResumeListener> {
    private static transient IpChange $ipChange;
    /**
     * Returned by taskName() whatever name the constructor receives.
     */
    private static final String taskName="InitWindowAdapt";
    public WindowAdaptInitTask(@NonNull String taskName){
        super(taskName);
    }

    @Nullable
    @Override
    public ResumeListener createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231535")) {
            return (ResumeListener) change.ipc$dispatch("231535", new Object[]{this, application});
        }
        // ResumeListener stored as debugLogger, which may be null if it was never registered.
        return BridgeRegistry.debugLogger;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        // With a supported hook, the dispatched call replaces the whole task body, including the
        // null check.
        if (AndroidInstantRuntime.support(change, "231522")) {
            change.ipc$dispatch("231522", new Object[]{this, application, map});
            return;
        }
        ResumeListener task = createDelegate(application);
        // Guards the case noted in createDelegate: an unregistered listener leaves the task as a
        // no-op.
        if(task!=null) {
            task.onResume();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231556")) {
            return (String) change.ipc$dispatch("231556", new Object[]{this});
        }
        return taskName;
    }
}
