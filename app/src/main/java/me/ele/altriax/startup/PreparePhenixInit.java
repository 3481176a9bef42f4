/*
 * Start-up task that prepares the image loader by calling ImageLoaderDelegate.initPhenixPrepare
 * with the Application given to the first getInstance call. Each doRun calls the delegate again;
 * this class adds no once-only guard and catches nothing, so a throw reaches whoever ran the task.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ImageLoaderDelegate;

/**
 * desc 图片框架初始化
 */
public class PreparePhenixInit extends LaunchTask {
    private static transient IpChange $ipChange;

    private PreparePhenixInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    public static PreparePhenixInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101103")) {
            return (PreparePhenixInit) change.ipc$dispatch("101103", new Object[]{application});
        }
        // Later calls return the cached task regardless of their argument.
        if (instance == null) {
            instance = new PreparePhenixInit(application, "InitPreparePhenix");
        }
        return instance;
    }

    private static PreparePhenixInit instance;


    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101118")) {
            change.ipc$dispatch("101118", new Object[]{this});
            return;
        }
        ImageLoaderDelegate.getInstance(application).initPhenixPrepare();
    }
}
