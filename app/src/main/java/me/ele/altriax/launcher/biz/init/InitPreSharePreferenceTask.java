/*
 * Calls onPreload on the PreSharePreferenceBridge held in
 * LauncherBridges.preSharePreferenceBridge, and is a no-op while that field is null. resolveBridge
 * reads the field at call time and is used by both execute and createDelegate. resolveBridge,
 * execute and getName first check the static hook and, when it supports the call, return the
 * dispatch result instead.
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
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceBridge;

public class InitPreSharePreferenceTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPreSharePreferenceTask(@NonNull String name) {
        super(name);
    }

    /**
     * Null until the bridge is assigned in LauncherBridges; schedule this task after that
     * assignment or onPreload is silently skipped.
     */
    @Nullable
    public PreSharePreferenceBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152544")) {
            return (PreSharePreferenceBridge) change.ipc$dispatch("152544",new Object[]{this,application});
        }
        return LauncherBridges.preSharePreferenceBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152542")) {
            // Passes this, application and sharedMap to the patched execute, then returns so
            // onPreload is not called a second time.
            change.ipc$dispatch("152542",new Object[]{this,application,sharedMap});
            return;
        }
        PreSharePreferenceBridge preSharePreferenceBridge = resolveBridge(application);
        if (preSharePreferenceBridge != null) {
            preSharePreferenceBridge.onPreload();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152545")) {
            return (String) change.ipc$dispatch("152545",new Object[]{this});
        }
        return "InitPreSharePreference";
    }
}
