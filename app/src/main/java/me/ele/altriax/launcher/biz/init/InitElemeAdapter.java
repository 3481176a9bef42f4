/*
 * Startup task that calls initTracker on the AppStopHandler held in BridgeRegistry.appStopHandler.
 * createDelegate and runTask both reach the handler only through getBridge, which reads the static
 * field each time. Before running its own body, every method lets $ipChange take the call when
 * AndroidInstantRuntime.support accepts that method's key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppStopHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitElemeAdapter extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitElemeAdapter(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AppStopHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231415")) {
            return (AppStopHandler) ipChange.ipc$dispatch("231415", new Object[]{this, application});
        }
        // Can be null, because no default handler is built here.
        return BridgeRegistry.appStopHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231375")) {
            // After dispatch the method returns at once, so initTracker is not also called
            // locally.
            ipChange.ipc$dispatch("231375", new Object[]{this, application, hashMap});
            return;
        }
        AppStopHandler bridge = getBridge(application);
        // With no handler in the registry, the task completes without calling anything.
        if (bridge != null) {
            bridge.initTracker();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231423")) {
            return (String) ipChange.ipc$dispatch("231423", new Object[]{this});
        }
        // Fixed label for this task.
        return "InitElemeAdapter";
    }
}
