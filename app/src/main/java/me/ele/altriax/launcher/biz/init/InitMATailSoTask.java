/*
 * Calls initTailSo on the ConfigTaskBridge from BridgeRegistry.configTaskBridge when present, and
 * exposes that bridge as the task's delegate via one lookup method.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMATailSoTask extends DelegateTask {
    public InitMATailSoTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public ConfigTaskBridge resolveBridge(@NonNull Application base) {
        // Reads the shared registry field on each call, so the result matches the current
        // registration, or null if there is none.
        return BridgeRegistry.configTaskBridge;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // The run looks the bridge up again and skips the call on null. The config map is not
        // used.
        ConfigTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initTailSo();
        }
    }

    @Override
    public String taskName() {
        return "InitMATailSo";
    }
}
