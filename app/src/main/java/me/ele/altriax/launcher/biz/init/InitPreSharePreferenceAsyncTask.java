/*
 * Init task that looks up the shared-preference bridge held in LauncherBridges and asks it to
 * start its asynchronous pre-loading. If no bridge is registered, the task does nothing. The same
 * lookup supplies both createDelegate and execute, so both see the same object.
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

public class InitPreSharePreferenceAsyncTask extends InitTask {
    /**
     * Static hook checked at the top of each method. While AndroidInstantRuntime.support accepts
     * it for a method's string key, that method's body is skipped and the call goes through
     * ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;

    public InitPreSharePreferenceAsyncTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152487")) {
            return (String) ipChange.ipc$dispatch("152487", new Object[]{this});
        }
        // Fixed label this task reports when the hook declines this key.
        return "InitPreSharePreferenceAsync";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getPreSharePreferenceTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PreSharePreferenceBridge preSharePreferenceTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152436")) {
            ipChange.ipc$dispatch("152436", new Object[]{this, application, hashMap});
        } else if ((preSharePreferenceTask = getPreSharePreferenceTask(application)) != null) {
            preSharePreferenceTask.initPreSharePreferenceAsync();
        }
    }

    @Nullable
    public PreSharePreferenceBridge getPreSharePreferenceTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152455")) {
            return (PreSharePreferenceBridge) ipChange.ipc$dispatch("152455", new Object[]{this, application});
        }
        return LauncherBridges.preSharePreferenceBridge;
    }
}
