/*
 * Resolves the home business bridge through resolveBridge on each call, runs its tab container
 * setup from execute, and hands the same object back from createDelegate. Three methods check the
 * static $ipChange hook by their own string id first; createDelegate does not, so it is patched
 * only indirectly through resolveBridge. The sharedMap argument reaches a patched execute but is
 * unused by the local body.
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
 * Startup task that calls initTabContainer, not init, on LauncherBridges.homeBizBridge, which
 * InitPreLoadTabLottieTask also uses. Does nothing when that field is null.
 */
public class InitPreLoadTabInfoV2Task extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPreLoadTabInfoV2Task(@NonNull String name) {
        super(name);
    }

    /**
     * Returns the field's current value, so a bridge assigned after this task was built is still
     * seen; a patch under "152400" may return a different HomeBizBridge.
     */
    @Nullable
    public HomeBizBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152400")) {
            return (HomeBizBridge) change.ipc$dispatch("152400",new Object[]{this,application});
        }
        return LauncherBridges.homeBizBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152368")) {
            change.ipc$dispatch("152368",new Object[]{this,application,sharedMap});
            return;
        }
        HomeBizBridge homeBizBridge = resolveBridge(application);
        if (homeBizBridge != null) {
            homeBizBridge.initTabContainer();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    /**
     * Ignores the name passed to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152419")) {
            return (String) change.ipc$dispatch("152419",new Object[]{this});
        }
        return "InitPreLoadTabInfoV2";
    }
}
