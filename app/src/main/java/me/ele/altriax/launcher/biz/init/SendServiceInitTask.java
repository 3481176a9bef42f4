/*
 * Startup task that starts the send service through the CameraBridge registered in
 * BridgeRegistry.cameraBridge. getBridge is the only lookup, and createDelegate returns exactly
 * what runTask will call into.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SendServiceInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public CameraBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.cameraBridge;
    }

    public SendServiceInitTask(@NonNull String debugName) {
        // debugName is handed straight to DelegateTask; this class keeps no state of its own.
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final CameraBridge cameraBridge = getBridge(application);
        // If no camera bridge has been registered yet, the send service is simply not started on
        // this run.
        if (cameraBridge != null) {
            cameraBridge.initSendService();
        }
    }

    @Override
    public String taskName() {
        return "InitSendService";
    }
}
