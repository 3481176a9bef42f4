/*
 * Wraps UC kernel setup as a TimedTask: getInstance lazily makes one task named
 * "InitUCKernelAsync", and doTask passes the task's application to the static
 * WebInitTask.doInitUCKernel. Both methods defer to the IpChange in $ipChange when it supports
 * their key.
 */
package me.ele.altriax.startup.init.secondary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.WebInitTask;

public class UCKernelInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static UCKernelInitTask instance;

    static {
        ReportUtil.addClassCallTime(1956113543);
    }

    public static UCKernelInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108439")) {
            return (UCKernelInitTask) change.ipc$dispatch("108439", new Object[]{application});
        }
        if (instance == null) {
            instance = new UCKernelInitTask(application, "InitUCKernelAsync");
        }
        return instance;
    }

    /**
     * Private, so outside code can obtain this task only through getInstance, and those callers
     * share one instance.
     */
    private UCKernelInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A supporting IpChange handles the call and the kernel setup below is skipped.
        if (AndroidInstantRuntime.support(change, "108449")) {
            change.ipc$dispatch("108449", new Object[]{this});
            return;
        }
        //初始化UC内核
        WebInitTask.doInitUCKernel(application);
    }
}
