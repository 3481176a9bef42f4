/*
 * Holds a lazily created singleton whose initTask passes the stored application context to
 * OrangeConfigInit.init. Both getInstance overloads share one static instance. The Application
 * overload casts first; if the cast throws, it swallows the exception and returns whatever
 * instance exists, which may be null. Each method forwards to ipc$dispatch instead of running its
 * body when AndroidInstantRuntime.support returns true for its key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.UiLifecycle;
import me.ele.startup2.OrangeConfigInit;

public class LaunchSetupTask extends TraceHelper implements UiLifecycle {
    private static transient IpChange $ipChange;

    /**
     * Set by whichever overload runs first; later calls return it no matter which context they
     * pass.
     */
    private static LaunchSetupTask instance;

    public LaunchSetupTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static LaunchSetupTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100451")) {
            return (LaunchSetupTask)change.ipc$dispatch("100451", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new LaunchSetupTask(context);
            }

            return instance;
        }
    }

    public static LaunchSetupTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100465")) {
            return (LaunchSetupTask)change.ipc$dispatch("100465", new Object[]{application});
        } else {
            try {
                if (instance == null) {
                    instance = new LaunchSetupTask((ApplicationContext) application);
                }
            } catch (Exception e) {
            }

            return instance;
        }
    }

    @Override
    public void initTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100486")) {
            change.ipc$dispatch("100486", new Object[]{this});
        } else {
            // No once-only flag guards this call, so each initTask invocation calls
            // OrangeConfigInit.init again.
            OrangeConfigInit.init(this.context);
        }
    }
}
