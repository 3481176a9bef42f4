/*
 * Runs one startup step that calls prefetch on the bridge in LauncherBridges.prefetchBridge, the
 * same field InitPrefetchExternalLinkTask uses for initPrefetchExternalLink. createDelegate and
 * execute both go through getPrefetchTask, so they see the field's current value. A null field
 * makes execute skip the step.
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
import me.ele.altriax.launcher.biz.bridge.callback.PrefetchBridge;

public class InitPrefetchTask extends InitTask {
    /**
     * Static hook; each method copies it to a local, and a key accepted by support sends the call
     * to ipc$dispatch with this and its arguments.
     */
    private static transient IpChange $ipChange;

    public InitPrefetchTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152026")) {
            return (String) ipChange.ipc$dispatch("152026", new Object[]{this});
        }
        return "InitPrefetch";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getPrefetchTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PrefetchBridge prefetchTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151997")) {
            ipChange.ipc$dispatch("151997", new Object[]{this, application, hashMap});
        } else if ((prefetchTask = getPrefetchTask(application)) != null) {
            prefetchTask.prefetch();
        }
    }

    @Nullable
    public PrefetchBridge getPrefetchTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152022")) {
            return (PrefetchBridge) ipChange.ipc$dispatch("152022", new Object[]{this, application});
        }
        // Since the field is shared, both prefetch tasks receive the same object.
        return LauncherBridges.prefetchBridge;
    }
}
