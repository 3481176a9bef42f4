/*
 * Launch task that, when run, calls handleError on the shared ImageLoaderInitTask for the stored
 * Application. getInstance lazily builds a single instance named InitPreparePhenix and returns it
 * from then on.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.ImageLoaderInitTask;

public class InitPreparePhenixTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitPreparePhenixTask instance;

    static {
        ReportUtil.addClassCallTime(-217690615);
    }

    public static InitPreparePhenixTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108670")) {
            return (InitPreparePhenixTask) ipChange.ipc$dispatch("108670", new Object[]{application});
        }
        if (instance == null) {
            // The stored Application comes from the first call only.
            instance = new InitPreparePhenixTask(application, "InitPreparePhenix");
        }
        return instance;
    }

    private InitPreparePhenixTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // Written as if/else rather than an early return. The dispatched path skips the local
        // call; otherwise handleError runs without a try/catch, so its exceptions reach the
        // caller.
        if (AndroidInstantRuntime.support(ipChange, "108680")) {
            ipChange.ipc$dispatch("108680", new Object[]{this});
        } else {
            ImageLoaderInitTask.getInstance(this.application).handleError();
        }
    }

}
