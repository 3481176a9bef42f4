/*
 * A startup task that calls handleStart, not initCrashReport, on the crash-report bridge in
 * BridgeRegistry. That is the same field InitCrashReport uses. Both tasks therefore work on one
 * shared bridge object, and each skips its call when that field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.CrashReportBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitCrashReportAsync extends InitTask {
    public InitCrashReportAsync(@NonNull String token) {
        super(token);
    }

    /**
     * This is identical to InitCrashReport.createBridge; both return
     * BridgeRegistry.crashReportBridge as it stands when called.
     */
    @Nullable
    public CrashReportBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.crashReportBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        CrashReportBridge bridge = createBridge(application);
        // When the field is null the task does nothing, with no exception and no log.
        if(bridge != null){
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        return "InitCrashReportAsync";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
