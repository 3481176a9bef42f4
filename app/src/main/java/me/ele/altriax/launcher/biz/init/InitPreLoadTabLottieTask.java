/*
 * Looks up the home business bridge via resolveBridge and, from execute, runs its tab utilities
 * setup; createDelegate returns that same bridge as the task's delegate. Because
 * InitPreLoadTabInfoV2Task reads the same field, both tasks act on one shared bridge object. The
 * patch hook is consulted under separate ids for resolveBridge, execute and getName.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;

/**
 * Startup task that calls initTabUtils, not init, on LauncherBridges.homeBizBridge, which
 * InitPreLoadTabInfoV2Task also uses; a null field makes it a no-op.
 */
public class InitPreLoadTabLottieTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPreLoadTabLottieTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public HomeBizBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152024")) {
            return (HomeBizBridge) change.ipc$dispatch("152024",new Object[]{this,application});
        }
        return LauncherBridges.homeBizBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        // If the hook claims "152015" the patched body runs instead and this method returns
        // straight after, so neither resolveBridge nor initTabUtils is called here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152015")) {
            change.ipc$dispatch("152015",new Object[]{this,application,sharedMap});
            return;
        }
        HomeBizBridge homeBizBridge = resolveBridge(application);
        if (homeBizBridge != null) {
            homeBizBridge.initTabUtils();
        }
    }

    /**
     * Not hooked itself; the delegate is null whenever resolveBridge returns null.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152072")) {
            return (String) change.ipc$dispatch("152072",new Object[]{this});
        }
        return "InitPreLoadTabLottie";
    }
}
