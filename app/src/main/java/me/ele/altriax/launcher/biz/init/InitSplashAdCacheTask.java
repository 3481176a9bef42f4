/*
 * Calls initNewAdCache on the splash bridge taken from LauncherBridges.splashBridge as a launcher
 * startup step. createDelegate and execute share findBridge, which reads the static field at call
 * time rather than caching it, so both see whichever bridge is registered when they run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.api.SplashBridge;

import java.util.HashMap;

public class InitSplashAdCacheTask extends InitTask {

    public InitSplashAdCacheTask(@NonNull String name) {
        super(name);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Nullable
    public SplashBridge findBridge(@NonNull Application application) {
        return LauncherBridges.splashBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        SplashBridge delegate = findBridge(application);
        if (delegate != null) {
            delegate.initNewAdCache();
        }
    }

    @Override
    public String getName() {
        // Fixed label, independent of the name passed to the constructor.
        return "InitSplashUsecaseNewAdCache";
    }
}
