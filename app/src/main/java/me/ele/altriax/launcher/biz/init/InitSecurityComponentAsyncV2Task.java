/*
 * Startup step that reads BridgeRegistry.browserHandler through getBridge and, when it is set,
 * calls initSecurityComponentAsync on it, while createDelegate returns the same lookup. The
 * registry is read afresh on every call, so createDelegate and runTask may see different objects
 * if the field changes between them.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BrowserHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/** Launch task "InitSecurityComponentAsyncV2": starts the asynchronous security component setup through BridgeRegistry.browserHandler; nothing runs while that bridge is unset. */
public class InitSecurityComponentAsyncV2Task extends DelegateTask {
    public InitSecurityComponentAsyncV2Task(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public BrowserHandler getBridge(@NonNull Application application) {
        // The Application argument plays no part in this lookup.
        return BridgeRegistry.browserHandler;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final BrowserHandler bridge = getBridge(application);
        // A null handler ends the task with no work and no exception.
        if (bridge != null) {
            bridge.initSecurityComponentAsync();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityComponentAsyncV2";
    }
}
