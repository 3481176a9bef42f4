/*
 * Init task that calls initRetailSubApplication on the SubApplicationBridge stored in
 * LauncherBridges, and does nothing when none is stored. The delegate it reports and the object
 * execute works on both come from getRetailSubApplicationTask, which also honours the $ipChange
 * hook.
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
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class InitRetailSubApplicationTask extends InitTask {
    /**
     * Shared static hook. While support accepts it for a key, that method returns the ipc$dispatch
     * result and its own body is bypassed.
     */
    private static transient IpChange $ipChange;

    public InitRetailSubApplicationTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151936")) {
            return (String) ipChange.ipc$dispatch("151936", new Object[]{this});
        }
        // Fixed name used when the hook declines this key.
        return "InitRetailSubApplication";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // May be null when no sub-application bridge has been assigned.
        return getRetailSubApplicationTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        SubApplicationBridge retailSubApplicationTask;
        IpChange ipChange = $ipChange;
        // The forwarded arguments are this, the Application and the map, in that order. Either
        // way, execute returns nothing.
        if (AndroidInstantRuntime.support(ipChange, "151910")) {
            ipChange.ipc$dispatch("151910", new Object[]{this, application, hashMap});
        } else if ((retailSubApplicationTask = getRetailSubApplicationTask(application)) != null) {
            retailSubApplicationTask.initRetailSubApplication();
        }
    }

    @Nullable
    public SubApplicationBridge getRetailSubApplicationTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151921")) {
            return (SubApplicationBridge) ipChange.ipc$dispatch("151921", new Object[]{this, application});
        }
        return LauncherBridges.subApplicationBridge;
    }
}
