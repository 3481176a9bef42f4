/*
 * Init task that triggers the prefetch bridge's external-link initialisation. It fetches
 * LauncherBridges.prefetchBridge through getPrefetchExternalLinkTask and hands that object out as
 * its delegate. In execute it calls initPrefetchExternalLink on the bridge only when it is
 * non-null.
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

public class InitPrefetchExternalLinkTask extends InitTask {
    /**
     * Per-class static hook. Every method here tests it first and, if it is accepted for that
     * method's key, returns whatever ipc$dispatch yields instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public InitPrefetchExternalLinkTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152017")) {
            return (String) ipChange.ipc$dispatch("152017", new Object[]{this});
        }
        // Name returned on the normal path, which is the class name without its Task suffix.
        return "InitPrefetchExternalLink";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getPrefetchExternalLinkTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        PrefetchBridge prefetchExternalLinkTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151960")) {
            ipChange.ipc$dispatch("151960", new Object[]{this, application, hashMap});
        } else if ((prefetchExternalLinkTask = getPrefetchExternalLinkTask(application)) != null) {
            prefetchExternalLinkTask.initPrefetchExternalLink();
        }
    }

    @Nullable
    public PrefetchBridge getPrefetchExternalLinkTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151980")) {
            return (PrefetchBridge) ipChange.ipc$dispatch("151980", new Object[]{this, application});
        }
        return LauncherBridges.prefetchBridge;
    }
}
