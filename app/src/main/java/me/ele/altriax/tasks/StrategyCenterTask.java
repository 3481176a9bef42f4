/*
 * Initializes the networking StrategyCenter once per process with the stored application context.
 * A static AtomicBoolean guards the call, so any call to initStrategyCenter after the first does
 * nothing, from any instance or thread. A failing initialize is not retried, because the flag is
 * already set. Instances come from two getInstance overloads that share one static field. Each
 * method forwards to ipc$dispatch when AndroidInstantRuntime.support returns true for its key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import anet.channel.strategy.StrategyCenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SessionTracker;

public class StrategyCenterTask extends TraceHelper implements SessionTracker {
    private static transient IpChange $ipChange;

    private static StrategyCenterTask instance;
    /**
     * Set to true before initialize runs, so a second concurrent caller returns at once even if
     * the first has not finished.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public StrategyCenterTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static StrategyCenterTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100510")) {
            return (StrategyCenterTask)change.ipc$dispatch("100510", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new StrategyCenterTask(context);
            }

            return instance;
        }
    }

    public static StrategyCenterTask getInstance(@NonNull Application application){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100537")) {
            return (StrategyCenterTask)change.ipc$dispatch("100537", new Object[]{application});
        } else {
            // If the cast to ApplicationContext throws, the exception is swallowed and the current
            // instance, possibly null, is returned.
            try {
                if (instance == null) {
                    instance = new StrategyCenterTask((ApplicationContext) application);
                }
            } catch (Exception e) {
            }

            return instance;
        }
    }

    @Override
    public void initStrategyCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100550")) {
            change.ipc$dispatch("100550", new Object[]{this});
        } else {
            if (initialized.compareAndSet(false, true)) {
                StrategyCenter.getInstance().initialize(this.context);
            }

        }
    }
}
