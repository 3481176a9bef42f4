/*
 * Startup task that triggers initSoLoader on the PaymentGateway found at
 * BridgeRegistry.paymentGateway. createDelegate and runTask both resolve it through getBridge, so
 * they always refer to the same current registry value.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SoLoaderInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    public SoLoaderInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Nullable
    public PaymentGateway getBridge(@NonNull Application application) {
        return BridgeRegistry.paymentGateway;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final PaymentGateway bridge = getBridge(application);
        // A null gateway leaves the loader uninitialized by this task, without any error being
        // raised.
        if (bridge != null) {
            bridge.initSoLoader();
        }
    }

    @Override
    public String taskName() {
        return "InitSoLoader";
    }
}
