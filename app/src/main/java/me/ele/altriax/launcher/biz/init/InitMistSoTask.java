/*
 * Loads Mist libraries through the MistTaskBridge in BridgeRegistry.processMonitor if one is set,
 * and returns that bridge from createDelegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMistSoTask extends DelegateTask {
    public InitMistSoTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public MistTaskBridge resolveBridge(@NonNull Application base) {
        // This is a fresh static read on each call, shared with the other two Mist tasks. It is
        // null until something registers a bridge.
        return BridgeRegistry.processMonitor;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // The bridge is fetched again and the call is skipped on null. The config argument goes
        // unused.
        MistTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.loadMistLibraries();
        }
    }

    @Override
    public String taskName() {
        return "InitMistSo";
    }
}
