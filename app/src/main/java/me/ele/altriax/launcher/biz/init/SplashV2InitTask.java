/*
 * Startup task that calls initSplash on the EncryptionHelper kept in
 * BridgeRegistry.encryptionHelper, reported as InitSplashV2. createDelegate and runTask both
 * obtain the helper through getBridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.EncryptionHelper;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SplashV2InitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public EncryptionHelper getBridge(@NonNull Application application) {
        return BridgeRegistry.encryptionHelper;
    }

    public SplashV2InitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final EncryptionHelper bridge = getBridge(application);
        // If no helper is registered, the splash init is skipped and the task returns without
        // error.
        if (bridge != null) {
            bridge.initSplash();
        }
    }

    @Override
    public String taskName() {
        return "InitSplashV2";
    }
}
