/*
 * Runs one launcher init step by reading a statically held rest delegate and triggering its
 * idle-time setup. createDelegate and runTask both go through getBridge, so both see whatever
 * LauncherBridges holds at the moment of the call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate;

/**
 * Calls initRestIdle on LauncherBridges.itbRestDelegate, which is typed as ITBRestDelegate. The map
 * argument is unused.
 */
public class InitOrangeRestIdleTask extends InitTask {
    public InitOrangeRestIdleTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ITBRestDelegate getBridge(@NonNull Application application) {
        return LauncherBridges.itbRestDelegate;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        // A null field, such as one not yet assigned when this task runs, makes the task a silent
        // no-op.
        ITBRestDelegate bridge = getBridge(application);
        if (bridge != null) {
            bridge.initRestIdle();
        }
    }

    @Override
    public String getName() {
        // Fixed label that ignores the name passed to the constructor.
        return "InitOrangeRestIdle";
    }
}
