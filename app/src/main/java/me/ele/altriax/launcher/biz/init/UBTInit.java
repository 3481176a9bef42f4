/*
 * Startup task that takes the ContactsBridge from BridgeRegistry.contactsBridge and calls its
 * onEvent method once per run, if the bridge is set.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ContactsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UBTInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UBTInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ContactsBridge findBridge(@NonNull Application application) {
        // Both createDelegate and runTask go through this method, so changing the source field
        // here changes both.
        return BridgeRegistry.contactsBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        ContactsBridge bridge = findBridge(application);
        // Null means nothing is registered yet; the call is skipped without error.
        if (bridge != null) {
            bridge.onEvent();
        }
    }
    @Override
    public String taskName() {
        return "InitUBT";
    }
}
