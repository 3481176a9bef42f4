/*
 * Startup task that calls init on the bridge in LauncherBridges.behaviorBridge.
 * BehaviorRAsyncInitTask reads the same field but calls initAsync, so both tasks act on one shared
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

public class BehaviorRInitTask extends InitTask {

    public BehaviorRInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitBehaviorR";
    }


    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        BehaviorBridge behaviorBridge = getBehaviorBridge(application);
        // With no bridge set, the task skips init and does not throw.
        if(behaviorBridge != null) {
            behaviorBridge.init();
        }
    }

    @Nullable
    public BehaviorBridge getBehaviorBridge(@NonNull Application application) {
        return LauncherBridges.behaviorBridge;
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Returns the same bridge that execute2 calls init on.
        return getBehaviorBridge(application);
    }

}
