/*
 * Calls onStop on the StartStopListener held in BridgeRegistry.prefetchManager as the launcher
 * task InitWhiteScreenTBConfigure. WhiteScreenInitTask reads the same field and calls onStart, so
 * both tasks drive one listener, and their run order decides the order of those two calls. runTask
 * skips the call if the field is null. Every method can be routed to $ipChange when
 * AndroidInstantRuntime supports its id.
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

public class WhiteScreenConfigInitTask extends DelegateTask<StartStopListener> {
    /**
     * Checked at the start of each call; when support accepts, the method returns the dispatched
     * value instead of running its body.
     */
    private static transient IpChange $ipChange;

    public WhiteScreenConfigInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public StartStopListener createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231168")) {
            return (StartStopListener) change.ipc$dispatch("231168", new Object[]{this, application});
        }
        return BridgeRegistry.prefetchManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231157")) {
            change.ipc$dispatch("231157", new Object[]{this, application, map});
            return;
        }
        // The map argument is not read; only a non-null listener receives onStop.
        StartStopListener task = createDelegate(application);
        if(task!=null) {
            task.onStop();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231173")) {
            return (String) change.ipc$dispatch("231173", new Object[]{this});
        }
        return "InitWhiteScreenTBConfigure";
    }
}
