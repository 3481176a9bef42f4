/*
 * Startup task that reads a DestroyListener from BridgeRegistry.memoryWatcher and, when one is
 * set, calls its onDestroy method during the run. Without a registered listener the task does
 * nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.DestroyListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class ZCacheInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        DestroyListener delegate = resolveBridge(application);
        // The null guard lets startup carry on when the registry field has not been populated.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public ZCacheInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public DestroyListener resolveBridge(@NonNull Application application) {
        // The field is read directly on each call, and the task keeps no copy of it.
        return BridgeRegistry.memoryWatcher;
    }

    @Override
    public String taskName() {
        return "InitZCache";
    }
}
