/*
 * Startup task that calls onEvent on the ActivityPauseHandler stored in
 * BridgeRegistry.activityPauseHandler. The handler is looked up through getBridge each time it is
 * needed, so createDelegate and runTask see whatever the field holds at that moment. All three
 * methods begin by checking AndroidInstantRuntime.support for their own key and, on true, return
 * what $ipChange.ipc$dispatch yields.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ActivityPauseHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitElemeConfig extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitElemeConfig(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ActivityPauseHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231648")) {
            // The dispatched value is cast to ActivityPauseHandler, so it must be that type or
            // null, or a ClassCastException follows.
            return (ActivityPauseHandler) ipChange.ipc$dispatch("231648", new Object[]{this, application});
        }
        return BridgeRegistry.activityPauseHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231637")) {
            ipChange.ipc$dispatch("231637", new Object[]{this, application, hashMap});
            return;
        }
        ActivityPauseHandler bridge = getBridge(application);
        // Null is tolerated, and onEvent is simply not invoked.
        if (bridge != null) {
            bridge.onEvent();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231655")) {
            return (String) ipChange.ipc$dispatch("231655", new Object[]{this});
        }
        // Independent of the constructor string.
        return "InitElemeConfig";
    }
}
