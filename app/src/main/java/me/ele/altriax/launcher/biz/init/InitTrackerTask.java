/*
 * Launch task that calls initTracker on the tracker bridge held in BridgeRegistry.
 * createInitializer reads the registry for both execute and resolveBridge, so they get the same
 * object. createInitializer, execute and getName each give the static $ipChange hook the first
 * chance to handle their key.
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
import me.ele.altriax.launcher.biz.bridge.entries.TrackerBridge;

public class InitTrackerTask extends InitTask {
    /**
     * Shared hook that AndroidInstantRuntime.support checks before each guarded body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2093722724);
    }

    public InitTrackerTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public TrackerBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // When accepted, ipc$dispatch is called with this and the application, and its cast result
        // is returned instead of the registry field.
        if (AndroidInstantRuntime.support(change, "154377")) {
            return (TrackerBridge) change.ipc$dispatch("154377", new Object[]{this, application});
        }
        return BridgeRegistry.trackerBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154357")) {
            change.ipc$dispatch("154357", new Object[]{this, application, params});
            return;
        }
        TrackerBridge initializer = createInitializer(application);
        // A missing bridge makes the task a no-op. The application and params are not forwarded.
        if (initializer != null) {
            initializer.initTracker();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154384")) {
            return (String) change.ipc$dispatch("154384", new Object[]{this});
        }
        // getName returns this constant whatever name the constructor received.
        return "InitTracker";
    }
}
