/*
 * Runs a launcher step that reads a PauseListener from the static BridgeRegistry and triggers its
 * pause callback, doing nothing when none is registered. runTask goes through createDelegate, and
 * every method first lets the $ipChange hook take over the call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PauseListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Launcher task that calls onPause on the PauseListener stored as anrWatcher.
 */
public class OpenCvInitTask2 extends DelegateTask<PauseListener> {
    private static transient IpChange $ipChange;

    /**
     * The given name is only passed to DelegateTask; taskName() below returns its own fixed
     * string.
     */
    public OpenCvInitTask2(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public PauseListener createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        // When the hook supports this key, the dispatched result replaces the registry lookup and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "231545")) {
            return (PauseListener) change.ipc$dispatch("231545", new Object[]{this, application});
        }
        return BridgeRegistry.anrWatcher;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231518")) {
            change.ipc$dispatch("231518", new Object[]{this, application, map});
            return;
        }
        // The static field is read when the task runs, not at construction, so a listener
        // registered later is still used.
        PauseListener task = createDelegate(application);
        if(task!=null) {
            task.onPause();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231559")) {
            return (String) change.ipc$dispatch("231559", new Object[]{this});
        }
        return "InitOpenCV";
    }
}
