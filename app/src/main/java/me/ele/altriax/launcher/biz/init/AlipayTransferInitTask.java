/*
 * Startup task that reads a BackgroundListener from BridgeRegistry.linkBridge and, if one is
 * registered, calls its onBackground method. The same lookup feeds createDelegate, so both methods
 * return the same object, or null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BackgroundListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AlipayTransferInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        BackgroundListener delegate = resolveBridge(application);
        // A missing listener is treated as nothing to do rather than as an error.
        if (delegate != null) {
            delegate.onBackground();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AlipayTransferInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public BackgroundListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.linkBridge;
    }

    @Override
    public String taskName() {
        // Fixed identifier for this task, separate from the constructor's name argument.
        return "InitAlipayTransfer";
    }
}
