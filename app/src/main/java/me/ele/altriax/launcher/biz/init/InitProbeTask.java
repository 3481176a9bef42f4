/*
 * Runs one launcher step: runTask fetches the ProbeBridge held in BridgeRegistry.schemeRouter and
 * calls its init, while createDelegate hands back the same lookup. Both go through getBridge,
 * which reads the static field anew on each call, so a bridge registered after the task is
 * constructed is still picked up.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ProbeBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/** Launch task "InitProbe": sets up the probe through BridgeRegistry.schemeRouter; nothing runs while that bridge is unset. */
public class InitProbeTask extends DelegateTask {
    public InitProbeTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ProbeBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.schemeRouter;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        // A null registry value skips init with no error or log.
        final ProbeBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.init();
        }
    }

    @Override
    public String taskName() {
        return "InitProbe";
    }
}
