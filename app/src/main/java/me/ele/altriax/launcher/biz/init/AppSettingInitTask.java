/*
 * Startup task that calls onSetting on the settings bridge found in
 * LauncherBridges.appSettingBridge. The bridge is looked up once per execute2 call and checked for
 * null, so a run before any bridge is assigned completes silently.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AppSettingBridge;

public class AppSettingInitTask extends InitTask {

    public AppSettingInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitAppSettingManager";
    }


    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        AppSettingBridge appSettingBridge = getAppSettingBridge(application);
        if(appSettingBridge != null) {
            appSettingBridge.onSetting();
        }
    }


    /**
     * Returns the settings bridge as the delegate, which is null if the static field has not been
     * set.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getAppSettingBridge(application);
    }

    @Nullable
    public AppSettingBridge getAppSettingBridge(@NonNull Application application) {
        return LauncherBridges.appSettingBridge;
    }
}
