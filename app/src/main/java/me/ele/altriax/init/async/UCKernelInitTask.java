/*
 * Wraps UC kernel setup in a launch task named InitUCKernelAsync whose doRun hands the stored
 * application to WebContainerDelegate. The constructor is private, so getInstance is the only way
 * to obtain the task, and the application from its first call is the one every later caller
 * shares.
 */
package me.ele.altriax.init.async;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.WebContainerDelegate;

public class UCKernelInitTask extends LaunchTask {

    private static transient IpChange $ipChange;
    private static UCKernelInitTask instance;

    public static UCKernelInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // A supported dispatch for this id returns the handler's task and skips the lazy creation
        // below.
        if (AndroidInstantRuntime.support(ipChange, "101159")) {
            return (UCKernelInitTask) ipChange.ipc$dispatch("101159", new Object[]{application});
        }

        if (instance == null) {
            instance = new UCKernelInitTask(application, "InitUCKernelAsync");
        }
        return instance;
    }

    private UCKernelInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101169")) {
            ipChange.ipc$dispatch("101169", new Object[]{this});
            return;
        }
        WebContainerDelegate.initUCKernel(application);
    }
}
