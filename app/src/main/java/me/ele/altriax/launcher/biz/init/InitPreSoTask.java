/*
 * Init task that runs initPreSo on the PreSoBridge registered in LauncherBridges, skipping the
 * work when that slot is empty. getPreSoTask is the single lookup behind both createDelegate and
 * execute.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreSoBridge;

public class InitPreSoTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitPreSoTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152129")) {
            return (String) ipChange.ipc$dispatch("152129", new Object[]{this});
        }
        return "InitPreSo";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge itself, or null when none is registered, without making a hook check
        // of its own here.
        return getPreSoTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PreSoBridge preSoTask;
        IpChange ipChange = $ipChange;
        // Each method forwards this and its arguments to $ipChange when support accepts the key.
        // Here the dispatched result is discarded because execute returns nothing.
        if (AndroidInstantRuntime.support(ipChange, "152073")) {
            ipChange.ipc$dispatch("152073", new Object[]{this, application, hashMap});
        } else if ((preSoTask = getPreSoTask(application)) != null) {
            preSoTask.initPreSo();
        }
    }

    @Nullable
    public PreSoBridge getPreSoTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152097")) {
            return (PreSoBridge) ipChange.ipc$dispatch("152097", new Object[]{this, application});
        }
        // The field is read on every call rather than cached, so a bridge assigned to
        // LauncherBridges after this task is built is still picked up.
        return LauncherBridges.preSoBridge;
    }
}
