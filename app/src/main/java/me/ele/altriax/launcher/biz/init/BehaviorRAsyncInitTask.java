/*
 * Startup task that calls initAsync on the bridge in LauncherBridges.behaviorBridge.
 * BehaviorRInitTask reads the same static field but calls init, so both tasks act on one shared
 * object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BehaviorBridge;

public class BehaviorRAsyncInitTask extends InitTask {

    public BehaviorRAsyncInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitBehaviorRAsync";
    }


    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        BehaviorBridge behaviorBridge = getBehaviorAsyncBridge(application);
        // When the field is null, execute2 returns without doing anything.
        if(behaviorBridge != null) {
            behaviorBridge.initAsync();
        }
    }

    @Nullable
    public BehaviorBridge getBehaviorAsyncBridge(@NonNull Application application) {
        // The field is read on each call, so a later assignment is seen here.
        return LauncherBridges.behaviorBridge;
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBehaviorAsyncBridge(application);
    }

}
