/*
 * Startup task that reads the CalendarBridge from BridgeRegistry.calendarBridge and calls
 * initHavana on it when one is present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CalendarBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UCCInit extends DelegateTask {


    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UCCInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public CalendarBridge findBridge(@NonNull Application application) {
        // The registry field is read each time this runs, so the result reflects registration at
        // call time, not at construction.
        return BridgeRegistry.calendarBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        CalendarBridge bridge = findBridge(application);
        if (bridge != null) {
            bridge.initHavana();
        }
    }

    @Override
    public String taskName() {
        // Fixed name reported for this task, independent of the constructor argument.
        return "InitUCC";
    }
}
