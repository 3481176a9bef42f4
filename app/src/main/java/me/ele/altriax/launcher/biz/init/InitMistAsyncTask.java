/*
 * Calls initMistAsync on the MistTaskBridge in BridgeRegistry.processMonitor if it is registered,
 * and reports that bridge as the task's delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMistAsyncTask extends DelegateTask {
    public InitMistAsyncTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public MistTaskBridge resolveBridge(@NonNull Application base) {
        // InitMistSoTask and InitMistTask read this same field, so all three Mist tasks depend on
        // a single bridge registration.
        return BridgeRegistry.processMonitor;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // If no bridge is registered at run time the task does nothing. The config map has no
        // effect.
        MistTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initMistAsync();
        }
    }

    @Override
    public String taskName() {
        return "InitMistAsync";
    }
}
