/*
 * Task on the DelegateTask base, so its hooks are runTask and taskName rather than execute and
 * getName. createDelegate and runTask both go through getBridge, which reads
 * BridgeRegistry.connectionPool fresh on every call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConnectionPool2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/** Launch task "InitPhaPrefetch": sets up the PHA prefetch (Pizza) through BridgeRegistry.connectionPool; nothing runs while that bridge is unset. */
public class PizzaInitTask extends DelegateTask {
    public PizzaInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ConnectionPool2 getBridge(@NonNull Application application) {
        return BridgeRegistry.connectionPool;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        // The field is read again here instead of reusing what createDelegate returned, so a
        // bridge registered after that call is still used. args is not read.
        final ConnectionPool2 bridge = getBridge(application);
        if (bridge != null) {
            bridge.initPizza();
        }
    }

    @Override
    public String taskName() {
        return "InitPhaPrefetch";
    }
}
