/*
 * Runs Mist initialisation by calling initMist on the MistTaskBridge stored in
 * BridgeRegistry.processMonitor, and does nothing if that field is null. The bridge is also the
 * delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMistTask extends DelegateTask {
    public InitMistTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public MistTaskBridge resolveBridge(@NonNull Application base) {
        // Shares the registry field with InitMistAsyncTask and InitMistSoTask, and each call
        // re-reads its current value.
        return BridgeRegistry.processMonitor;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // The lookup repeats at run time. A null result leaves the task as a no-op, whatever the
        // config holds.
        MistTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initMist();
        }
    }

    @Override
    public String taskName() {
        return "InitMist";
    }
}
