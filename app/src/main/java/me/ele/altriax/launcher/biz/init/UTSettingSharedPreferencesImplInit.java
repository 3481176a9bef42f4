/*
 * Startup task that gets the AnalyticsBridge from BridgeRegistry.batteryBridge and calls
 * initUtSettings on it, doing nothing if the field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UTSettingSharedPreferencesImplInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    /**
     * The name is passed to DelegateTask; the string returned by taskName is fixed and does not
     * depend on it.
     */
    public UTSettingSharedPreferencesImplInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.batteryBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        AnalyticsBridge bridge = findBridge(application);
        // Skipping on null lets the task run before registration without throwing.
        if (bridge != null) {
            bridge.initUtSettings();
        }
    }
    @Override
    public String taskName() {
        return "InitUTSettingSharedPreferencesImpl";
    }
}
