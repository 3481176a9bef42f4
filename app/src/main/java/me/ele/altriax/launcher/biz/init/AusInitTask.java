/*
 * Startup task that fetches a CreateListener from the static BridgeRegistry.errorHandler field
 * and, if one is registered, invokes its onCreate callback. An empty field leaves the run with no
 * effect.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CreateListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AusInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        CreateListener delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.onCreate();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Shares the registry lookup with runTask, so the delegate reported to the base class is
        // null whenever the registry field is null at that moment.
        return resolveBridge(application);
    }

    public AusInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public CreateListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.errorHandler;
    }

    @Override
    public String taskName() {
        return "InitAUS";
    }
}
