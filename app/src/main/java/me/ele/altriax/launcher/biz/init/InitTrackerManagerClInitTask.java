/*
 * Launch task that calls handleStop on the tracker-manager bridge from BridgeRegistry. That method
 * name matches the one InitAPMLaunchBizDataTask calls, but it is invoked on a different bridge
 * type. createInitializer supplies the bridge to both execute and resolveBridge, and each guarded
 * method first checks the static $ipChange hook.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.TrackerManagerBridge;

public class InitTrackerManagerClInitTask extends InitTask {
    /**
     * Static hook given to AndroidInstantRuntime.support at the top of each guarded method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-11594462);
    }

    public InitTrackerManagerClInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public TrackerManagerBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // On an accepted key, ipc$dispatch receives this and the application, and its result
        // replaces the registry read.
        if (AndroidInstantRuntime.support(change, "154214")) {
            return (TrackerManagerBridge) change.ipc$dispatch("154214", new Object[]{this, application});
        }
        return BridgeRegistry.trackerManagerBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154168")) {
            change.ipc$dispatch("154168", new Object[]{this, application, params});
            return;
        }
        TrackerManagerBridge initializer = createInitializer(application);
        // Runs only when a bridge is registered. The application and params do not reach
        // handleStop.
        if (initializer != null) {
            initializer.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154253")) {
            return (String) change.ipc$dispatch("154253", new Object[]{this});
        }
        // Fixed id, independent of the name given to the constructor.
        return "InitTrackerManagerClInit";
    }
}
