/*
 * Calls initSplashV2 on the bridge found in LauncherBridges.splashV2Bridge as one launcher startup
 * step. findBridge is the single lookup shared by createDelegate and execute, and it reads the
 * static field each time, so both get the same object while the field is unchanged.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.api.SplashV2Bridge;

import java.util.HashMap;

public class InitSplashV2Task extends InitTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Nullable
    public SplashV2Bridge findBridge(@NonNull Application application) {
        return LauncherBridges.splashV2Bridge;
    }

    public InitSplashV2Task(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        SplashV2Bridge delegate = findBridge(application);
        // Skipped silently when no bridge is set.
        if (delegate != null) {
            delegate.initSplashV2();
        }
    }

    @Override
    public String getName() {
        return "InitSplashV2";
    }
}
