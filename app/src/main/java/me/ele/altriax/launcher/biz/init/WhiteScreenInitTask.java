/*
 * Calls onStart on the StartStopListener stored in BridgeRegistry.prefetchManager under the task
 * name InitWhiteScreen. The same listener receives onStop from WhiteScreenConfigInitTask, so the
 * two tasks share state through that one registry field. runTask resolves the listener with
 * createDelegate and does nothing when it is null. Each method may instead be handled by $ipChange
 * if AndroidInstantRuntime supports the method's id.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.StartStopListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WhiteScreenInitTask extends DelegateTask<StartStopListener> {
    private static transient IpChange $ipChange;

    public WhiteScreenInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public StartStopListener createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231232")) {
            return (StartStopListener) change.ipc$dispatch("231232", new Object[]{this, application});
        }
        return BridgeRegistry.prefetchManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231217")) {
            change.ipc$dispatch("231217", new Object[]{this, application, map});
            return;
        }
        // The listener is resolved anew on every run, so one registered after an earlier run is
        // picked up by the next run.
        StartStopListener task = createDelegate(application);
        if(task!=null) {
            task.onStart();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231270")) {
            return (String) change.ipc$dispatch("231270", new Object[]{this});
        }
        return "InitWhiteScreen";
    }
}
