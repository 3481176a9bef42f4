/*
 * Initialises multi-window split support on each resume callback, logging start and end markers to
 * TLog under the WindowAdaptDelegateX tag. A fresh MultiWindowInitializer is built for every call
 * and given the task's context. Both getInstance overloads share one lazily created static
 * instance; unlike the other tasks here, the Application overload does not catch the cast, so an
 * Application that is not an ApplicationContext makes it throw ClassCastException.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ResumeListener;
import me.ele.flags.MultiWindowInitializer;

import org.jetbrains.annotations.NotNull;

public class WindowAdaptInitTask extends TraceHelper implements ResumeListener {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "WindowAdaptDelegateX";

    /**
     * Whichever overload runs first decides the context; later arguments are ignored.
     */
    private static WindowAdaptInitTask instance;

    public static WindowAdaptInitTask getInstance(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100340")) {
            return (WindowAdaptInitTask) ipChange.ipc$dispatch("100340", new Object[]{application});
        }
        if (instance == null) {
            instance = new WindowAdaptInitTask((ApplicationContext) application);
        }
        return instance;
    }

    public static WindowAdaptInitTask getInstance(ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100354")) {
            return (WindowAdaptInitTask) ipChange.ipc$dispatch("100354", new Object[]{context});
        }
        if (instance == null) {
            instance = new WindowAdaptInitTask(context);
        }
        return instance;
    }

    public WindowAdaptInitTask(@NonNull @NotNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100362")) {
            ipChange.ipc$dispatch("100362", new Object[]{this});
            return;
        }
        // The markers go through loge, so they are logged at error level even though nothing
        // failed.
        TLog.loge("Launcher", TAG, "initWindowAdapt<<<");
        MultiWindowInitializer multiWindowInitializer = new MultiWindowInitializer();
        multiWindowInitializer.initMultiWindowSplit(context);
        TLog.loge("Launcher", TAG, "initWindowAdapt>>>");
    }
}
