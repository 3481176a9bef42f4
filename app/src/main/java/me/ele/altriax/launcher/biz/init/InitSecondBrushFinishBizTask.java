/*
 * Runs one startup step that calls initSecondBrushFinishBiz on the bridge held in
 * LauncherBridges.secondBrushFinishBizBridge. createDelegate and execute both obtain the bridge
 * from getSecondBrushFinishBizTask, so they act on the same object as it stands when called. If
 * the field is null, there is no delegate and execute skips the step.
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
import me.ele.altriax.launcher.biz.bridge.callback.SecondBrushFinishBizBridge;

public class InitSecondBrushFinishBizTask extends InitTask {
    /**
     * Static hook copied into a local by each method so the support check and the ipc$dispatch
     * call use one reference.
     */
    private static transient IpChange $ipChange;

    public InitSecondBrushFinishBizTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152441")) {
            return (String) ipChange.ipc$dispatch("152441", new Object[]{this});
        }
        return "InitSecondBrushFinishBiz";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The delegate is the bridge itself, with no wrapping.
        return getSecondBrushFinishBizTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        SecondBrushFinishBizBridge secondBrushFinishBizTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152376")) {
            ipChange.ipc$dispatch("152376", new Object[]{this, application, hashMap});
        } else if ((secondBrushFinishBizTask = getSecondBrushFinishBizTask(application)) != null) {
            secondBrushFinishBizTask.initSecondBrushFinishBiz();
        }
    }

    @Nullable
    public SecondBrushFinishBizBridge getSecondBrushFinishBizTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152403")) {
            return (SecondBrushFinishBizBridge) ipChange.ipc$dispatch("152403", new Object[]{this, application});
        }
        // Read on each call rather than stored in the task.
        return LauncherBridges.secondBrushFinishBizBridge;
    }
}
