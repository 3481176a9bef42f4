/*
 * Startup task, reported as InitSoLoaderMust, that calls initSoLoader on the PaymentGateway held
 * in BridgeRegistry.paymentGateway. getBridge is the shared lookup behind createDelegate and
 * runTask.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SoLoaderMustInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    public SoLoaderMustInitTask(String debugName) {
        super(debugName);
    }

    @Nullable
    public PaymentGateway getBridge(@NonNull Application application) {
        return BridgeRegistry.paymentGateway;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final PaymentGateway bridge = getBridge(application);
        // When the gateway field is null the task does nothing and returns normally; args is never
        // consulted.
        if (bridge != null) {
            bridge.initSoLoader();
        }
    }

    @Override
    public String taskName() {
        return "InitSoLoaderMust";
    }
}
