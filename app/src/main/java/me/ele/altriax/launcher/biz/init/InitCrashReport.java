/*
 * A startup task that calls initCrashReport on the crash-report bridge stored in BridgeRegistry,
 * if one is set. InitCrashReportAsync reads the same registry field, so both tasks act on one
 * shared object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.CrashReportBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitCrashReport extends InitTask {
    public InitCrashReport(@NonNull String token) {
        super(token);
    }

    /**
     * The result is the current value of BridgeRegistry.crashReportBridge and may be null.
     */
    @Nullable
    public CrashReportBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.crashReportBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        CrashReportBridge bridge = createBridge(application);
        // A missing bridge makes execute a no-op, so crash reporting is simply not initialised in
        // that case.
        if(bridge != null){
            bridge.initCrashReport();
        }
    }

    @Override
    public String getName() {
        return "InitCrashReport";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
