/*
 * Startup task that calls onPush on the push bridge stored in LauncherBridges.appPushBridge, and
 * skips the call when that field is null. createDelegate hands back the same bridge, or null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AppPushBridge;

public class AppPushInitTask extends InitTask {

    public AppPushInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitAppPushManager";
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        AppPushBridge appPushBridge = getAppPushBridge(application);
        if(appPushBridge != null) {
            // onPush runs on whatever thread invokes execute2, because nothing here switches
            // threads.
            appPushBridge.onPush();
        }
    }


    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getAppPushBridge(application);
    }

    @Nullable
    public AppPushBridge getAppPushBridge(@NonNull Application application) {
        return LauncherBridges.appPushBridge;
    }
}
