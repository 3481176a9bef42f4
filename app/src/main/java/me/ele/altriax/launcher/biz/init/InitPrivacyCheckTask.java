/*
 * Init task that starts the privacy check by calling initPrivacyCheck on
 * LauncherBridges.privacyCheckBridge when that field is set. Unlike its sibling tasks, it keeps
 * its name in a constant, and its execute map parameter carries no @NonNull.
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
import me.ele.altriax.launcher.biz.bridge.callback.PrivacyCheckBridge;

public class InitPrivacyCheckTask extends InitTask {
    private static transient IpChange $ipChange;
    /**
     * Label returned by getName when no hook is active.
     */
    private static final String TASK_NAME = "InitPrivacyCheck";

    public InitPrivacyCheckTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152457")) {
            return (String) ipChange.ipc$dispatch("152457", new Object[]{this});
        }
        return TASK_NAME;
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getPrivacyCheckTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, HashMap hashMap) {
        PrivacyCheckBridge privacyCheckTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152429")) {
            ipChange.ipc$dispatch("152429", new Object[]{this, application, hashMap});
        } else if ((privacyCheckTask = getPrivacyCheckTask(application)) != null) {
            // This call is skipped entirely when no privacy-check bridge is registered, which
            // leaves execute a no-op.
            privacyCheckTask.initPrivacyCheck();
        }
    }

    @Nullable
    public PrivacyCheckBridge getPrivacyCheckTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152438")) {
            return (PrivacyCheckBridge) ipChange.ipc$dispatch("152438", new Object[]{this, application});
        }
        // The static field is read fresh on each call; nothing is cached in the task.
        return LauncherBridges.privacyCheckBridge;
    }
}
