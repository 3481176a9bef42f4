/*
 * Runs one startup step that calls initRiver on the bridge stored in LauncherBridges.riverBridge.
 * The lookup in getRiverTask serves both createDelegate and execute, so both use the field's value
 * at call time. A null field leaves execute with nothing to do.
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
import me.ele.altriax.launcher.biz.bridge.callback.RiverBridge;

public class InitRiverTask extends InitTask {
    /**
     * Each method reads this hook into a local; when support accepts that method's key, the call
     * and its arguments go to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    public InitRiverTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152501")) {
            return (String) ipChange.ipc$dispatch("152501", new Object[]{this});
        }
        // Fixed name used unless the hook takes the call.
        return "InitRiver";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getRiverTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        RiverBridge riverTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152472")) {
            ipChange.ipc$dispatch("152472", new Object[]{this, application, hashMap});
        } else if ((riverTask = getRiverTask(application)) != null) {
            riverTask.initRiver();
        }
    }

    @Nullable
    public RiverBridge getRiverTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152495")) {
            return (RiverBridge) ipChange.ipc$dispatch("152495", new Object[]{this, application});
        }
        return LauncherBridges.riverBridge;
    }
}
