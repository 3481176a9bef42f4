/*
 * Runs one startup step by handing it to the object held in BridgeRegistry.frameBridge. If that
 * field is set, runTask calls its onInit hook; if it is null, the step does nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.TaskLifecycle;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBehaviorRTask extends DelegateTask {
    public InitBehaviorRTask(@NonNull String taskName) {
        super(taskName);
    }

    @Override
    public String taskName() {
        return "InitBehaviorR";
    }

    /**
     * The registry field is read again each time this runs rather than cached, so a bridge
     * assigned after construction still takes effect.
     */
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        TaskLifecycle delegate = getBridge(application);
        if (delegate != null) {
            delegate.onInit();
        }
    }

    /**
     * Hands back whatever getBridge returns, typed as Object, so this may be null too.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public TaskLifecycle getBridge(@NonNull Application application) {
        return BridgeRegistry.frameBridge;
    }
}
