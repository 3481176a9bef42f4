/*
 * Lets the launcher run a startup step through a bridge object kept in a static field of
 * LauncherBridges. Both createDelegate and execute route through findBridge, which rereads that
 * field on every call, so a bridge assigned after the task is built is still picked up.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ShareHandler;

import java.util.HashMap;

/**
 * Startup task that delegates to ShareHandler. The Application and userPvInfo arguments are
 * ignored.
 */
public class InitSlimLadyTask extends InitTask {
    public InitSlimLadyTask(@NonNull String name) {
        super(name);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Nullable
    public ShareHandler findBridge(@NonNull Application application) {
        return LauncherBridges.slimLadyBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        ShareHandler delegate = findBridge(application);
        // An unregistered bridge leaves the field null, and the step is then skipped without
        // error.
        if (delegate != null) {
            delegate.initSlimLady();
        }
    }

    @Override
    public String getName() {
        return "InitSlimLady";
    }
}
