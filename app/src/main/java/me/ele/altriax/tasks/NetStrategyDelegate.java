/*
 * Keeps a lazily created singleton that initializes the network StrategyCenter with the app
 * context, at most once per process. Both getInstance overloads fill the same static instance; the
 * Application overload casts its argument to ApplicationContext first.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import anet.channel.strategy.StrategyCenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.SessionTracker;

public class NetStrategyDelegate extends AggregationTracer implements SessionTracker {

    private static transient IpChange $ipChange;
    private static NetStrategyDelegate instance;
    /**
     * Static guard: the first initStrategyCenter call on any instance changes it and initializes,
     * and every later call does nothing.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static NetStrategyDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84184")) {
            return (NetStrategyDelegate) ipChange.ipc$dispatch("84184", new Object[]{context});
        }
        // The instance is built only on the first call; later calls return it even when they pass
        // a different context.
        if (instance == null) {
            instance = new NetStrategyDelegate(context);
        }
        return instance;
    }

    public static NetStrategyDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84204")) {
            return (NetStrategyDelegate) ipChange.ipc$dispatch("84204", new Object[]{application});
        }
        // If the Application is not an ApplicationContext, the cast throws and the exception is
        // swallowed. The method then returns the existing instance, or null if none was made yet.
        try {
            if (instance == null) {
                instance = new NetStrategyDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public NetStrategyDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.SessionTracker
    public void initStrategyCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84248")) {
            ipChange.ipc$dispatch("84248", new Object[]{this});
        } else if (initialized.compareAndSet(false, true)) {
            StrategyCenter.getInstance().initialize(this.context);
        }
    }
}
